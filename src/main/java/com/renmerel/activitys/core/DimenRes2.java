/*
 * Holds int constants named after durations, counts and other settings, with values rising in the
 * ordinal order of the field names. All fields but the last are compile-time constants, copied
 * into each reading class when it compiles. themeButtonTextSize is a blank final that the static
 * block sets to 2131361814 when the class initializes, so readers fetch it from this class at run
 * time.
 */
package com.renmerel.activitys.core;

/**
 * Integer resource ids.
 */
public final class DimenRes2 {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int config_tooltipAnimTime = 2131361797;
    public static final int design_snackbar_text_max_lines = 2131361803;
    public static final int design_tab_indicator_anim_duration_ms = 2131361804;
    public static final int google_play_services_version = 2131361805;
    public static final int hide_password_duration = 2131361806;
    public static final int imeActionId = 2131361807;
    public static final int mtrl_btn_anim_delay_ms = 2131361808;
    public static final int mtrl_btn_anim_duration_ms = 2131361809;
    public static final int mtrl_chip_anim_duration = 2131361810;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361811;
    public static final int show_password_duration = 2131361812;
    public static final int status_bar_notification_info_maxnum = 2131361813;
    public static final int themeButtonTextSize;

    static {
        themeButtonTextSize = 2131361814;
    }
}
