/*
 * Publishes a flat table of public static final int values, one per field name, with no methods
 * and no instance state, for other code to read by name. Fields appear in the ordinal character
 * order of their names, with capitals before lower case and digits before letters, and the values
 * rise strictly in that same order. Most fields take their value in the declaration and are
 * compile-time constants, which javac copies into each class that reads them. The other 28 are
 * blank finals that the static block at the end assigns once, so readers fetch those from this
 * class after it initializes.
 */
package com.renmerel.activitys.core;

/**
 * Color resource ids.
 */
public final class ColorRes {

    /**
     * Smallest value in the class, 2131099648. Because it is a compile-time constant, a changed
     * literal does not reach classes already compiled against it until they are compiled again.
     */
    public static final int AppSoLineColor = 2131099648;
    /**
     * The two capitalized names head the table because every capital letter sorts before every
     * lower-case letter, so CommYellow (2131099649) comes ahead of all the abc_ fields.
     */
    public static final int CommYellow = 2131099649;
    /**
     * From here through abc_tint_switch_track the values run without a break from 2131099650 to
     * 2131099673, one per line, which is 24 fields.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_btn_colored_text_material = 2131099653;
    public static final int abc_color_highlight_material = 2131099654;
    public static final int abc_hint_foreground_material_dark = 2131099655;
    public static final int abc_hint_foreground_material_light = 2131099656;
    public static final int abc_input_method_navigation_guard = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int aboutRenmerelVersionNameColor = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    /**
     * Blank final. It has no initializer, so the language requires the static block to assign it
     * exactly once. It is not a constant expression, so it cannot be a switch case label or an
     * annotation argument. The block gives it 2131099677, filling the slot between
     * accent_material_light at 2131099676 and adsSkipColor at 2131099678.
     */
    public static final int adCountDownBg;
    public static final int adsSkipColor = 2131099678;
    public static final int articlePageCategoryTextColor = 2131099679;
    /**
     * This field and authorFollowingMatchBg are blank finals set in the static block to 2131099680
     * and 2131099681. The run from articlePageCategoryTextColor (2131099679) to
     * background_floating_material_dark (2131099682) stays unbroken, even though two of its four
     * values are written far below.
     */
    public static final int authorFollowingCountBg;
    public static final int authorFollowingMatchBg;
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    public static final int bannerIndicatorBackgroundColor = 2131099686;
    public static final int bg_post_handclap = 2131099687;
    /**
     * From black to blackFA, 17 fields mix inline literals and blank finals in no fixed pattern,
     * yet the numbers still climb by one per line, from 2131099688 here (assigned in the static
     * block) through 2131099704. Whether a field is a blank final decides only how readers obtain
     * it, not where its value falls.
     */
    public static final int black;
    public static final int black03 = 2131099689;
    public static final int black12;
    public static final int black1C = 2131099691;
    public static final int black23 = 2131099692;
    public static final int black2C;
    public static final int black3A;
    public static final int black58 = 2131099695;
    public static final int black7D;
    public static final int blackA8;
    /**
     * This field sorts after blackA8 because the digit 8 has a lower character code than the
     * letter l, which is why blackA8 holds 2131099697 and this field 2131099698.
     */
    public static final int blackAlpha30 = 2131099698;
    public static final int blackDA;
    public static final int blackE7;
    public static final int blackE8 = 2131099701;
    public static final int blackF4;
    public static final int blackF9;
    public static final int blackFA = 2131099704;
    public static final int bright_foreground_disabled_material_dark = 2131099705;
    public static final int bright_foreground_disabled_material_light = 2131099706;
    public static final int bright_foreground_inverse_material_dark = 2131099707;
    public static final int bright_foreground_inverse_material_light = 2131099708;
    public static final int bright_foreground_material_dark = 2131099709;
    public static final int bright_foreground_material_light = 2131099710;
    public static final int button_material_dark = 2131099711;
    public static final int button_material_light = 2131099712;
    public static final int c03 = 2131099713;
    /**
     * Blank final given 2131099714 in the static block, one above c03 and one below
     * cardview_dark_background at 2131099715.
     */
    public static final int c12_50;
    public static final int cardview_dark_background = 2131099715;
    public static final int cardview_light_background = 2131099716;
    public static final int cardview_shadow_end_color = 2131099717;
    public static final int cardview_shadow_start_color = 2131099718;
    public static final int categoryMenuForegroundColorBusiness = 2131099719;
    public static final int categoryMenuForegroundColorCar = 2131099720;
    public static final int categoryMenuForegroundColorDasheng = 2131099721;
    public static final int categoryMenuForegroundColorEvaluation = 2131099722;
    public static final int categoryMenuForegroundColorHome = 2131099723;
    /**
     * ISeed precedes Interview because the capital S sorts before the lower-case n, so ISeed holds
     * 2131099724 and Interview holds 2131099725.
     */
    public static final int categoryMenuForegroundColorISeed = 2131099724;
    public static final int categoryMenuForegroundColorInterview = 2131099725;
    public static final int categoryMenuForegroundColorList = 2131099726;
    public static final int categoryMenuForegroundColorPicture = 2131099727;
    public static final int categoryMenuForegroundColorProduct = 2131099728;
    public static final int categoryMenuForegroundColorShudu = 2131099729;
    public static final int categoryMenuForegroundColorVideo = 2131099730;
    /**
     * colorAccent (2131099731) and colorPrimary (2131099734) are blank finals, while their
     * neighbours colorAccentLight, colorBackground and colorPrimaryDark are literal constants.
     * Code that needs a constant expression, such as a switch case label, can use the neighbours
     * but not these two.
     */
    public static final int colorAccent;
    public static final int colorAccentLight = 2131099732;
    public static final int colorBackground = 2131099733;
    public static final int colorPrimary;
    public static final int colorPrimaryDark = 2131099735;
    public static final int columnCoverMask10 = 2131099736;
    public static final int columnCoverMask20 = 2131099737;
    /**
     * commRed (2131099738) precedes the common_ fields because the capital R sorts ahead of the
     * lower-case o.
     */
    public static final int commRed = 2131099738;
    public static final int common_google_signin_btn_text_dark = 2131099739;
    public static final int common_google_signin_btn_text_dark_default = 2131099740;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099741;
    public static final int common_google_signin_btn_text_dark_focused = 2131099742;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099743;
    public static final int common_google_signin_btn_text_light = 2131099744;
    public static final int common_google_signin_btn_text_light_default = 2131099745;
    public static final int common_google_signin_btn_text_light_disabled = 2131099746;
    public static final int common_google_signin_btn_text_light_focused = 2131099747;
    public static final int common_google_signin_btn_text_light_pressed = 2131099748;
    public static final int common_google_signin_btn_tint = 2131099749;
    public static final int coolBuyLineColor = 2131099750;
    public static final int defaultTopicBg = 2131099751;
    /**
     * The value here is 2131099761, ten above defaultTopicBg at 2131099751, so the numbers are not
     * dense. Adding or subtracting one from a field does not reliably give another field's value.
     * The only jumps in this class are this one and the one just before white.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099761;
    public static final int design_default_color_primary = 2131099762;
    public static final int design_default_color_primary_dark = 2131099763;
    public static final int design_error = 2131099764;
    public static final int design_fab_shadow_end_color = 2131099765;
    public static final int design_fab_shadow_mid_color = 2131099766;
    public static final int design_fab_shadow_start_color = 2131099767;
    public static final int design_fab_stroke_end_inner_color = 2131099768;
    public static final int design_fab_stroke_end_outer_color = 2131099769;
    public static final int design_fab_stroke_top_inner_color = 2131099770;
    public static final int design_fab_stroke_top_outer_color = 2131099771;
    public static final int design_snackbar_background_color = 2131099772;
    public static final int design_tint_password_toggle = 2131099773;
    public static final int dim_foreground_disabled_material_dark = 2131099774;
    public static final int dim_foreground_disabled_material_light = 2131099775;
    public static final int dim_foreground_material_dark = 2131099776;
    public static final int dim_foreground_material_light = 2131099777;
    /**
     * Blank final set to 2131099778, between dim_foreground_material_light (2131099777) and
     * dividerBackgroundColor (2131099779). The longer divider names follow it because a name that
     * is a prefix of another sorts first.
     */
    public static final int divider;
    public static final int dividerBackgroundColor = 2131099779;
    public static final int dividerBackgroundColorInUserProfile = 2131099780;
    public static final int dividerColor = 2131099781;
    public static final int dividerColorPO = 2131099782;
    public static final int dracula_album_dropdown_count_text = 2131099783;
    public static final int dracula_album_dropdown_thumbnail_placeholder = 2131099784;
    public static final int dracula_album_dropdown_title_text = 2131099785;
    public static final int dracula_album_empty_view = 2131099786;
    public static final int dracula_album_popup_bg = 2131099787;
    public static final int dracula_bottom_toolbar_apply = 2131099788;
    public static final int dracula_bottom_toolbar_apply_text = 2131099789;
    public static final int dracula_bottom_toolbar_apply_text_disable = 2131099790;
    public static final int dracula_bottom_toolbar_bg = 2131099791;
    public static final int dracula_bottom_toolbar_preview = 2131099792;
    public static final int dracula_bottom_toolbar_preview_text = 2131099793;
    public static final int dracula_bottom_toolbar_preview_text_disable = 2131099794;
    public static final int dracula_capture = 2131099795;
    public static final int dracula_item_checkCircle_backgroundColor = 2131099796;
    public static final int dracula_item_checkCircle_borderColor = 2131099797;
    public static final int dracula_item_placeholder = 2131099798;
    public static final int dracula_page_bg = 2131099799;
    public static final int dracula_preview_bottom_toolbar_apply = 2131099800;
    public static final int dracula_preview_bottom_toolbar_apply_text = 2131099801;
    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 2131099802;
    public static final int dracula_preview_bottom_toolbar_back_text = 2131099803;
    public static final int dracula_primary = 2131099804;
    public static final int dracula_primary_dark = 2131099805;
    public static final int emui_color_gray_1 = 2131099806;
    public static final int emui_color_gray_10 = 2131099807;
    public static final int emui_color_gray_7 = 2131099808;
    public static final int error_color_material_dark = 2131099809;
    public static final int error_color_material_light = 2131099810;
    public static final int favorite_tab_selected = 2131099811;
    public static final int favorite_tab_unselected = 2131099812;
    public static final int foreground_material_dark = 2131099813;
    public static final int foreground_material_light = 2131099814;
    /**
     * The gallery fields follow character order, not the numeric order of their suffixes. gallery1
     * is 2131099815, gallery10 through gallery12 take 2131099816 to 2131099818, and gallery2 only
     * gets 2131099819. A loop that built a value as a base plus a suffix would therefore pick the
     * wrong field.
     */
    public static final int gallery1 = 2131099815;
    public static final int gallery10 = 2131099816;
    public static final int gallery11 = 2131099817;
    public static final int gallery12 = 2131099818;
    public static final int gallery2 = 2131099819;
    public static final int gallery3 = 2131099820;
    public static final int gallery4 = 2131099821;
    public static final int gallery5 = 2131099822;
    public static final int gallery6 = 2131099823;
    public static final int gallery7 = 2131099824;
    public static final int gallery8 = 2131099825;
    public static final int gallery9 = 2131099826;
    public static final int green = 2131099827;
    public static final int highlighted_text_material_dark = 2131099828;
    public static final int highlighted_text_material_light = 2131099829;
    public static final int homeLineColor = 2131099830;
    public static final int homePageItemAccentColor = 2131099831;
    public static final int indicatorLabelColor = 2131099832;
    public static final int labPageHeaderEdgeBgColor = 2131099833;
    public static final int lineColor = 2131099834;
    public static final int loadingMoreViewColor = 2131099835;
    public static final int loginActivityPrimaryTextColor = 2131099836;
    public static final int loginActivityPrimaryTitleColor = 2131099837;
    public static final int loginActivitySecondaryTitleColor = 2131099838;
    public static final int loginBtnPressedFalse = 2131099839;
    public static final int loginBtnPressedTrue = 2131099840;
    /**
     * From here through mtrl_textinput_hovered_box_stroke_color the values run unbroken from
     * 2131099841 to 2131099884, and none of these fields is a blank final.
     */
    public static final int material_blue_grey_800 = 2131099841;
    public static final int material_blue_grey_900 = 2131099842;
    public static final int material_blue_grey_950 = 2131099843;
    public static final int material_deep_teal_200 = 2131099844;
    public static final int material_deep_teal_500 = 2131099845;
    /**
     * The same ordering rule applies here. material_grey_100 is 2131099846, material_grey_300 is
     * 2131099847, and material_grey_50 comes after both at 2131099848.
     */
    public static final int material_grey_100 = 2131099846;
    public static final int material_grey_300 = 2131099847;
    public static final int material_grey_50 = 2131099848;
    public static final int material_grey_600 = 2131099849;
    public static final int material_grey_800 = 2131099850;
    public static final int material_grey_850 = 2131099851;
    public static final int material_grey_900 = 2131099852;
    public static final int mindStoreAccentColor = 2131099853;
    public static final int momentArticleTitleColor = 2131099854;
    public static final int momentDividerColor = 2131099855;
    public static final int momentMindTalkTitleColor = 2131099856;
    public static final int momentTimeAndFromTextColor = 2131099857;
    public static final int momentTypeAndContentTextColor = 2131099858;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099859;
    public static final int mtrl_bottom_nav_item_tint = 2131099860;
    public static final int mtrl_btn_bg_color_disabled = 2131099861;
    public static final int mtrl_btn_bg_color_selector = 2131099862;
    public static final int mtrl_btn_ripple_color = 2131099863;
    public static final int mtrl_btn_stroke_color_selector = 2131099864;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099865;
    public static final int mtrl_btn_text_color_disabled = 2131099866;
    public static final int mtrl_btn_text_color_selector = 2131099867;
    public static final int mtrl_btn_transparent_bg_color = 2131099868;
    public static final int mtrl_chip_background_color = 2131099869;
    public static final int mtrl_chip_close_icon_tint = 2131099870;
    public static final int mtrl_chip_ripple_color = 2131099871;
    public static final int mtrl_chip_text_color = 2131099872;
    public static final int mtrl_fab_ripple_color = 2131099873;
    public static final int mtrl_scrim_color = 2131099874;
    public static final int mtrl_tabs_colored_ripple_color = 2131099875;
    public static final int mtrl_tabs_icon_color_selector = 2131099876;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099877;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099878;
    public static final int mtrl_tabs_ripple_color = 2131099879;
    public static final int mtrl_text_btn_text_color_selector = 2131099880;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099881;
    public static final int mtrl_textinput_disabled_color = 2131099882;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099883;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099884;
    /**
     * From here to nightModeVerticleDividerColor every field is a literal constant, with values
     * running from 2131099885 to 2131099905.
     */
    public static final int navIconTextColor = 2131099885;
    public static final int navIconTextColorSelected = 2131099886;
    public static final int nightAboutPageBackground = 2131099887;
    public static final int nightModeActionBarBackgroundColor = 2131099888;
    public static final int nightModeAppSoLineColor = 2131099889;
    public static final int nightModeBackgroundColor = 2131099890;
    public static final int nightModeCategoryTextColor = 2131099891;
    public static final int nightModeCommentBarBackgroundColor = 2131099892;
    public static final int nightModeCommentCountColor = 2131099893;
    public static final int nightModeCoolBuyLineColor = 2131099894;
    public static final int nightModeIconShadeColor = 2131099895;
    public static final int nightModeLineColor = 2131099896;
    public static final int nightModeLoginActivityDividerColor = 2131099897;
    public static final int nightModeLoginActivityPrimaryTitleColor = 2131099898;
    public static final int nightModeMindStoreAccentColor = 2131099899;
    public static final int nightModeProfileEmptyTextColor = 2131099900;
    public static final int nightModeProfileSecondaryColor = 2131099901;
    public static final int nightModeSecondaryTextColor = 2131099902;
    public static final int nightModeShadeColor = 2131099903;
    public static final int nightModeTitleColor = 2131099904;
    public static final int nightModeVerticleDividerColor = 2131099905;
    public static final int notification_action_color_filter = 2131099906;
    public static final int notification_icon_bg_color = 2131099907;
    public static final int notification_material_background_media_default_color = 2131099908;
    public static final int preview_bottom_size = 2131099909;
    public static final int preview_bottom_toolbar_bg = 2131099910;
    /**
     * primaryTextColorPO (2131099911) comes before primary_dark_material_dark (2131099912) because
     * the capital T sorts ahead of the underscore. The same rule places secondaryTextColorPO
     * before the secondary_text fields.
     */
    public static final int primaryTextColorPO = 2131099911;
    public static final int primary_dark_material_dark = 2131099912;
    public static final int primary_dark_material_light = 2131099913;
    public static final int primary_material_dark = 2131099914;
    public static final int primary_material_light = 2131099915;
    public static final int primary_text_default_material_dark = 2131099916;
    public static final int primary_text_default_material_light = 2131099917;
    public static final int primary_text_disabled_material_dark = 2131099918;
    public static final int primary_text_disabled_material_light = 2131099919;
    public static final int profileEmptyTextColor = 2131099920;
    public static final int profileGrayTextColor = 2131099921;
    public static final int profileToolbarColor = 2131099922;
    public static final int ripple_material_dark = 2131099923;
    public static final int ripple_material_light = 2131099924;
    public static final int secondaryTextColorPO = 2131099925;
    public static final int secondary_text_default_material_dark = 2131099926;
    public static final int secondary_text_default_material_light = 2131099927;
    public static final int secondary_text_disabled_material_dark = 2131099928;
    public static final int secondary_text_disabled_material_light = 2131099929;
    public static final int sendCommentColor = 2131099930;
    /**
     * Four consecutive blank finals, send_comment_btn through send_topic_colorless, take
     * 2131099931 to 2131099934 in the static block. They sit between sendCommentColor (2131099930)
     * and setting_primary (2131099935). sendCommentColor sorts ahead because the capital C comes
     * before the underscore.
     */
    public static final int send_comment_btn;
    public static final int send_comment_btn_dark;
    public static final int send_topic;
    public static final int send_topic_colorless;
    public static final int setting_primary = 2131099935;
    public static final int snackbarActionColor = 2131099936;
    public static final int snackbarCancelColor = 2131099937;
    public static final int snackbarMsgColor = 2131099938;
    public static final int sortSelectedFalse = 2131099939;
    public static final int subtitleTextColorPO = 2131099940;
    public static final int switch_thumb_disabled_material_dark = 2131099941;
    public static final int switch_thumb_disabled_material_light = 2131099942;
    public static final int switch_thumb_material_dark = 2131099943;
    public static final int switch_thumb_material_light = 2131099944;
    public static final int switch_thumb_normal_material_dark = 2131099945;
    public static final int switch_thumb_normal_material_light = 2131099946;
    public static final int textSecondaryColor = 2131099947;
    public static final int themeButtonBackgroundClicked = 2131099948;
    /**
     * theme_dark_1C, theme_dark_2C and theme_dark_63 are blank finals set to 2131099949,
     * 2131099950 and 2131099951. themeButtonBackgroundClicked precedes them because the capital B
     * sorts before the underscore.
     */
    public static final int theme_dark_1C;
    public static final int theme_dark_2C;
    public static final int theme_dark_63;
    /**
     * Literal constants resume here at 2131099952, directly after the three blank finals above,
     * and continue unbroken to videoForeground at 2131099961.
     */
    public static final int timelineColor = 2131099952;
    public static final int tooltip_background_dark = 2131099953;
    public static final int tooltip_background_light = 2131099954;
    public static final int topicBg = 2131099955;
    public static final int transparent = 2131099956;
    public static final int transparentShadeColor = 2131099957;
    public static final int upsdk_blue_text_007dff = 2131099958;
    public static final int upsdk_category_button_select_pressed = 2131099959;
    public static final int upsdk_white = 2131099960;
    public static final int videoForeground = 2131099961;
    /**
     * Blank final given 2131099962 in the static block, one below vote_button_tint.
     */
    public static final int viewImageBtnBg;
    public static final int vote_button_tint = 2131099963;
    /**
     * Both vote_option_title fields are blank finals, with 2131099964 for the dark one and
     * 2131099965 for the light one.
     */
    public static final int vote_option_title_dark;
    public static final int vote_option_title_light;
    /**
     * Blank final set to 2131099976, eleven above vote_option_title_light (2131099965).
     * whiteAlpha20 then continues at 2131099977.
     */
    public static final int white;
    public static final int whiteAlpha20 = 2131099977;
    /**
     * The last 24 fields are all literal constants, running from 2131099978 to 2131100001 without
     * a break.
     */
    public static final int zhihu_album_dropdown_count_text = 2131099978;
    public static final int zhihu_album_dropdown_thumbnail_placeholder = 2131099979;
    public static final int zhihu_album_dropdown_title_text = 2131099980;
    public static final int zhihu_album_empty_view = 2131099981;
    public static final int zhihu_album_popup_bg = 2131099982;
    public static final int zhihu_bottom_toolbar_apply = 2131099983;
    public static final int zhihu_bottom_toolbar_apply_text = 2131099984;
    public static final int zhihu_bottom_toolbar_apply_text_disable = 2131099985;
    public static final int zhihu_bottom_toolbar_bg = 2131099986;
    public static final int zhihu_bottom_toolbar_preview = 2131099987;
    public static final int zhihu_bottom_toolbar_preview_text = 2131099988;
    public static final int zhihu_bottom_toolbar_preview_text_disable = 2131099989;
    public static final int zhihu_capture = 2131099990;
    public static final int zhihu_check_original_radio_disable = 2131099991;
    public static final int zhihu_item_checkCircle_backgroundColor = 2131099992;
    public static final int zhihu_item_checkCircle_borderColor = 2131099993;
    public static final int zhihu_item_placeholder = 2131099994;
    public static final int zhihu_page_bg = 2131099995;
    public static final int zhihu_preview_bottom_toolbar_apply = 2131099996;
    public static final int zhihu_preview_bottom_toolbar_apply_text = 2131099997;
    public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 2131099998;
    public static final int zhihu_preview_bottom_toolbar_back_text = 2131099999;
    public static final int zhihu_primary = 2131100000;
    /**
     * Largest value in the class, 2131100001, which is 353 above the smallest at AppSoLineColor.
     */
    public static final int zhihu_primary_dark = 2131100001;

