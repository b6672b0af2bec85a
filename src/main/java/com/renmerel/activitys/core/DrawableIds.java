/*
 * Maps 724 names to fixed int values, and other code reads an entry by name to get its number. The
 * values are distinct and strictly increasing, from 2131230727 at the top to 2131231459 at the
 * bottom. There are no methods, no mutable state and no required call order. Each field is a
 * static final int set from a literal, so Java treats it as a compile-time constant and copies the
 * number into every class that reads it.
 */
package com.renmerel.activitys.core;

/**
 * Final, and every member is a static constant, so there are no subclasses and no instance is
 * needed to read a value. Reading one of these constant fields does not trigger initialization of
 * this class, because the compiler has already placed the literal at the use site. Since no two
 * values are equal, the fields can all serve as case labels in one switch statement. Reusing an
 * existing number for a new entry would make such a switch fail to compile with a duplicate label.
 */
public final class DrawableIds {
  /**
   * Lowest value in the table, and the base for the offsets given below. From here through
   * 2131231286 each entry is exactly one above the previous one. In that range, a constant's value
   * minus 2131230727 equals its zero-based position. For example,
   * abc_action_bar_item_background_material is position 1 and has value 2131230728. If this number
   * is changed, any caller compiled against the old literal keeps the old number until it is
   * recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;

  public static final int abc_btn_colored_material = 2131230733;

  public static final int abc_btn_default_mtrl_shape = 2131230734;

  public static final int abc_btn_radio_material = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;

  public static final int abc_cab_background_internal_bg = 2131230740;

  public static final int abc_cab_background_top_material = 2131230741;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230742;

  public static final int abc_control_background_material = 2131230743;

  public static final int abc_dialog_material_background = 2131230744;

  public static final int abc_edit_text_material = 2131230745;

  public static final int abc_ic_ab_back_material = 2131230746;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;

  public static final int abc_ic_clear_material = 2131230748;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;

  public static final int abc_ic_go_search_api_material = 2131230750;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;

  public static final int abc_ic_menu_overflow_material = 2131230753;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;

  public static final int abc_ic_search_api_material = 2131230757;

  public static final int abc_ic_star_black_16dp = 2131230758;

  public static final int abc_ic_star_black_36dp = 2131230759;

  public static final int abc_ic_star_black_48dp = 2131230760;

  public static final int abc_ic_star_half_black_16dp = 2131230761;

  public static final int abc_ic_star_half_black_36dp = 2131230762;

  public static final int abc_ic_star_half_black_48dp = 2131230763;

  public static final int abc_ic_voice_search_api_material = 2131230764;

  public static final int abc_item_background_holo_dark = 2131230765;

  public static final int abc_item_background_holo_light = 2131230766;

  public static final int abc_list_divider_material = 2131230767;

  public static final int abc_list_divider_mtrl_alpha = 2131230768;

  public static final int abc_list_focused_holo = 2131230769;

  public static final int abc_list_longpressed_holo = 2131230770;

  public static final int abc_list_pressed_holo_dark = 2131230771;

  public static final int abc_list_pressed_holo_light = 2131230772;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230773;

  public static final int abc_list_selector_background_transition_holo_light = 2131230774;

  public static final int abc_list_selector_disabled_holo_dark = 2131230775;

  public static final int abc_list_selector_disabled_holo_light = 2131230776;

  public static final int abc_list_selector_holo_dark = 2131230777;

  public static final int abc_list_selector_holo_light = 2131230778;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;

  public static final int abc_popup_background_mtrl_mult = 2131230780;

  public static final int abc_ratingbar_indicator_material = 2131230781;

  public static final int abc_ratingbar_material = 2131230782;

  public static final int abc_ratingbar_small_material = 2131230783;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230788;

  public static final int abc_seekbar_thumb_material = 2131230789;

  public static final int abc_seekbar_tick_mark_material = 2131230790;

  public static final int abc_seekbar_track_material = 2131230791;

  public static final int abc_spinner_mtrl_am_alpha = 2131230792;

  public static final int abc_spinner_textfield_background_material = 2131230793;

  public static final int abc_switch_thumb_material = 2131230794;

  public static final int abc_switch_track_mtrl_alpha = 2131230795;

  public static final int abc_tab_indicator_material = 2131230796;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230797;

  public static final int abc_text_cursor_material = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230804;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230805;

  public static final int abc_textfield_default_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_material = 2131230809;

  /**
   * The last of the 84 consecutive abc_ names, which span 2131230727 to 2131230810. Its offset
   * from the first constant is 83, which matches its zero-based position. No gap occurs before
   * this point.
   */
  public static final int abc_vector_test = 2131230810;

  /**
   * The first entry after the abc_ run continues the sequence with no break, at 2131230811, offset
   * 84.
   */
  public static final int ad_text_bg = 2131230811;

  public static final int appso_header_background = 2131230812;

  public static final int appso_mine = 2131230813;

  public static final int article_dasheng_logo = 2131230814;

  public static final int article_shudu_logo = 2131230815;

  public static final int attention_all = 2131230816;

  public static final int attention_more = 2131230817;

  public static final int avatar_badge_me = 2131230818;

