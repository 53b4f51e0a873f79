/*
 * Holds an attribute id array and the constants indexing into it: border width at 0, border color
 * at 1.
 */
package cn.telveno.patient;

public final class R$styleable {
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    public static final int[] CircleImageView = new int[]{2130771968, 2130771969};
}
