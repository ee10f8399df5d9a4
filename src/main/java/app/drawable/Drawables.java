/*
 * Maps each drawable name to a fixed int id, held as public static final fields of one class that
 * has no methods. Every id but one is a compile-time constant, so code that reads these fields
 * gets the literal value copied in when it is compiled, and never reads this class at run time.
 * The single exception, openxad_initialize, is a blank final filled in by the static block at the
 * end, so callers read it at run time. Ids rise by name in lexicographic order, and unused values
 * leave gaps between name groups, so no two fields share a value.
 */
package app.drawable;

/**
 * The class is final and holds only static fields, so callers use it only as a namespace:
 * Drawables.name. Because most fields are constant expressions, a changed value here reaches
 * callers only after they are recompiled. Stale copies of the old number stay in any caller that
 * is not rebuilt. The fields sort by name, and every value is larger than the one above it, which
 * keeps gaps and duplicates easy to spot when reading down the list.
 */
public final class Drawables {
    /**
     * This is the lowest id in the class, 2131165184, and the abc_ group runs without a gap to
     * abc_textfield_search_material at 2131165259. That is 76 names on 76 consecutive values. A
     * field added inside this run would collide with a neighbour unless the rest of the run shifts
     * up.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_btn_borderless_material = 2131165186;
    public static final int abc_btn_check_material = 2131165187;
    /**
     * The 000 and 015 check-to-on frames sit on consecutive ids, 2131165188 and 2131165189. Only
     * two frame names exist, so adding 1 to the 000 id reaches the 015 frame and not any frame in
     * between.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165188;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165189;
    public static final int abc_btn_colored_material = 2131165190;
    public static final int abc_btn_default_mtrl_shape = 2131165191;
    public static final int abc_btn_radio_material = 2131165192;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165193;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165194;
    /**
     * The switch frames 00001 and 00012 follow the same two-name pattern as the check and radio
     * frames above. Their ids are 2131165195 and 2131165196, so adjacency in the id tells nothing
     * about the frame numbers between them.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165195;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165196;
    public static final int abc_cab_background_internal_bg = 2131165197;
    public static final int abc_cab_background_top_material = 2131165198;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165199;
    public static final int abc_control_background_material = 2131165200;
    public static final int abc_dialog_material_background = 2131165201;
    public static final int abc_edit_text_material = 2131165202;
    public static final int abc_ic_ab_back_material = 2131165203;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165204;
    public static final int abc_ic_clear_material = 2131165205;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165206;
    public static final int abc_ic_go_search_api_material = 2131165207;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165208;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165209;
    public static final int abc_ic_menu_overflow_material = 2131165210;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165211;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165212;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165213;
    public static final int abc_ic_search_api_material = 2131165214;
    public static final int abc_ic_star_black_16dp = 2131165215;
    public static final int abc_ic_star_black_36dp = 2131165216;
    public static final int abc_ic_star_black_48dp = 2131165217;
    public static final int abc_ic_star_half_black_16dp = 2131165218;
    public static final int abc_ic_star_half_black_36dp = 2131165219;
    public static final int abc_ic_star_half_black_48dp = 2131165220;
    public static final int abc_ic_voice_search_api_material = 2131165221;
    /**
     * The holo entries come in dark and light pairs, with dark first because it sorts first by
     * name. For example, abc_item_background_holo_dark is 2131165222 and the light one is
     * 2131165223. Within each pair, light is therefore dark plus one.
     */
    public static final int abc_item_background_holo_dark = 2131165222;
    public static final int abc_item_background_holo_light = 2131165223;
    public static final int abc_list_divider_mtrl_alpha = 2131165224;
    public static final int abc_list_focused_holo = 2131165225;
    public static final int abc_list_longpressed_holo = 2131165226;
    public static final int abc_list_pressed_holo_dark = 2131165227;
    public static final int abc_list_pressed_holo_light = 2131165228;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165229;
    public static final int abc_list_selector_background_transition_holo_light = 2131165230;
    public static final int abc_list_selector_disabled_holo_dark = 2131165231;
    public static final int abc_list_selector_disabled_holo_light = 2131165232;
    public static final int abc_list_selector_holo_dark = 2131165233;
    public static final int abc_list_selector_holo_light = 2131165234;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165235;
    public static final int abc_popup_background_mtrl_mult = 2131165236;
    public static final int abc_ratingbar_indicator_material = 2131165237;
    public static final int abc_ratingbar_material = 2131165238;
    public static final int abc_ratingbar_small_material = 2131165239;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165240;
    /**
     * Scrubber frames 000 and 005 lie next to each other at 2131165241 and 2131165242. The cast_
     * copies further down repeat the same three scrubber names at their own ids, 2131165286 to
     * 2131165287, so the two sets never overlap.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165241;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165242;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165244;
    public static final int abc_seekbar_thumb_material = 2131165245;
    public static final int abc_seekbar_tick_mark_material = 2131165246;
    public static final int abc_seekbar_track_material = 2131165247;
    public static final int abc_spinner_mtrl_am_alpha = 2131165248;
    public static final int abc_spinner_textfield_background_material = 2131165249;
    public static final int abc_switch_thumb_material = 2131165250;
    public static final int abc_switch_track_mtrl_alpha = 2131165251;
    public static final int abc_tab_indicator_material = 2131165252;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165253;
    public static final int abc_text_cursor_material = 2131165254;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165255;
    public static final int abc_textfield_default_mtrl_alpha = 2131165256;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165257;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165258;
    public static final int abc_textfield_search_material = 2131165259;
    /**
     * The ids jump here from 2131165259 to 2131165285, which leaves the 25 values between them
     * unassigned in this class. The cast_ names then run without a gap through
     * cast_skip_ad_label_border at 2131165339, and the run continues straight into the common_
     * group.
     */
    public static final int cast_abc_scrubber_control_off_mtrl_alpha = 2131165285;
    public static final int cast_abc_scrubber_control_to_pressed_mtrl_000 = 2131165286;
    public static final int cast_abc_scrubber_control_to_pressed_mtrl_005 = 2131165287;
    public static final int cast_abc_scrubber_primary_mtrl_alpha = 2131165288;
    /**
     * The placeholder and its large variant are adjacent, at 2131165289 and 2131165290, because
     * "_large" sorts directly after the shorter name.
     */
    public static final int cast_album_art_placeholder = 2131165289;
    public static final int cast_album_art_placeholder_large = 2131165290;
    public static final int cast_expanded_controller_actionbar_bg_gradient_light = 2131165291;
    public static final int cast_expanded_controller_bg_gradient_light = 2131165292;
    public static final int cast_expanded_controller_seekbar_thumb = 2131165293;
    public static final int cast_expanded_controller_seekbar_track = 2131165294;
    public static final int cast_ic_expanded_controller_closed_caption = 2131165295;
    /**
     * Expanded-controller icons are ordered by name, not by on-screen layout. forward30 at
     * 2131165296 and rewind30 at 2131165300 are four apart, with the mute, pause and play ids
     * between them.
     */
    public static final int cast_ic_expanded_controller_forward30 = 2131165296;
    public static final int cast_ic_expanded_controller_mute = 2131165297;
    public static final int cast_ic_expanded_controller_pause = 2131165298;
    public static final int cast_ic_expanded_controller_play = 2131165299;
    public static final int cast_ic_expanded_controller_rewind30 = 2131165300;
    public static final int cast_ic_expanded_controller_skip_next = 2131165301;
    public static final int cast_ic_expanded_controller_skip_previous = 2131165302;
    public static final int cast_ic_expanded_controller_stop = 2131165303;
    /**
     * The mini_controller icons repeat most expanded_controller names and add _large variants for
     * pause, play and stop. Each _large id directly follows its base name, so
     * cast_ic_mini_controller_pause is 2131165307 and pause_large is 2131165308.
     */
    public static final int cast_ic_mini_controller_closed_caption = 2131165304;
    public static final int cast_ic_mini_controller_forward30 = 2131165305;
    public static final int cast_ic_mini_controller_mute = 2131165306;
    public static final int cast_ic_mini_controller_pause = 2131165307;
    public static final int cast_ic_mini_controller_pause_large = 2131165308;
    public static final int cast_ic_mini_controller_play = 2131165309;
    public static final int cast_ic_mini_controller_play_large = 2131165310;
    public static final int cast_ic_mini_controller_rewind30 = 2131165311;
    public static final int cast_ic_mini_controller_skip_next = 2131165312;
    public static final int cast_ic_mini_controller_skip_prev = 2131165313;
    public static final int cast_ic_mini_controller_stop = 2131165314;
    public static final int cast_ic_mini_controller_stop_large = 2131165315;
    /**
     * Notification ids 0, 1 and 2 are consecutive, 2131165316 to 2131165318, so
     * cast_ic_notification_0 plus n gives the entry for n only while n is from 0 to 2. Adding 3
     * already reaches cast_ic_notification_connecting.
     */
    public static final int cast_ic_notification_0 = 2131165316;
    public static final int cast_ic_notification_1 = 2131165317;
    public static final int cast_ic_notification_2 = 2131165318;
    public static final int cast_ic_notification_connecting = 2131165319;
    public static final int cast_ic_notification_disconnect = 2131165320;
    public static final int cast_ic_notification_forward = 2131165321;
    /**
     * forward10 and forward30 sort after the bare forward name and so take the next two ids,
     * 2131165322 and 2131165323. The rewind group below is laid out the same way, from 2131165327
     * to 2131165329.
     */
    public static final int cast_ic_notification_forward10 = 2131165322;
    public static final int cast_ic_notification_forward30 = 2131165323;
    public static final int cast_ic_notification_on = 2131165324;
    public static final int cast_ic_notification_pause = 2131165325;
    public static final int cast_ic_notification_play = 2131165326;
    public static final int cast_ic_notification_rewind = 2131165327;
    public static final int cast_ic_notification_rewind10 = 2131165328;
    public static final int cast_ic_notification_rewind30 = 2131165329;
    public static final int cast_ic_notification_skip_next = 2131165330;
    public static final int cast_ic_notification_skip_prev = 2131165331;
    public static final int cast_ic_notification_small_icon = 2131165332;
    public static final int cast_ic_notification_stop_live_stream = 2131165333;
    public static final int cast_ic_stop_circle_filled_grey600 = 2131165334;
    public static final int cast_ic_stop_circle_filled_white = 2131165335;
    public static final int cast_mini_controller_gradient_light = 2131165336;
    public static final int cast_mini_controller_img_placeholder = 2131165337;
    public static final int cast_mini_controller_progress_drawable = 2131165338;
    public static final int cast_skip_ad_label_border = 2131165339;
    public static final int common_full_open_on_phone = 2131165340;
    /**
     * The sign-in button ids come in four blocks of five: a base name followed by its disabled,
     * focused, normal and pressed states. For example, the dark icon block is 2131165341 to
     * 2131165345. The state suffix therefore maps to the offset 1, 2, 3 or 4 from the base id,
     * which holds for the icon_dark, icon_light, text_dark and text_light blocks alike.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165341;
    public static final int common_google_signin_btn_icon_dark_disabled = 2131165342;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165343;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165344;
    public static final int common_google_signin_btn_icon_dark_pressed = 2131165345;
    public static final int common_google_signin_btn_icon_light = 2131165346;
    public static final int common_google_signin_btn_icon_light_disabled = 2131165347;
    public static final int common_google_signin_btn_icon_light_focused = 2131165348;
    public static final int common_google_signin_btn_icon_light_normal = 2131165349;
    public static final int common_google_signin_btn_icon_light_pressed = 2131165350;
    public static final int common_google_signin_btn_text_dark = 2131165351;
    public static final int common_google_signin_btn_text_dark_disabled = 2131165352;
    public static final int common_google_signin_btn_text_dark_focused = 2131165353;
    public static final int common_google_signin_btn_text_dark_normal = 2131165354;
    public static final int common_google_signin_btn_text_dark_pressed = 2131165355;
    public static final int common_google_signin_btn_text_light = 2131165356;
    public static final int common_google_signin_btn_text_light_disabled = 2131165357;
    public static final int common_google_signin_btn_text_light_focused = 2131165358;
    public static final int common_google_signin_btn_text_light_normal = 2131165359;
    public static final int common_google_signin_btn_text_light_pressed = 2131165360;
    /**
     * The values 2131165361 and 2131165362 are skipped before this entry, so ic_audiotrack does
     * not follow the last sign-in id by one.
     */
    public static final int ic_audiotrack = 2131165363;
    public static final int ic_audiotrack_light = 2131165364;
    /**
     * The value 2131165365 is unused, so ic_cast_dark is two above ic_audiotrack_light rather than
     * one.
     */
    public static final int ic_cast_dark = 2131165366;
    public static final int ic_cast_disabled_light = 2131165367;
    public static final int ic_cast_grey = 2131165368;
    public static final int ic_cast_light = 2131165369;
    public static final int ic_cast_off_light = 2131165370;
    public static final int ic_cast_white = 2131165371;
    public static final int ic_close_dark = 2131165372;
    public static final int ic_close_light = 2131165373;
    /**
     * ic_collapse is the base name, and its sixteen frames 00000 to 00015 follow on consecutive
     * ids. The zero padding makes name order match frame order, so ic_collapse_00000 + k gives
     * frame k for k from 0 to 15. As a check, 2131165375 + 15 = 2131165390, which is the value of
     * frame 00015.
     */
    public static final int ic_collapse = 2131165374;
    public static final int ic_collapse_00000 = 2131165375;
    public static final int ic_collapse_00001 = 2131165376;
    public static final int ic_collapse_00002 = 2131165377;
    public static final int ic_collapse_00003 = 2131165378;
    public static final int ic_collapse_00004 = 2131165379;
    public static final int ic_collapse_00005 = 2131165380;
    public static final int ic_collapse_00006 = 2131165381;
    public static final int ic_collapse_00007 = 2131165382;
    public static final int ic_collapse_00008 = 2131165383;
    public static final int ic_collapse_00009 = 2131165384;
    public static final int ic_collapse_00010 = 2131165385;
    public static final int ic_collapse_00011 = 2131165386;
    public static final int ic_collapse_00012 = 2131165387;
    public static final int ic_collapse_00013 = 2131165388;
    public static final int ic_collapse_00014 = 2131165389;
    public static final int ic_collapse_00015 = 2131165390;
    /**
     * The values from 2131165391 to 2131165398 are unassigned, so ic_expand is 9 above the last
     * collapse frame. A caller that walks past frame 00015 by adding to collapse ids reaches an
     * unassigned value, not ic_expand.
     */
    public static final int ic_expand = 2131165399;
    /**
     * Expand frames use the same layout as the collapse frames: ic_expand_00000 + k gives frame k
     * for k from 0 to 15. As a check, 2131165400 + 15 = 2131165415.
     */
    public static final int ic_expand_00000 = 2131165400;
    public static final int ic_expand_00001 = 2131165401;
    public static final int ic_expand_00002 = 2131165402;
    public static final int ic_expand_00003 = 2131165403;
    public static final int ic_expand_00004 = 2131165404;
    public static final int ic_expand_00005 = 2131165405;
    public static final int ic_expand_00006 = 2131165406;
    public static final int ic_expand_00007 = 2131165407;
    public static final int ic_expand_00008 = 2131165408;
    public static final int ic_expand_00009 = 2131165409;
    public static final int ic_expand_00010 = 2131165410;
    public static final int ic_expand_00011 = 2131165411;
    public static final int ic_expand_00012 = 2131165412;
    public static final int ic_expand_00013 = 2131165413;
    public static final int ic_expand_00014 = 2131165414;
    public static final int ic_expand_00015 = 2131165415;
    /**
     * There is a gap of 39 unassigned values, from 2131165416 to 2131165454, before the media ids
     * start.
     */
    public static final int ic_media_pause = 2131165455;
    public static final int ic_media_play = 2131165456;
    /**
     * Connecting frames alternate between dark and light for each two-digit frame number. Dark
     * frame n is therefore 2131165457 + 2n and light frame n is one more. As a check for n = 22,
     * 2131165457 + 44 = 2131165501, which is the value of ic_media_route_connecting_22_dark.
     */
    public static final int ic_media_route_connecting_00_dark = 2131165457;
    public static final int ic_media_route_connecting_00_light = 2131165458;
    public static final int ic_media_route_connecting_01_dark = 2131165459;
    public static final int ic_media_route_connecting_01_light = 2131165460;
    public static final int ic_media_route_connecting_02_dark = 2131165461;
    public static final int ic_media_route_connecting_02_light = 2131165462;
    public static final int ic_media_route_connecting_03_dark = 2131165463;
    public static final int ic_media_route_connecting_03_light = 2131165464;
    public static final int ic_media_route_connecting_04_dark = 2131165465;
    public static final int ic_media_route_connecting_04_light = 2131165466;
    public static final int ic_media_route_connecting_05_dark = 2131165467;
    public static final int ic_media_route_connecting_05_light = 2131165468;
    public static final int ic_media_route_connecting_06_dark = 2131165469;
    public static final int ic_media_route_connecting_06_light = 2131165470;
    public static final int ic_media_route_connecting_07_dark = 2131165471;
    public static final int ic_media_route_connecting_07_light = 2131165472;
    public static final int ic_media_route_connecting_08_dark = 2131165473;
    public static final int ic_media_route_connecting_08_light = 2131165474;
    public static final int ic_media_route_connecting_09_dark = 2131165475;
    public static final int ic_media_route_connecting_09_light = 2131165476;
    public static final int ic_media_route_connecting_10_dark = 2131165477;
    public static final int ic_media_route_connecting_10_light = 2131165478;
    public static final int ic_media_route_connecting_11_dark = 2131165479;
    public static final int ic_media_route_connecting_11_light = 2131165480;
    public static final int ic_media_route_connecting_12_dark = 2131165481;
    public static final int ic_media_route_connecting_12_light = 2131165482;
    public static final int ic_media_route_connecting_13_dark = 2131165483;
    public static final int ic_media_route_connecting_13_light = 2131165484;
    public static final int ic_media_route_connecting_14_dark = 2131165485;
    public static final int ic_media_route_connecting_14_light = 2131165486;
    public static final int ic_media_route_connecting_15_dark = 2131165487;
    public static final int ic_media_route_connecting_15_light = 2131165488;
    public static final int ic_media_route_connecting_16_dark = 2131165489;
    public static final int ic_media_route_connecting_16_light = 2131165490;
    public static final int ic_media_route_connecting_17_dark = 2131165491;
    public static final int ic_media_route_connecting_17_light = 2131165492;
    public static final int ic_media_route_connecting_18_dark = 2131165493;
    public static final int ic_media_route_connecting_18_light = 2131165494;
    public static final int ic_media_route_connecting_19_dark = 2131165495;
    public static final int ic_media_route_connecting_19_light = 2131165496;
    public static final int ic_media_route_connecting_20_dark = 2131165497;
    public static final int ic_media_route_connecting_20_light = 2131165498;
    public static final int ic_media_route_connecting_21_dark = 2131165499;
    public static final int ic_media_route_connecting_21_light = 2131165500;
    public static final int ic_media_route_connecting_22_dark = 2131165501;
    public static final int ic_media_route_connecting_22_light = 2131165502;
    /**
     * These two mono entries, at 2131165503 and 2131165504, break the dark and light alternation
     * and have no light partners. They separate the connecting frames from the on frames.
     */
    public static final int ic_media_route_disabled_mono_dark = 2131165503;
    public static final int ic_media_route_off_mono_dark = 2131165504;
    /**
     * The on frames repeat the connecting layout: dark frame n is 2131165505 + 2n and light frame
     * n is one more. For n = 22 that gives 2131165549 for dark and 2131165550 for light, and both
     * match the fields below.
     */
    public static final int ic_media_route_on_00_dark = 2131165505;
    public static final int ic_media_route_on_00_light = 2131165506;
    public static final int ic_media_route_on_01_dark = 2131165507;
    public static final int ic_media_route_on_01_light = 2131165508;
    public static final int ic_media_route_on_02_dark = 2131165509;
    public static final int ic_media_route_on_02_light = 2131165510;
    public static final int ic_media_route_on_03_dark = 2131165511;
    public static final int ic_media_route_on_03_light = 2131165512;
    public static final int ic_media_route_on_04_dark = 2131165513;
    public static final int ic_media_route_on_04_light = 2131165514;
    public static final int ic_media_route_on_05_dark = 2131165515;
    public static final int ic_media_route_on_05_light = 2131165516;
    public static final int ic_media_route_on_06_dark = 2131165517;
    public static final int ic_media_route_on_06_light = 2131165518;
    public static final int ic_media_route_on_07_dark = 2131165519;
    public static final int ic_media_route_on_07_light = 2131165520;
    public static final int ic_media_route_on_08_dark = 2131165521;
    public static final int ic_media_route_on_08_light = 2131165522;
    public static final int ic_media_route_on_09_dark = 2131165523;
    public static final int ic_media_route_on_09_light = 2131165524;
    public static final int ic_media_route_on_10_dark = 2131165525;
    public static final int ic_media_route_on_10_light = 2131165526;
    public static final int ic_media_route_on_11_dark = 2131165527;
    public static final int ic_media_route_on_11_light = 2131165528;
    public static final int ic_media_route_on_12_dark = 2131165529;
    public static final int ic_media_route_on_12_light = 2131165530;
    public static final int ic_media_route_on_13_dark = 2131165531;
    public static final int ic_media_route_on_13_light = 2131165532;
    public static final int ic_media_route_on_14_dark = 2131165533;
    public static final int ic_media_route_on_14_light = 2131165534;
    public static final int ic_media_route_on_15_dark = 2131165535;
    public static final int ic_media_route_on_15_light = 2131165536;
    public static final int ic_media_route_on_16_dark = 2131165537;
    public static final int ic_media_route_on_16_light = 2131165538;
    public static final int ic_media_route_on_17_dark = 2131165539;
    public static final int ic_media_route_on_17_light = 2131165540;
    public static final int ic_media_route_on_18_dark = 2131165541;
    public static final int ic_media_route_on_18_light = 2131165542;
    public static final int ic_media_route_on_19_dark = 2131165543;
    public static final int ic_media_route_on_19_light = 2131165544;
    public static final int ic_media_route_on_20_dark = 2131165545;
    public static final int ic_media_route_on_20_light = 2131165546;
    public static final int ic_media_route_on_21_dark = 2131165547;
    public static final int ic_media_route_on_21_light = 2131165548;
    public static final int ic_media_route_on_22_dark = 2131165549;
    public static final int ic_media_route_on_22_light = 2131165550;
    /**
     * ic_media_route_on_light sorts after every numbered on frame because the letter l sorts after
     * digits. It therefore sits right after frame 22, at 2131165551, and not beside the frames.
     */
    public static final int ic_media_route_on_light = 2131165551;
    /**
     * There is a gap of 13 unused values, from 2131165552 to 2131165564, before the pause icons.
     * Another single unused value, 2131165567, falls between ic_pause_light and ic_play_dark.
     */
    public static final int ic_pause_dark = 2131165565;
    public static final int ic_pause_light = 2131165566;
    public static final int ic_play_dark = 2131165568;
    public static final int ic_play_light = 2131165569;
    /**
     * The four plusone sizes are ordered by name (medium, small, standard, tall) on the
     * consecutive ids 2131165570 to 2131165573, not by size.
     */
    public static final int ic_plusone_medium_off_client = 2131165570;
    public static final int ic_plusone_small_off_client = 2131165571;
    public static final int ic_plusone_standard_off_client = 2131165572;
    public static final int ic_plusone_tall_off_client = 2131165573;
    /**
     * The speaker ids start after 20 unused values, from 2131165574 to 2131165592. The group
     * entries sort between the plain dark and light names, so ic_speaker_light is three above
     * ic_speaker_dark.
     */
    public static final int ic_speaker_dark = 2131165593;
    public static final int ic_speaker_group_dark = 2131165594;
    public static final int ic_speaker_group_light = 2131165595;
    public static final int ic_speaker_light = 2131165596;
    /**
     * Thirteen values, 2131165597 to 2131165609, are unassigned before the tv icons. A single
     * value, 2131165612, is also left free between ic_tv_light and inappad_1.
     */
    public static final int ic_tv_dark = 2131165610;
    public static final int ic_tv_light = 2131165611;
    /**
     * The inappad ids follow string order, not number order, so inappad_10 comes between inappad_1
     * and inappad_2. As a result, inappad_1 + 1 is inappad_10 at 2131165614, and inappad_n for n
     * from 2 to 9 equals 2131165613 + n. A loop that steps from inappad_1 by offsets would reach
     * the tenth entry second and stop short of inappad_9.
     */
    public static final int inappad_1 = 2131165613;
    public static final int inappad_10 = 2131165614;
    public static final int inappad_2 = 2131165615;
    public static final int inappad_3 = 2131165616;
    public static final int inappad_4 = 2131165617;
    public static final int inappad_5 = 2131165618;
    public static final int inappad_6 = 2131165619;
    public static final int inappad_7 = 2131165620;
    public static final int inappad_8 = 2131165621;
    public static final int inappad_9 = 2131165622;
    /**
     * The world variants keep the same string order as the plain inappad names. inappad_world_1 +
     * 1 is inappad_world_10, and inappad_world_n for n from 2 to 9 is 2131165623 + n.
     */
    public static final int inappad_world_1 = 2131165623;
    public static final int inappad_world_10 = 2131165624;
    public static final int inappad_world_2 = 2131165625;
    public static final int inappad_world_3 = 2131165626;
    public static final int inappad_world_4 = 2131165627;
    public static final int inappad_world_5 = 2131165628;
    public static final int inappad_world_6 = 2131165629;
    public static final int inappad_world_7 = 2131165630;
    public static final int inappad_world_8 = 2131165631;
    public static final int inappad_world_9 = 2131165632;
    /**
     * The values 2131165633 to 2131165635 are left unused before this entry.
     */
    public static final int mk_icon = 2131165636;
    /**
     * The mr_ entries run without a gap from 2131165637 to 2131165653, mostly as dark and light
     * pairs, with dark first. mr_ic_audiotrack_light is the only one with no dark partner.
     */
    public static final int mr_dialog_material_background_dark = 2131165637;
    public static final int mr_dialog_material_background_light = 2131165638;
    public static final int mr_ic_audiotrack_light = 2131165639;
    public static final int mr_ic_cast_dark = 2131165640;
    public static final int mr_ic_cast_light = 2131165641;
    public static final int mr_ic_close_dark = 2131165642;
    public static final int mr_ic_close_light = 2131165643;
    public static final int mr_ic_media_route_connecting_dark = 2131165644;
    public static final int mr_ic_media_route_connecting_light = 2131165645;
    public static final int mr_ic_media_route_mono_dark = 2131165646;
    public static final int mr_ic_media_route_mono_light = 2131165647;
    public static final int mr_ic_media_route_on_dark = 2131165648;
    public static final int mr_ic_media_route_on_light = 2131165649;
    public static final int mr_ic_pause_dark = 2131165650;
    public static final int mr_ic_pause_light = 2131165651;
    public static final int mr_ic_play_dark = 2131165652;
    public static final int mr_ic_play_light = 2131165653;
    /**
     * At 2131165654, this is the last fixed id before the one slot that the static block fills.
     */
    public static final int notification_template_icon_bg = 2131165654;
    /**
     * As a blank final, this field has no initializer, so it is not a constant expression and
     * cannot appear as a case label in a switch statement. Each read goes through the class at run
     * time. The first such read starts class initialization of Drawables, which runs the static
     * block below before the value is returned.
     */
    public static final int openxad_initialize;
    /**
     * The ids resume at 2131165656, one above the value given to openxad_initialize, so the static
     * block's value fits between its neighbours without colliding with either.
     */
    public static final int places_ic_clear = 2131165656;
    public static final int places_ic_search = 2131165657;
    /**
     * The dark and light variants are consecutive, at 2131165658 and 2131165659. After them, the
     * six values 2131165660 to 2131165665 are left unassigned.
     */
    public static final int powered_by_google_dark = 2131165658;
    public static final int powered_by_google_light = 2131165659;
    /**
     * The quantum_ entries follow one another with no gaps from 2131165666 to the end of the
     * class. Size suffixes such as 24, 36 and 48 sort as text within each icon name, which is why
     * the grey600 variants come before the white ones.
     */
    public static final int quantum_ic_art_track_grey600_48 = 2131165666;
    public static final int quantum_ic_bigtop_updates_white_24 = 2131165667;
    public static final int quantum_ic_cast_connected_white_24 = 2131165668;
    public static final int quantum_ic_cast_white_36 = 2131165669;
    public static final int quantum_ic_clear_white_24 = 2131165670;
    public static final int quantum_ic_closed_caption_grey600_36 = 2131165671;
    public static final int quantum_ic_closed_caption_white_36 = 2131165672;
    /**
     * forward_10 sorts before every forward_30 entry, and each forward_30 colour and size variant
     * sits on its own id, from 2131165674 to 2131165676. The replay group at 2131165689 to
     * 2131165693 follows the same order.
     */
    public static final int quantum_ic_forward_10_white_24 = 2131165673;
    public static final int quantum_ic_forward_30_grey600_36 = 2131165674;
    public static final int quantum_ic_forward_30_white_24 = 2131165675;
    public static final int quantum_ic_forward_30_white_36 = 2131165676;
    public static final int quantum_ic_keyboard_arrow_down_white_36 = 2131165677;
    public static final int quantum_ic_pause_circle_filled_grey600_36 = 2131165678;
    public static final int quantum_ic_pause_circle_filled_white_36 = 2131165679;
    public static final int quantum_ic_pause_grey600_36 = 2131165680;
    public static final int quantum_ic_pause_grey600_48 = 2131165681;
    public static final int quantum_ic_pause_white_24 = 2131165682;
    public static final int quantum_ic_play_arrow_grey600_36 = 2131165683;
    public static final int quantum_ic_play_arrow_grey600_48 = 2131165684;
    public static final int quantum_ic_play_arrow_white_24 = 2131165685;
    public static final int quantum_ic_play_circle_filled_grey600_36 = 2131165686;
    public static final int quantum_ic_play_circle_filled_white_36 = 2131165687;
    public static final int quantum_ic_refresh_white_24 = 2131165688;
    public static final int quantum_ic_replay_10_white_24 = 2131165689;
    public static final int quantum_ic_replay_30_grey600_36 = 2131165690;
    public static final int quantum_ic_replay_30_white_24 = 2131165691;
    public static final int quantum_ic_replay_30_white_36 = 2131165692;
    public static final int quantum_ic_replay_white_24 = 2131165693;
    public static final int quantum_ic_skip_next_grey600_36 = 2131165694;
    public static final int quantum_ic_skip_next_white_24 = 2131165695;
    public static final int quantum_ic_skip_next_white_36 = 2131165696;
    public static final int quantum_ic_skip_previous_grey600_36 = 2131165697;
    public static final int quantum_ic_skip_previous_white_24 = 2131165698;
    public static final int quantum_ic_skip_previous_white_36 = 2131165699;
    public static final int quantum_ic_stop_grey600_36 = 2131165700;
    public static final int quantum_ic_stop_grey600_48 = 2131165701;
    public static final int quantum_ic_stop_white_24 = 2131165702;
    public static final int quantum_ic_volume_off_grey600_36 = 2131165703;
    public static final int quantum_ic_volume_off_white_36 = 2131165704;
    public static final int quantum_ic_volume_up_grey600_36 = 2131165705;
    /**
     * This is the highest id in the class, 2131165706. A name that sorts after it can take the
     * next value without shifting any existing field.
     */
    public static final int quantum_ic_volume_up_white_36 = 2131165706;

    // Set at class initialization, so this id is not a compile-time constant.
    static {
        // A blank static final must be assigned exactly once, before the static initializer
        // finishes. Removing this assignment makes the class fail to compile, and adding a second
        // assignment is also a compile error. The value 2131165655 is placed so that the ids stay
        // in ascending name order between notification_template_icon_bg and places_ic_clear.
        openxad_initialize = 2131165655;
    }
}