  public static final int avatar_default = 2131230819;

  public static final int avd_hide_password = 2131230820;

  public static final int avd_show_password = 2131230821;

  public static final int banner_indicator_background_selected_false = 2131230822;

  public static final int banner_indicator_background_selected_true = 2131230823;

  public static final int bg_accent_c2 = 2131230824;

  public static final int bg_accent_c4 = 2131230825;

  public static final int bg_ad_text_view = 2131230826;

  public static final int bg_ask_question = 2131230827;

  public static final int bg_author_card_selected = 2131230828;

  public static final int bg_author_card_unselected = 2131230829;

  public static final int bg_brand_rect = 2131230830;

  public static final int bg_c10_black_a8 = 2131230831;

  public static final int bg_c10_white = 2131230832;

  public static final int bg_c12_white = 2131230833;

  public static final int bg_c2_blacka8 = 2131230834;

  public static final int bg_c2_da = 2131230835;

  public static final int bg_c2_yellow = 2131230836;

  public static final int bg_c3_black_a8 = 2131230837;

  public static final int bg_c3_white = 2131230838;

  public static final int bg_c3_yellow = 2131230839;

  public static final int bg_c4_da = 2131230840;

  public static final int bg_c4_da_border = 2131230841;

  public static final int bg_card_vote_item = 2131230842;

  public static final int bg_circle_empty_black_a8 = 2131230843;

  public static final int bg_circle_red = 2131230844;

  public static final int bg_circle_white = 2131230845;

  public static final int bg_comments_bottom = 2131230846;

  public static final int bg_comments_middle = 2131230847;

  public static final int bg_comments_single = 2131230848;

  public static final int bg_comments_top = 2131230849;

  public static final int bg_daily = 2131230850;

  public static final int bg_daily_header_date = 2131230851;

  public static final int bg_daily_loading = 2131230852;

  public static final int bg_floating_share_card = 2131230853;

  public static final int bg_home_banner_shadow = 2131230854;

  public static final int bg_lab = 2131230855;

  public static final int bg_lab_btn_little = 2131230856;

  public static final int bg_lab_little = 2131230857;

  public static final int bg_lab_tag = 2131230858;

  public static final int bg_login_btn = 2131230859;

  public static final int bg_login_card = 2131230860;

  public static final int bg_login_input = 2131230861;

  public static final int bg_login_thirdpart = 2131230862;

  public static final int bg_said = 2131230863;

  public static final int bg_send_comment = 2131230864;

  public static final int bg_send_topic = 2131230865;

  public static final int bg_topic_danmaku = 2131230866;

  public static final int bg_topic_sub_reply_bottom = 2131230867;

  public static final int bg_topic_sub_reply_bottom_dark = 2131230868;

  public static final int bg_topic_sub_reply_middle = 2131230869;

  public static final int bg_topic_sub_reply_middle_dark = 2131230870;

  public static final int bg_topic_sub_reply_single = 2131230871;

  public static final int bg_topic_sub_reply_single_dark = 2131230872;

  public static final int bg_topic_sub_reply_top = 2131230873;

  public static final int bg_topic_sub_reply_top_dark = 2131230874;

  public static final int bg_video_mask = 2131230875;

  public static final int bg_vote_btn = 2131230876;

  public static final int bg_vote_btn_disable = 2131230877;

  public static final int bg_vote_btn_enable = 2131230878;

  public static final int bg_vote_option = 2131230879;

  public static final int bg_vote_option_card = 2131230880;

  public static final int bg_vote_selected = 2131230881;

  public static final int bg_vote_uncheck = 2131230882;

  public static final int bg_vote_unselect = 2131230883;

  public static final int bg_welcome_enter = 2131230884;

  public static final int bottom_carousel = 2131230885;

  public static final int buzz = 2131230886;

  public static final int buzz_image = 2131230887;

  public static final int c_buoycircle_hide_float_eye_off_gray = 2131230888;

  public static final int c_buoycircle_hide_float_top = 2131230889;

  public static final int c_buoycircle_hide_guide = 2131230890;

  public static final int c_buoycircle_hide_shape = 2131230891;

  public static final int c_buoycircle_hide_shape_red = 2131230892;

  public static final int c_buoycircle_icon = 2131230893;

  public static final int c_buoycircle_icon_normal = 2131230894;

  public static final int c_buoycircle_red_dot = 2131230895;

  public static final int card_daily_indicator = 2131230896;

  public static final int card_shadow = 2131230897;

  public static final int card_triangle = 2131230898;

  public static final int card_vote_check_box = 2131230899;

  public static final int card_vote_radio_box = 2131230900;

  public static final int category_menu_business_bg = 2131230901;

  public static final int category_menu_business_icon = 2131230902;

  public static final int category_menu_car_bg = 2131230903;

  public static final int category_menu_car_icon = 2131230904;

  public static final int category_menu_dasheng_icon = 2131230905;

  public static final int category_menu_evaluation_bg = 2131230906;

  public static final int category_menu_evaluation_icon = 2131230907;

  public static final int category_menu_home_bg = 2131230908;

  public static final int category_menu_home_icon = 2131230909;

  public static final int category_menu_interview_icon = 2131230910;

