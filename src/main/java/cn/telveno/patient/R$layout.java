/*
 * Gives each layout resource an int ID for Android to look up in the packaged resource table. The
 * top byte is 0x7f, the type byte is 0x04, and the low 16 bits are an entry index counted up from
 * zero in ASCII order of the names. Because the indices follow name order, adding or removing one
 * layout name moves the index of every name that sorts after it. That is why these numbers
 * shouldn't be stored or compared across builds, only used through the field names.
 */
package cn.telveno.patient;

public final class R$layout {
    /**
     * acitivity_ names sort before activity_ ones because 'c' (0x63) comes before 't' (0x74) at
     * the fourth character. That gives them indices 0 and 1.
     */
    public static final int acitivity_online_contact=0x7f040000;
    public static final int acitivity_purchase_service=0x7f040001;
    public static final int activity_about_us=0x7f040002;
    public static final int activity_add_friend=0x7f040003;
    public static final int activity_add_friend_list=0x7f040004;
    public static final int activity_addnum_detail=0x7f040005;
    public static final int activity_addnum_detail2=0x7f040006;
    public static final int activity_baidumap=0x7f040007;
    public static final int activity_barcode_add_friend=0x7f040008;
    public static final int activity_business_hint=0x7f040009;
    public static final int activity_capture=0x7f04000a;
    public static final int activity_case=0x7f04000b;
    public static final int activity_case_add=0x7f04000c;
    public static final int activity_case_image_list=0x7f04000d;
    public static final int activity_case_update=0x7f04000e;
    public static final int activity_change_password=0x7f04000f;
    public static final int activity_chat=0x7f040010;
    public static final int activity_chatmsg_set=0x7f040011;
    public static final int activity_contact_doctor_group_add=0x7f040012;
    public static final int activity_contact_doctor_group_list=0x7f040013;
    public static final int activity_contact_group_add=0x7f040014;
    public static final int activity_contact_group_assign=0x7f040015;
    public static final int activity_contact_group_manager=0x7f040016;
    public static final int activity_contact_group_update=0x7f040017;
    public static final int activity_disclaimer=0x7f040018;
    public static final int activity_doctor_detail=0x7f040019;
    public static final int activity_erweima=0x7f04001a;
    public static final int activity_feedback=0x7f04001b;
    public static final int activity_findpwd=0x7f04001c;
    public static final int activity_green_channel=0x7f04001d;
    /**
     * Reading an index works like this: 0x7f04001e has low half 0x001e = 30, so activity_home is
     * the 31st layout entry.
     */
    public static final int activity_home=0x7f04001e;
    public static final int activity_improve_personal_information=0x7f04001f;
    public static final int activity_jiahaosq=0x7f040020;
    public static final int activity_jky_team=0x7f040021;
    public static final int activity_login=0x7f040022;
    public static final int activity_mdt_serve=0x7f040023;
    public static final int activity_msg_refused=0x7f040024;
    public static final int activity_my_apply=0x7f040025;
    public static final int activity_my_hospitalized=0x7f040026;
    public static final int activity_my_transfer=0x7f040027;
    public static final int activity_online_detail=0x7f040028;
    public static final int activity_online_detail2=0x7f040029;
    public static final int activity_patient_case_detail=0x7f04002a;
    public static final int activity_patient_detail=0x7f04002b;
    public static final int activity_register=0x7f04002c;
    public static final int activity_scale_image_detail=0x7f04002d;
    public static final int activity_select_position=0x7f04002e;
    public static final int activity_setting=0x7f04002f;
    public static final int activity_show_big_image=0x7f040030;
    public static final int activity_show_file=0x7f040031;
    public static final int activity_show_select=0x7f040032;
    public static final int activity_spaceimage=0x7f040033;
    public static final int activity_splash=0x7f040034;
    public static final int activity_transfer_detail2=0x7f040035;
    public static final int activity_transfer_details=0x7f040036;
    public static final int activity_update_group_name=0x7f040037;
    public static final int activity_use_notebook=0x7f040038;
    public static final int activity_use_serve=0x7f040039;
    public static final int activity_video_call=0x7f04003a;
    public static final int activity_voice_call=0x7f04003b;
    public static final int activity_welcome=0x7f04003c;
    /**
     * activty_already_notify comes after every activity_ name. At the sixth character, 't' (0x74)
     * sorts after 'i' (0x69), so it lands at 0x3d, right after activity_welcome.
     */
    public static final int activty_already_notify=0x7f04003d;
    public static final int alert_dialog=0x7f04003e;
    public static final int chat_neterror_item=0x7f04003f;
    public static final int choose_griditem=0x7f040040;
    public static final int commom_back_btn=0x7f040041;
    public static final int context_menu_for_image=0x7f040042;
    public static final int context_menu_for_location=0x7f040043;
    public static final int context_menu_for_text=0x7f040044;
    public static final int context_menu_for_video=0x7f040045;
    public static final int context_menu_for_voice=0x7f040046;
    public static final int context_menu_item_bg=0x7f040047;
    public static final int expression_gridview=0x7f040048;
    public static final int fragement_contact_doctor=0x7f040049;
    public static final int fragment_conversation_history=0x7f04004a;
    public static final int fragment_find=0x7f04004b;
    public static final int fragment_home=0x7f04004c;
    public static final int fragment_self=0x7f04004d;
    public static final int grid=0x7f04004e;
    /**
     * header here is 0x7f04004f, while R$color.header is 0x7f0b0021. The same name in two resource
     * types gets separate IDs because the type bytes differ.
     */
    public static final int header=0x7f04004f;
    public static final int image_grid_fragment=0x7f040050;
    /**
     * The double underscore puts item__hospital_management first among the item_ names, since '_'
     * (0x5F) sorts before 'a' (0x61).
     */
    public static final int item__hospital_management=0x7f040051;
    public static final int item_add_doctor_list=0x7f040052;
    public static final int item_add_patient_list=0x7f040053;
    public static final int item_case_add_img_detail=0x7f040054;
    public static final int item_case_list=0x7f040055;
    public static final int item_doctor_group_list=0x7f040056;
    public static final int item_fragment_contact=0x7f040057;
    public static final int item_fragment_contact_parent=0x7f040058;
    public static final int item_friend_audit=0x7f040059;
    public static final int item_group_chat_list=0x7f04005a;
    public static final int item_home=0x7f04005b;
    public static final int item_mvpd_contact_group_manager_grouplist=0x7f04005c;
    public static final int item_my_serve_all=0x7f04005d;
    public static final int item_online_expert_list=0x7f04005e;
    public static final int item_online_popup=0x7f04005f;
    public static final int item_patient_case_image=0x7f040060;
    public static final int item_patient_fragment_contact=0x7f040061;
    public static final int item_popup_tv=0x7f040062;
    public static final int item_radiobutton=0x7f040063;
    public static final int item_setting=0x7f040064;
    public static final int item_show_select=0x7f040065;
    public static final int item_transfer=0x7f040066;
    public static final int list_pull_down_up=0x7f040067;
    /**
     * loading (0x68) comes before loading_empty_view and the other loading_ entries because a name
     * that is a prefix of another sorts first. That is why the five loading layouts occupy 0x68 to
     * 0x6c.
     */
    public static final int loading=0x7f040068;
    public static final int loading_empty_view=0x7f040069;
    public static final int loading_error_view=0x7f04006a;
    public static final int loading_in_view=0x7f04006b;
    public static final int loading_success_view=0x7f04006c;
    public static final int online_expert_messge=0x7f04006d;
    public static final int recorder_activity=0x7f04006e;
    public static final int row_chat_history=0x7f04006f;
    public static final int row_expression=0x7f040070;
    /**
     * The nine row_received_ layouts (0x71 to 0x79) and the nine row_sent_ layouts (0x7a to 0x82)
     * have the same suffixes in the same order. As a result, each sent ID equals its received
     * counterpart plus 9; for example, case goes from 0x71 to 0x7a. This spacing comes only from
     * name order and changes if a name sorting between them is added.
     */
    public static final int row_received_case=0x7f040071;
    public static final int row_received_file=0x7f040072;
    public static final int row_received_location=0x7f040073;
    public static final int row_received_message=0x7f040074;
    public static final int row_received_picture=0x7f040075;
    public static final int row_received_video=0x7f040076;
    public static final int row_received_video_call=0x7f040077;
    public static final int row_received_voice=0x7f040078;
    public static final int row_received_voice_call=0x7f040079;
    public static final int row_sent_case=0x7f04007a;
    public static final int row_sent_file=0x7f04007b;
    public static final int row_sent_location=0x7f04007c;
    public static final int row_sent_message=0x7f04007d;
    public static final int row_sent_picture=0x7f04007e;
    public static final int row_sent_video=0x7f04007f;
    public static final int row_sent_video_call=0x7f040080;
    public static final int row_sent_voice=0x7f040081;
    public static final int row_sent_voice_call=0x7f040082;
    public static final int search_bar=0x7f040083;
    public static final int showvideo_activity=0x7f040084;
    /**
     * The six skyblue_ layouts sit together at 0x85 to 0x8a because they share a prefix.
     */
    public static final int skyblue_editpage=0x7f040085;
    public static final int skyblue_editpage_at_layout=0x7f040086;
    public static final int skyblue_editpage_inc_image_layout=0x7f040087;
    public static final int skyblue_share_actionbar=0x7f040088;
    public static final int skyblue_share_platform_list=0x7f040089;
    public static final int skyblue_share_platform_list_item=0x7f04008a;
    public static final int splash_dialog_view=0x7f04008b;
    /**
     * The three squarecamera__ layouts sort last, so they take 0x8c to 0x8e.
     */
    public static final int squarecamera__activity_camera=0x7f04008c;
    public static final int squarecamera__fragment_camera=0x7f04008d;
    /**
     * 0x8e is index 142, so there are 143 layout entries, numbered 0 to 142 with no gaps.
     */
    public static final int squarecamera__fragment_edit_save_photo=0x7f04008e;
}
