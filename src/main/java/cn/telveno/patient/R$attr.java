/*
 * IDs of two custom attributes, type byte 0x01; their indices don't follow name order.
 */
package cn.telveno.patient;

public final class R$attr {
    public static final int border_color=0x7f010001;
    public static final int border_width=0x7f010000;
}