  public static final int category_menu_iseed_bg = 2131230911;

  public static final int category_menu_iseed_icon = 2131230912;

  public static final int category_menu_list_bg = 2131230913;

  public static final int category_menu_list_icon = 2131230914;

  public static final int category_menu_min_app_icon = 2131230915;

  public static final int category_menu_picture_bg = 2131230916;

  public static final int category_menu_picture_icon = 2131230917;

  public static final int category_menu_product_bg = 2131230918;

  public static final int category_menu_product_icon = 2131230919;

  public static final int category_menu_shudu_bg = 2131230920;

  public static final int category_menu_shudu_icon = 2131230921;

  public static final int category_menu_video_bg = 2131230922;

  public static final int category_menu_video_icon = 2131230923;

  public static final int change_color_fab = 2131230924;

  public static final int circle_color_accent = 2131230925;

  public static final int circle_color_primary = 2131230926;

  public static final int circle_gallery10_shade = 2131230927;

  public static final int circle_gallery11_shade = 2131230928;

  public static final int circle_gallery12_shade = 2131230929;

  public static final int circle_gallery1_shade = 2131230930;

  public static final int circle_gallery2_shade = 2131230931;

  public static final int circle_gallery3_shade = 2131230932;

  public static final int circle_gallery4_shade = 2131230933;

  public static final int circle_gallery5_shade = 2131230934;

  public static final int circle_gallery6_shade = 2131230935;

  public static final int circle_gallery7_shade = 2131230936;

  public static final int circle_gallery8_shade = 2131230937;

  public static final int circle_gallery9_shade = 2131230938;

  public static final int circle_notification_read = 2131230939;

  public static final int circle_notification_read_night_mode = 2131230940;

  public static final int circle_notification_unread = 2131230941;

  public static final int circle_shade = 2131230942;

  public static final int column_more = 2131230943;

  public static final int comment_14x14 = 2131230944;

  public static final int comment_add = 2131230945;

  public static final int comment_add_60x60 = 2131230946;

  public static final int comment_divider_dotted_line = 2131230947;

  public static final int comment_divider_dotted_line_night_mode = 2131230948;

  public static final int comment_down = 2131230949;

  public static final int comment_down_black = 2131230950;

  public static final int comment_down_grey_14x14 = 2131230951;

  public static final int comment_down_red = 2131230952;

  public static final int comment_grey_14x14 = 2131230953;

  public static final int comment_like = 2131230954;

  public static final int comment_like_black = 2131230955;

  public static final int comment_like_black_14x14 = 2131230956;

  public static final int comment_like_full = 2131230957;

  public static final int comment_like_grey_14x14 = 2131230958;

  public static final int comment_more = 2131230959;

  public static final int comment_more_14x14 = 2131230960;

  public static final int comment_more_grey_14x14 = 2131230961;

  public static final int comment_rating_down_black_night_mode = 2131230962;

  public static final int comment_rating_down_grey_night_mode = 2131230963;

  public static final int comment_rating_up_grey_night_mode = 2131230964;

  public static final int comment_rating_up_red_night_mode = 2131230965;

  public static final int comment_reply = 2131230966;

  public static final int comment_share_black = 2131230967;

  public static final int comment_share_red_14x14 = 2131230968;

  public static final int comment_up = 2131230969;

  public static final int comment_up_grey_14x14 = 2131230970;

  public static final int comment_up_red = 2131230971;

  public static final int common_full_open_on_phone = 2131230972;

  public static final int common_google_signin_btn_icon_dark = 2131230973;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230974;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230975;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230976;

  public static final int common_google_signin_btn_icon_disabled = 2131230977;

  public static final int common_google_signin_btn_icon_light = 2131230978;

  public static final int common_google_signin_btn_icon_light_focused = 2131230979;

  public static final int common_google_signin_btn_icon_light_normal = 2131230980;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230981;

  public static final int common_google_signin_btn_text_dark = 2131230982;

  public static final int common_google_signin_btn_text_dark_focused = 2131230983;

  public static final int common_google_signin_btn_text_dark_normal = 2131230984;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230985;

  public static final int common_google_signin_btn_text_disabled = 2131230986;

  public static final int common_google_signin_btn_text_light = 2131230987;

  public static final int common_google_signin_btn_text_light_focused = 2131230988;

  public static final int common_google_signin_btn_text_light_normal = 2131230989;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230990;

  public static final int coolbuy_header_background = 2131230991;

  public static final int daily_item_indicator = 2131230992;

  public static final int default_app_so_icon = 2131230993;

  public static final int design_bottom_navigation_item_background = 2131230994;

  public static final int design_fab_background = 2131230995;

  public static final int design_ic_visibility = 2131230996;

  public static final int design_ic_visibility_off = 2131230997;

  public static final int design_password_eye = 2131230998;

  public static final int design_snackbar_background = 2131230999;

  /**
   * A round-number check on the offset rule: 2131231000 minus 2131230727 is 273, and this is the
   * 274th constant, zero-based position 273. The value-equals-position rule still holds here.
   */
  public static final int discovery_normal = 2131231000;

  public static final int discovery_normal_grey_24x24 = 2131231001;