    static {
        // Runs once, when the class is initialized, before any code outside the class can read a
        // blank final above. The literal fields are constant variables and are ready even earlier.
        // Each assignment here is an independent constant, so the order of these lines has no
        // effect on the results, though it mirrors the declaration order.
        adCountDownBg = 2131099677;
        authorFollowingCountBg = 2131099680;
        authorFollowingMatchBg = 2131099681;
        black = 2131099688;
        black12 = 2131099690;
        black2C = 2131099693;
        black3A = 2131099694;
        black7D = 2131099696;
        blackA8 = 2131099697;
        blackDA = 2131099699;
        blackE7 = 2131099700;
        blackF4 = 2131099702;
        blackF9 = 2131099703;
        c12_50 = 2131099714;
        colorAccent = 2131099731;
        colorPrimary = 2131099734;
        divider = 2131099778;
        send_comment_btn = 2131099931;
        send_comment_btn_dark = 2131099932;
        send_topic = 2131099933;
        send_topic_colorless = 2131099934;
        theme_dark_1C = 2131099949;
        theme_dark_2C = 2131099950;
        theme_dark_63 = 2131099951;
        viewImageBtnBg = 2131099962;
        vote_option_title_dark = 2131099964;
        vote_option_title_light = 2131099965;
        // A blank final left unassigned here, or assigned twice, makes compilation fail, so each
        // new blank final field above needs exactly one line in this block.
        white = 2131099976;
    }
}
