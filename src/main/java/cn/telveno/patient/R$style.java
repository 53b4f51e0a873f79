/*
 * Holds integer identifiers for style and theme resources, one constant per style.
 */
package cn.telveno.patient;

public final class R$style {
    public static final int AppBaseTheme = 2131296256;
    public static final int AppTheme = 2131296257;
    public static final int MyDialogStyle = 2131296258;
    public static final int chat_content_date_style = 2131296259;
    public static final int chat_text_date_style = 2131296260;
    public static final int chat_text_name_style = 2131296261;
    public static final int dialog_normal = 2131296262;
    public static final int dialog_style = 2131296263;
    /**
     * Identifiers run consecutively in declaration order, so each value here is the previous one
     * plus one.
     */
    public static final int squarecamera__CameraFullScreenTheme = 2131296264;
    public static final int squarecamera__CameraFullScreenTheme_Base = 2131296265;
}