  public static final int discovery_selected = 2131231002;

  public static final int down = 2131231003;

  public static final int edit_text_mind_cursor = 2131231004;

  public static final int edit_text_red_cursor = 2131231005;

  public static final int edit_text_white_cursor = 2131231006;

  public static final int favorite_tab_bg = 2131231007;

  public static final int featured_72x24 = 2131231008;

  public static final int flash = 2131231009;

  public static final int flash_calendar = 2131231010;

  public static final int flash_clap = 2131231011;

  public static final int flash_clap_red = 2131231012;

  public static final int flash_comment = 2131231013;

  public static final int flash_down = 2131231014;

  public static final int flash_link = 2131231015;

  public static final int flash_normal = 2131231016;

  public static final int flash_normal2_24x24 = 2131231017;

  public static final int flash_normal_grey_24x24 = 2131231018;

  public static final int flash_selected = 2131231019;

  public static final int flash_share = 2131231020;

  public static final int flash_share_30x30 = 2131231021;

  public static final int flash_up = 2131231022;

  public static final int flash_white = 2131231023;

  public static final int googleg_disabled_color_18 = 2131231024;

  public static final int googleg_standard_color_18 = 2131231025;

  public static final int gradient_bg = 2131231026;

  public static final int grey_border = 2131231027;

  public static final int heart_selected_false = 2131231028;

  public static final int heart_selected_false_night = 2131231029;

  public static final int heart_selected_true = 2131231030;

  public static final int heart_selected_true_night = 2131231031;

  public static final int home_calendar = 2131231032;

  public static final int home_calendar_white_38x38 = 2131231033;

  public static final int home_close = 2131231034;

  public static final int home_comment = 2131231035;

  public static final int home_comment_grey_12x12 = 2131231036;

  /**
   * These home_ entries sit between home_comment_grey_12x12 (2131231036) and home_ifanrq
   * (2131231042). Their five values, 2131231037 through 2131231041, fill that interval exactly, so
   * the run stays contiguous.
   */
  public static final int home_renmerel_black = 2131231037;

  public static final int home_renmerel_theme = 2131231038;

  public static final int home_renmerel_topic = 2131231039;

  public static final int home_renmerel_vote = 2131231040;

  public static final int home_renmerel_white = 2131231041;

  public static final int home_ifanrq = 2131231042;

  public static final int home_ifanrs = 2131231043;

  public static final int home_ifanrt = 2131231044;

  public static final int home_ifanrt_qa = 2131231045;

  public static final int home_ifanrtalk = 2131231046;

  public static final int home_ifanrv = 2131231047;

  public static final int home_like = 2131231048;

  public static final int home_like_grey_12x12 = 2131231049;

  public static final int home_logo = 2131231050;

  public static final int home_logo_black = 2131231051;

  public static final int home_logo_red = 2131231052;

  public static final int home_logo_white = 2131231053;

  public static final int home_logo_white_52x26 = 2131231054;

  public static final int home_menu = 2131231055;

  public static final int home_menu_white_20x20 = 2131231056;

  public static final int home_normal = 2131231057;

  public static final int home_normal_grey_24x24 = 2131231058;

  public static final int home_pay = 2131231059;

  public static final int home_pay_small = 2131231060;

  public static final int home_play = 2131231061;

  public static final int home_play_small = 2131231062;

  public static final int home_push = 2131231063;

  public static final int home_right = 2131231064;

  public static final int home_search = 2131231065;

  public static final int home_search_black = 2131231066;

  public static final int home_search_gray = 2131231067;

  public static final int home_search_white = 2131231068;

  public static final int home_selected = 2131231069;

  public static final int home_zaobao = 2131231070;

  public static final int home_zaobao_90 = 2131231071;

  public static final int home_zaobao_white_54x54 = 2131231072;

  public static final int home_zaobao_white_90x42 = 2131231073;

  public static final int home_zaobao_yellow = 2131231074;

  public static final int ic_about = 2131231075;

  public static final int ic_action_add = 2131231076;

  public static final int ic_app_so = 2131231077;

  public static final int ic_arrow_drop_down_white_24dp = 2131231078;

  public static final int ic_arrow_right_grey = 2131231079;

  public static final int ic_article_back = 2131231080;

  public static final int ic_article_back_night_mode = 2131231081;

  public static final int ic_article_page_section = 2131231082;

  public static final int ic_back = 2131231083;

  public static final int ic_back_night_mode = 2131231084;

  public static final int ic_browser_back = 2131231085;

  public static final int ic_browser_close = 2131231086;

  public static final int ic_browser_forward = 2131231087;

  public static final int ic_buzz_title = 2131231088;

  public static final int ic_check_white_18dp = 2131231089;

  public static final int ic_circle = 2131231090;

  public static final int ic_clear_grey = 2131231091;

  public static final int ic_close = 2131231092;

  public static final int ic_close_black_reversed = 2131231093;

  public static final int ic_close_night_mode = 2131231094;

  public static final int ic_collect_grey = 2131231095;

  public static final int ic_collect_yellow = 2131231096;

  public static final int ic_comment_bar_like_false = 2131231097;

