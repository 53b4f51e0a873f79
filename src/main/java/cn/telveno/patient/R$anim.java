/*
 * Holds the int IDs of the app's animation resources, one constant per name, for Android resource
 * lookups. Each value puts package byte 0x7f on top, then type byte 0x05, then an entry index, so
 * fade_in is entry 0.
 */
package cn.telveno.patient;

public final class R$anim {
    public static final int fade_in=0x7f050000;
    public static final int fade_out=0x7f050001;
    public static final int head_in=0x7f050002;
    public static final int head_out=0x7f050003;
    public static final int hold=0x7f050004;
    public static final int push_bottom_in=0x7f050005;
    public static final int push_bottom_in2=0x7f050006;
    public static final int push_bottom_out=0x7f050007;
    public static final int push_top_in=0x7f050008;
    public static final int push_top_in2=0x7f050009;
    public static final int push_top_out=0x7f05000a;
    public static final int push_top_out2=0x7f05000b;
    public static final int slide_in_from_left=0x7f05000c;
    public static final int slide_in_from_right=0x7f05000d;
    public static final int slide_out_to_left=0x7f05000e;
    public static final int slide_out_to_right=0x7f05000f;
    public static final int voice_from_icon=0x7f050010;
    /**
     * voice_to_icon has index 0x11 = 17, so there are 18 animation entries, numbered 0 to 17 with
     * no gaps.
     */
    public static final int voice_to_icon=0x7f050011;
}
