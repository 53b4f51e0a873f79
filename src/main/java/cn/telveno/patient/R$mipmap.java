/*
 * Holds IDs for mipmap image resources. Each ID has top byte 0x7f, type byte 0x03, and an entry
 * index from 0x00 to 0x17, 24 entries in all, assigned in ASCII name order. Like the other
 * resource ID constants, these values are inlined into the classes that read them.
 */
package cn.telveno.patient;

public final class R$mipmap {
    public static final int add_group_chat=0x7f030000;
    public static final int appitem_del_btn_normal=0x7f030001;
    public static final int appitem_del_btn_pressed=0x7f030002;
    public static final int bg_image_loading=0x7f030003;
    public static final int bg_img_loading=0x7f030004;
    public static final int check_normal=0x7f030005;
    public static final int check_pressed=0x7f030006;
    public static final int group_search_friend=0x7f030007;
    public static final int ic_camera_confirm=0x7f030008;
    public static final int ic_camera_delete=0x7f030009;
    public static final int ic_conatct_group_chat=0x7f03000a;
    public static final int item_contact_group=0x7f03000b;
    /**
     * Each smiley button has a _nor entry and a _pressed entry. Because they share a prefix, each
     * pair sits in adjacent indices: 0x0c and 0x0d for add, 0x0e and 0x0f for minus.
     */
    public static final int smiley_add_btn_nor=0x7f03000c;
    public static final int smiley_add_btn_pressed=0x7f03000d;
    public static final int smiley_minus_btn_nor=0x7f03000e;
    public static final int smiley_minus_btn_pressed=0x7f03000f;
    /**
     * The eight squarecamera__ names sort after the smiley_ ones, so they hold the last indices,
     * 0x10 to 0x17.
     */
    public static final int squarecamera__camera=0x7f030010;
    public static final int squarecamera__camera_snap_selected=0x7f030011;
    public static final int squarecamera__camera_snap_unselected=0x7f030012;
    public static final int squarecamera__cancel_selected=0x7f030013;
    public static final int squarecamera__cancel_unselected=0x7f030014;
    public static final int squarecamera__save_selected=0x7f030015;
    public static final int squarecamera__save_unselected=0x7f030016;
    public static final int squarecamera__toggle_flash=0x7f030017;
}