  public static final int ic_comment_bar_like_true = 2131231098;

  public static final int ic_comment_bar_share = 2131231099;

  public static final int ic_comment_empty = 2131231100;

  public static final int ic_comment_empty_night = 2131231101;

  public static final int ic_dasheng = 2131231102;

  public static final int ic_dialog_share = 2131231103;

  public static final int ic_download = 2131231104;

  public static final int ic_edit = 2131231105;

  public static final int ic_edit_night_mode = 2131231106;

  public static final int ic_empty_dracula = 2131231107;

  public static final int ic_empty_zhihu = 2131231108;

  public static final int ic_favorite = 2131231109;

  public static final int ic_font_size = 2131231110;

  public static final int ic_gif = 2131231111;

  public static final int ic_hamburg = 2131231112;

  public static final int ic_hamburg_red = 2131231113;

  public static final int ic_hand_up_white = 2131231114;

  public static final int ic_heart_grey = 2131231115;

  public static final int ic_hot_comment = 2131231116;

  public static final int ic_hottest_comment = 2131231117;

  public static final int ic_hottest_video = 2131231118;

  public static final int ic_launcher_background = 2131231119;

  public static final int ic_launcher_foreground = 2131231120;

  public static final int ic_left_white = 2131231121;

  public static final int ic_login = 2131231122;

  public static final int ic_menu = 2131231123;

  public static final int ic_menu_grey = 2131231124;

  public static final int ic_message = 2131231125;

  public static final int ic_mind_store_comment_night_mode = 2131231126;

  public static final int ic_mind_store_like = 2131231127;

  public static final int ic_mind_store_like_night_mode = 2131231128;

  public static final int ic_mtrl_chip_checked_black = 2131231129;

  public static final int ic_mtrl_chip_checked_circle = 2131231130;

  public static final int ic_mtrl_chip_close_circle = 2131231131;

  public static final int ic_photo_camera_white_24dp = 2131231132;

  public static final int ic_play_circle_outline_white_48dp = 2131231133;

  public static final int ic_preview_radio_off = 2131231134;

  public static final int ic_preview_radio_on = 2131231135;

  public static final int ic_profile_back = 2131231136;

  public static final int ic_profile_back_night_mode = 2131231137;

  public static final int ic_profile_logo = 2131231138;

  public static final int ic_read_more_arrow = 2131231139;

  public static final int ic_read_setting_night_mode = 2131231140;

  public static final int ic_refresh = 2131231141;

  public static final int ic_report = 2131231142;

  public static final int ic_search = 2131231143;

  public static final int ic_search_white = 2131231144;

  public static final int ic_shudu = 2131231145;

  public static final int ic_star_circle_black = 2131231146;

  public static final int ic_system_browser = 2131231147;

  public static final int ic_tetris_jade = 2131231148;

  public static final int ic_tetris_red = 2131231149;

  public static final int ic_text_bigger = 2131231150;

  public static final int ic_text_smaller = 2131231151;

  public static final int ic_user = 2131231152;

  public static final int ic_wb_dark = 2131231153;

  public static final int ic_wb_night_mode = 2131231154;

  public static final int ic_wx_dark = 2131231155;

  public static final int ic_wx_night_mode = 2131231156;

  public static final int icon_phone = 2131231157;

  public static final int idea_lab_logo = 2131231158;

  /**
   * This entry and the two after it take 2131231159 to 2131231161. They sit between idea_lab_logo
   * at 2131231158 and ios_back_drawable at 2131231162, so values still rise by one per line
   * through this stretch.
   */
  public static final int renmerel_mine = 2131231159;

  public static final int renmerel_notification_icon = 2131231160;

  public static final int renmerel_slogon_color = 2131231161;

  public static final int ios_back_drawable = 2131231162;

  public static final int ios_thumb = 2131231163;

  public static final int lab_location = 2131231164;

  public static final int launch_logo = 2131231165;

  public static final int launch_tencent = 2131231166;

  public static final int left_arrow = 2131231167;

  public static final int log_anim_bg = 2131231168;

  public static final int log_anim_circle = 2131231169;

  public static final int login_bg = 2131231170;

  public static final int login_border = 2131231171;

  public static final int login_border_night_mode = 2131231172;

  public static final int login_btn_background = 2131231173;

  public static final int login_btn_background_night_mode = 2131231174;

  public static final int login_btn_pressed_false = 2131231175;

  public static final int login_btn_pressed_night_mode = 2131231176;

  public static final int login_btn_pressed_true = 2131231177;

  public static final int login_empty = 2131231178;

  public static final int login_logo = 2131231179;

  public static final int login_logo_night_mode = 2131231180;

  public static final int login_wechat = 2131231181;

  public static final int login_weibo = 2131231182;

  public static final int logo_card_bottom = 2131231183;

  public static final int logo_grey = 2131231184;

  public static final int logo_slash = 2131231185;

  public static final int logo_tag_view_bg = 2131231186;

  public static final int loud = 2131231187;

  public static final int mask_black_270 = 2131231188;

  public static final int mask_card_cover_bottom = 2131231189;

  public static final int mind_comment_voted_true = 2131231190;

