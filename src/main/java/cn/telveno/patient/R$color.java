/*
 * Maps each color resource name to the int ID Android uses to find that color in the packaged
 * resource table. Every ID has 0x7f in the top byte, 0x0b as the type byte and a 16-bit entry
 * index in the low half, which rises by one per field. The fields are static final ints set to
 * constants, so Java copies their values into any class that reads them. A changed value therefore
 * only takes effect where those callers are recompiled.
 */
package cn.telveno.patient;

public final class R$color {
    /**
     * This is entry index 0. From here through white (0x58), the indices rise in ASCII order of
     * the names; for example, btn_blue_normal at 0x06 comes before btn_gray_normal at 0x08.
     */
    public static final int base_color=0x7f0b0000;
    public static final int bg_color=0x7f0b0001;
    public static final int bg_tab_pressed=0x7f0b0002;
    public static final int black=0x7f0b0003;
    public static final int blue=0x7f0b0004;
    public static final int bt_color=0x7f0b0005;
    public static final int btn_blue_normal=0x7f0b0006;
    public static final int btn_blue_pressed=0x7f0b0007;
    public static final int btn_gray_normal=0x7f0b0008;
    public static final int btn_gray_pressed_status=0x7f0b0009;
    public static final int btn_nomarl=0x7f0b000a;
    public static final int btn_red_normal=0x7f0b000b;
    public static final int btn_red_pressed=0x7f0b000c;
    public static final int btn_send_message_text_normal=0x7f0b000d;
    public static final int btn_send_message_text_pressed=0x7f0b000e;
    public static final int bule_qian=0x7f0b000f;
    public static final int business_hine_tv_color=0x7f0b0010;
    public static final int common_bg=0x7f0b0011;
    public static final int contents_text=0x7f0b0012;
    public static final int dialog_cancel_a=0x7f0b0013;
    public static final int dialog_cancel_b=0x7f0b0014;
    public static final int divider_color=0x7f0b0015;
    public static final int encode_view=0x7f0b0016;
    public static final int error_item_color=0x7f0b0017;
    public static final int et_divi_color=0x7f0b0018;
    public static final int fleet_bule=0x7f0b0019;
    public static final int gray=0x7f0b001a;
    public static final int gray_normal=0x7f0b001b;
    public static final int gray_qian=0x7f0b001c;
    public static final int green=0x7f0b001d;
    public static final int grgray=0x7f0b001e;
    public static final int grid_state_focused=0x7f0b001f;
    public static final int grid_state_pressed=0x7f0b0020;
    /**
     * The name header also appears in R$layout, as 0x7f04004f. The type byte differs (0x0b here,
     * 0x04 there), so the two IDs stay distinct and the same name can be reused across resource
     * types.
     */
    public static final int header=0x7f0b0021;
    public static final int help_button_view=0x7f0b0022;
    public static final int help_view=0x7f0b0023;
    public static final int home_bottom_tv_color=0x7f0b0024;
    public static final int home_title_doctor=0x7f0b0025;
    public static final int home_title_patient=0x7f0b0026;
    public static final int lightgreen=0x7f0b0027;
    public static final int login_button_color=0x7f0b0028;
    public static final int login_forgot_color=0x7f0b0029;
    public static final int login_green=0x7f0b002a;
    public static final int main_color=0x7f0b002b;
    public static final int orange=0x7f0b002c;
    public static final int possible_result_points=0x7f0b002d;
    public static final int qian_gray=0x7f0b002e;
    public static final int red=0x7f0b002f;
    public static final int regist_line_color=0x7f0b0030;
    public static final int result_image_border=0x7f0b0031;
    public static final int result_minor_text=0x7f0b0032;
    public static final int result_points=0x7f0b0033;
    public static final int result_text=0x7f0b0034;
    public static final int result_view=0x7f0b0035;
    public static final int rongxin_item_press=0x7f0b0036;
    public static final int rongxin_top_norol=0x7f0b0037;
    public static final int sbc_header_text=0x7f0b0038;
    public static final int sbc_header_view=0x7f0b0039;
    public static final int sbc_layout_view=0x7f0b003a;
    public static final int sbc_list_item=0x7f0b003b;
    public static final int sbc_page_number_text=0x7f0b003c;
    public static final int sbc_snippet_text=0x7f0b003d;
    public static final int sen_white=0x7f0b003e;
    public static final int share_text=0x7f0b003f;
    public static final int share_view=0x7f0b0040;
    public static final int shen_gray=0x7f0b0041;
    public static final int sky_blue=0x7f0b0042;
    public static final int small_blue=0x7f0b0043;
    public static final int small_title_color=0x7f0b0044;
    public static final int stand_text_color=0x7f0b0045;
    public static final int status_text=0x7f0b0046;
    public static final int status_view=0x7f0b0047;
    public static final int tab_text_color=0x7f0b0048;
    public static final int tielecolor=0x7f0b0049;
    public static final int title_bar_bg=0x7f0b004a;
    public static final int title_bar_split=0x7f0b004b;
    public static final int title_text=0x7f0b004c;
    public static final int titlebartext=0x7f0b004d;
    public static final int titlecolor=0x7f0b004e;
    public static final int tongyi=0x7f0b004f;
    public static final int top_bar_normal_bg=0x7f0b0050;
    /**
     * translucent (0x51) and transparent (0x52) are separate entries. Their ID values say nothing
     * about the colors they resolve to.
     */
    public static final int translucent=0x7f0b0051;
    public static final int transparent=0x7f0b0052;
    public static final int view_color=0x7f0b0053;
    public static final int viewfinder_frame=0x7f0b0054;
    public static final int viewfinder_laser=0x7f0b0055;
    public static final int viewfinder_mask=0x7f0b0056;
    public static final int voip_interface_text_color=0x7f0b0057;
    /**
     * 0x58 is index 88, so the names from base_color to white fill indices 0 to 88 in name order
     * with no gaps.
     */
    public static final int white=0x7f0b0058;
    /**
     * tv_text_shape_bg sits outside the name order. It takes the next index after white, 0x59
     * (89), rather than a place between transparent and view_color. The uppercase 0X prefix is an
     * ordinary Java hex literal and means the same as 0x.
     */
    public static final int tv_text_shape_bg=0X7f0b0059;
}
