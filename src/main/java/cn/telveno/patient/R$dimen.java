/*
 * Lists the IDs of dimension resources. Each ID is 0x7f, then type byte 0x07, then an entry index;
 * the 27 fields cover indices 0x00 to 0x1a with no gaps.
 */
package cn.telveno.patient;

public final class R$dimen {
	/**
	 * PopupWindow 的宽度
	 */
	public static final int popup_dimen_width=0x7f070000;
    /**
     * From here on, the indices follow ASCII name order. popup_dimen_width, above, sits outside
     * that order at index 0, so it is ahead of activity_horizontal_margin at 0x01.
     */
    public static final int activity_horizontal_margin=0x7f070001;
    public static final int activity_vertical_margin=0x7f070002;
    public static final int call_button_padding_left=0x7f070003;
    public static final int call_button_padding_right=0x7f070004;
    public static final int call_button_padding_vertical=0x7f070005;
    public static final int field_margin_right=0x7f070006;
    public static final int field_textsize=0x7f070007;
    public static final int height_row_weixin=0x7f070008;
    public static final int height_top_bar=0x7f070009;
    public static final int image_thumbnail_size=0x7f07000a;
    public static final int image_thumbnail_spacing=0x7f07000b;
    public static final int margin_chat_activity=0x7f07000c;
    public static final int padding_search_bar=0x7f07000d;
    public static final int payradioHeight=0x7f07000e;
    public static final int popHeight=0x7f07000f;
    public static final int popWidth=0x7f070010;
    public static final int popX=0x7f070011;
    public static final int popY=0x7f070012;
    public static final int radioHeight=0x7f070013;
    public static final int radioWidth=0x7f070014;
    public static final int sidebar_text_size=0x7f070015;
    public static final int size_avatar=0x7f070016;
    /**
     * Names with the squarecamera__ prefix sort after size_avatar, which is why they take the last
     * four indices, 0x17 to 0x1a.
     */
    public static final int squarecamera__activity_horizontal_margin=0x7f070017;
    public static final int squarecamera__activity_vertical_margin=0x7f070018;
    public static final int squarecamera__cover_start_height=0x7f070019;
    public static final int squarecamera__cover_start_width=0x7f07001a;
}