  public static final int mind_comment_voted_true_night_mode = 2131231191;

  public static final int mind_store_comment_background = 2131231192;

  public static final int mind_store_comment_count_background_accent = 2131231193;

  public static final int mind_store_comment_count_background_accent_night_mode = 2131231194;

  public static final int mind_store_comment_count_background_night = 2131231195;

  public static final int mind_store_comment_count_background_white = 2131231196;

  public static final int mind_store_vote_background_voted_false = 2131231197;

  public static final int mind_store_vote_background_voted_true = 2131231198;

  public static final int mine_appso = 2131231199;

  public static final int mine_attention = 2131231200;

  public static final int mine_collect = 2131231201;

  public static final int mine_copyright = 2131231202;

  public static final int mine_dch = 2131231203;

  public static final int mine_dynamic = 2131231204;

  public static final int mine_hwsd = 2131231205;

  public static final int mine_renmerel = 2131231206;

  public static final int mine_inform = 2131231207;

  public static final int mine_pic = 2131231208;

  public static final int mine_pic_white_229x260 = 2131231209;

  public static final int mine_ring = 2131231210;

  public static final int mine_ring_red = 2131231211;

  public static final int mine_setting = 2131231212;

  public static final int mine_tz_60x60 = 2131231213;

  public static final int mine_wwz = 2131231214;

  public static final int mine_zxcx = 2131231215;

  public static final int mine_zxy = 2131231216;

  public static final int moment_bg = 2131231217;

  public static final int moment_bg_night_mode = 2131231218;

  public static final int moment_claim_mind_ic = 2131231219;

  public static final int moment_comment_ic = 2131231220;

  public static final int moment_create_ic = 2131231221;

  public static final int moment_default_ic = 2131231222;

  public static final int moment_empty_ic = 2131231223;

  public static final int moment_empty_ic_night_mode = 2131231224;

  public static final int moment_subscribe_mind_talk_ic = 2131231225;

  public static final int moment_trangle = 2131231226;

  public static final int moment_vote_ic = 2131231227;

  public static final int mtrl_snackbar_background = 2131231228;

  public static final int mtrl_tabs_default_indicator = 2131231229;

  public static final int nav_button_selector = 2131231230;

  public static final int nav_lab = 2131231231;

  public static final int navigation_empty_icon = 2131231232;

  public static final int network_error = 2131231233;

  public static final int notification_action_background = 2131231234;

  public static final int notification_bg = 2131231235;

  public static final int notification_bg_low = 2131231236;

  public static final int notification_bg_low_normal = 2131231237;

  public static final int notification_bg_low_pressed = 2131231238;

  public static final int notification_bg_normal = 2131231239;

  public static final int notification_bg_normal_pressed = 2131231240;

  public static final int notification_empty_ic = 2131231241;

  public static final int notification_empty_ic_night_mode = 2131231242;

  public static final int notification_icon_background = 2131231243;

  public static final int notification_template_icon_bg = 2131231244;

  public static final int notification_template_icon_low_bg = 2131231245;

  public static final int notification_tile_bg = 2131231246;

  public static final int notify_panel_notification_icon_bg = 2131231247;

  public static final int open_logo = 2131231248;

  public static final int open_logo_color = 2131231249;

  public static final int open_logo_white = 2131231250;

  public static final int part_answer = 2131231251;

  public static final int part_article = 2131231252;

  public static final int part_author = 2131231253;

  public static final int part_clap_black_64x64 = 2131231254;

  public static final int part_clap_red = 2131231255;

  public static final int part_clap_red_s = 2131231256;

  public static final int part_collect = 2131231257;

  public static final int part_column = 2131231258;

  public static final int part_comment = 2131231259;

  public static final int part_default = 2131231260;

  public static final int part_delete = 2131231261;

  public static final int part_hot = 2131231262;

  public static final int part_new = 2131231263;

  public static final int part_other = 2131231264;

  public static final int part_question = 2131231265;

  public static final int part_tag = 2131231266;

  public static final int part_talk = 2131231267;

  public static final int part_topic = 2131231268;

  public static final int part_vote = 2131231269;

  public static final int part_yinhao_grey_24x24 = 2131231270;

  public static final int pic_haopin = 2131231271;

  public static final int pic_haopin_t = 2131231272;

  public static final int pic_logo_grey_351x351 = 2131231273;

  public static final int place_holder_avatar = 2131231274;

  public static final int place_holder_blank = 2131231275;

  public static final int place_holder_crash = 2131231276;

  public static final int place_holder_image = 2131231277;

  public static final int pop_ring_add = 2131231278;

  public static final int pop_ring_check = 2131231279;

  public static final int post_category_white = 2131231280;

  public static final int profile_bg = 2131231281;

  public static final int profile_following = 2131231282;

  public static final int profile_normal = 2131231283;

  public static final int profile_normal_grey_24x24 = 2131231284;

  public static final int profile_ring = 2131231285;

  public static final int profile_selected = 2131231286;

  /**
   * The first break in the sequence. profile_selected above is 2131231286, and this constant is
   * 2131231288, so 2131231287 belongs to no field. From here on, value minus 2131230727 is one
   * more than the zero-based position. This entry is position 560 but has offset 561. Code that
   * turns a value back into a position by subtracting the base would be off by one from this line
   * onward.
   */
  public static final int red_circle = 2131231288;

  /**
   * Follows the base-name-then-night_mode pairing seen elsewhere in the table. The suffixed name
   * is exactly one above red_circle: 2131231288 + 1 = 2131231289.
   */
  public static final int red_circle_night_mode = 2131231289;

  public static final int red_point_index = 2131231290;

  public static final int retry_btn_default = 2131231291;

  public static final int retry_btn_press = 2131231292;

  public static final int retry_btn_selector = 2131231293;

  public static final int scale_seek = 2131231294;

  public static final int seek_thumb = 2131231295;

  /**
   * The second break. seek_thumb above is 2131231295, and this constant is 2131231297, so
   * 2131231296 belongs to no field. The offset now exceeds the position by two: this entry is
   * position 568 with offset 570.
   */
  public static final int selector_circle_unselected = 2131231297;

  public static final int shadow_left = 2131231298;

  public static final int share_browser = 2131231299;

  public static final int share_collect = 2131231300;

  public static final int share_collect_yellow = 2131231301;

  public static final int share_cut = 2131231302;

  public static final int share_done_circle = 2131231303;

  public static final int share_done_square = 2131231304;

  public static final int share_evernote = 2131231305;

  public static final int share_italic = 2131231306;

  public static final int share_logo = 2131231307;

  public static final int share_logo_grey = 2131231308;

  public static final int share_more = 2131231309;

  public static final int share_pocket = 2131231310;

  public static final int share_qzone = 2131231311;

  public static final int share_wechat = 2131231312;

  public static final int share_wechat_timeline = 2131231313;

  public static final int share_weibo = 2131231314;

  public static final int share_yinhao = 2131231315;

  public static final int share_yinhao_grey = 2131231316;

  public static final int shudu_default_image = 2131231317;

  public static final int skip_ad_background = 2131231318;

  public static final int skip_bg = 2131231319;

  public static final int start_main_bg = 2131231320;

  public static final int start_main_bg_night_mode = 2131231321;

  public static final int stat_sys_third_app_notify = 2131231322;

  public static final int status_bar_icon_download = 2131231323;

  public static final int subscribe_add = 2131231324;

  public static final int subscribe_add_big = 2131231325;

  public static final int subscribe_add_big_loding = 2131231326;

  public static final int subscribe_add_loading = 2131231327;

  public static final int subscribe_author = 2131231328;

  public static final int subscribe_check_black = 2131231329;

  public static final int subscribe_check_white = 2131231330;

  public static final int subscribe_check_white_loding = 2131231331;

  public static final int subscribe_folder = 2131231332;

  public static final int subscribe_open = 2131231333;

  public static final int subscribe_pack_up = 2131231334;

  public static final int subscribe_xg = 2131231335;

  public static final int subscription_normal = 2131231336;

  public static final int subscription_normal_grey_24x24 = 2131231337;

  public static final int subscription_selected = 2131231338;

  public static final int svg_arrow_left = 2131231339;

  public static final int svg_arrow_left_grey = 2131231340;

  public static final int svg_arrow_left_white = 2131231341;

  public static final int svg_arrow_right_grey = 2131231342;

  public static final int svg_c_nike_grey = 2131231343;

  public static final int svg_c_plus_red = 2131231344;

  public static final int svg_c_plus_yellow = 2131231345;

  public static final int svg_close_black = 2131231346;

  public static final int svg_close_grey = 2131231347;

  public static final int svg_close_white = 2131231348;

  public static final int svg_delete_black7d = 2131231349;

  public static final int svg_face_cry = 2131231350;

  public static final int svg_face_silent = 2131231351;

  public static final int svg_face_smile = 2131231352;

  public static final int svg_folded_left_grey = 2131231353;

  public static final int svg_hand_up_red = 2131231354;

  public static final int svg_hand_up_white = 2131231355;

  public static final int svg_menu_black = 2131231356;

  public static final int svg_menu_grid_white = 2131231357;

  public static final int svg_menu_white = 2131231358;

  public static final int svg_play_white = 2131231359;

  public static final int svg_reload_black_a8 = 2131231360;

  public static final int svg_search_grey = 2131231361;

  public static final int svg_search_white = 2131231362;

  public static final int svg_share_black = 2131231363;

  public static final int svg_share_grey = 2131231364;

  public static final int svg_share_red = 2131231365;

  public static final int svg_share_white = 2131231366;

  public static final int svg_start_black = 2131231367;

  public static final int svg_start_red = 2131231368;

  public static final int tabbar_article = 2131231369;

  public static final int tabbar_article_grey_20x20 = 2131231370;

  public static final int tabbar_collect = 2131231371;

  public static final int tabbar_collect_red = 2131231372;

  public static final int tabbar_comment = 2131231373;

  public static final int tabbar_like = 2131231374;

  public static final int tabbar_like_red = 2131231375;

  public static final int tabbar_share = 2131231376;

  /**
   * Opens six adjacent pairs, each a base name followed by the same name with _night_mode, and
   * each suffixed value is the base plus one. Within this run every base value is odd and every
   * suffixed value is even. For example, tag_all_presses is 2131231377 and
   * tag_all_presses_night_mode is 2131231378. The pattern lasts through tag_more_columns at
   * 2131231387 and its suffixed partner at 2131231388.
   */
  public static final int tag_all_presses = 2131231377;

  public static final int tag_all_presses_night_mode = 2131231378;

  public static final int tag_appsolution = 2131231379;

  public static final int tag_appsolution_night_mode = 2131231380;

  public static final int tag_coolbuy = 2131231381;

  public static final int tag_coolbuy_night_mode = 2131231382;

  public static final int tag_happeningnow = 2131231383;

  public static final int tag_happeningnow_night_mode = 2131231384;

  public static final int tag_latest_press = 2131231385;

  public static final int tag_latest_press_night_mode = 2131231386;

  public static final int tag_more_columns = 2131231387;

  /**
   * The last of the six pairs, 2131231387 + 1. The next entry, text_column, continues at
   * 2131231389 with no break.
   */
  public static final int tag_more_columns_night_mode = 2131231388;

  public static final int text_column = 2131231389;

  public static final int text_daily = 2131231390;

  public static final int text_ds = 2131231391;

  public static final int text_renmerel_black = 2131231392;

  public static final int text_renmerel_white = 2131231393;

  public static final int text_ifanrq_black = 2131231394;

  public static final int text_ifanrs_black = 2131231395;

  public static final int text_ifanrt_black = 2131231396;

  public static final int text_ifanrv_black = 2131231397;

  public static final int text_post = 2131231398;

  public static final int text_qa = 2131231399;

  public static final int text_topic = 2131231400;

  public static final int text_topic_item = 2131231401;

  public static final int text_vote = 2131231402;

  public static final int timeline_tag_bg = 2131231403;

  public static final int timeline_tag_bg_night_mode = 2131231404;

  public static final int tooltip_frame_dark = 2131231405;

  public static final int tooltip_frame_light = 2131231406;

  public static final int top_carousel = 2131231407;

  public static final int top_close_black = 2131231408;

  public static final int top_close_white = 2131231409;

  public static final int top_collect_black = 2131231410;

  public static final int top_collect_red = 2131231411;

  public static final int top_collect_white_30x30 = 2131231412;

  public static final int top_font_black = 2131231413;

  public static final int top_font_white = 2131231414;

  public static final int top_left_black = 2131231415;

  public static final int top_left_white = 2131231416;

  public static final int top_list_black = 2131231417;

  public static final int top_list_white = 2131231418;

  public static final int top_more_black = 2131231419;

  public static final int top_more_white = 2131231420;

  public static final int top_share_black = 2131231421;

  public static final int top_share_white = 2131231422;

  public static final int top_subscription = 2131231423;

  public static final int top_subscription_grey_32x32 = 2131231424;

  public static final int topic_more = 2131231425;

  public static final int triangle = 2131231426;

  public static final int triangle_night_mode = 2131231427;

  public static final int upsdk_btn_emphasis_normal_layer = 2131231428;

  public static final int upsdk_cancel_bg = 2131231429;

  public static final int upsdk_cancel_normal = 2131231430;

  public static final int upsdk_cancel_pressed_bg = 2131231431;

  public static final int upsdk_third_download_bg = 2131231432;

  public static final int upsdk_update_all_button = 2131231433;

  public static final int version_update = 2131231434;

  public static final int voted_article_empty_ic = 2131231435;

  public static final int voted_article_empty_ic_night_mode = 2131231436;

  /**
   * The widest break. voted_article_empty_ic_night_mode above is 2131231436, and this constant is
   * 2131231444, so seven numbers, 2131231437 through 2131231443, belong to no field. Together with
   * the two earlier single-number breaks, the offset now exceeds the position by nine. This entry
   * is position 708 with offset 717.
   */
  public static final int w_cloudy = 2131231444;

  public static final int w_flurries = 2131231445;

  public static final int w_fog = 2131231446;

  public static final int w_little_cloud = 2131231447;

  public static final int w_showers = 2131231448;

  public static final int w_snow = 2131231449;

  public static final int w_storms = 2131231450;

  public static final int w_sunny = 2131231451;

  /**
   * These two names form an adjacent pair, 2131231452 then 2131231453. The two at 1447 and 1449
   * repeat the layout one step higher: 2131231457 then 2131231458.
   */
  public static final int wb_binded_false = 2131231452;

  public static final int wb_binded_true = 2131231453;

  public static final int weibosdk_common_shadow_top = 2131231454;

  public static final int weibosdk_empty_failed = 2131231455;

  public static final int wwz_mine = 2131231456;

  public static final int wx_binded_false = 2131231457;

  public static final int wx_binded_true = 2131231458;

  /**
   * Highest value and last entry, at zero-based position 723, which makes 724 constants. Its
   * offset from the base is 732, and 732 minus 723 gives the nine unused numbers from the three
   * breaks. The value is positive and is 16252188 below Integer.MAX_VALUE (2147483647). Adding a
   * larger offset than that to any value here would overflow int.
   */
  public static final int zxcx_mine = 2131231459;
}
