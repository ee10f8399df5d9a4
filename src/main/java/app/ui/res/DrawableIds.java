/*
 * Maps names to fixed int identifiers, one public static final field per name, read by other code
 * wherever one of these ids is needed. Every value shares the high half 0x7f07, and only the low
 * 16 bits tell entries apart. Names and values both rise in declaration order. There are no
 * methods and no mutable state, so no call order applies. Each field is a compile-time constant,
 * so the compiler copies its value into the classes that read it, and those classes see a changed
 * value only after they are recompiled.
 */
package app.ui.res;

/**
 * The class is final, so no subclass can add or shadow entries. Each value is distinct, so any two
 * of these names can serve as separate case labels in one switch without a duplicate-label compile
 * error. Code that stores one of these ids must keep it as an int: narrowing to short would drop
 * the shared high half 0x7f07.
 */
public final class DrawableIds {
    /**
     * First entry, with low half 0x0000. The entries from here through
     * abc_textfield_search_material form one unbroken run from 0x7f070000 to 0x7f07004b, 76 values
     * in all. Within this run an entry's value equals this one plus its zero-based position; for
     * example abc_btn_check_material at position 3 is 0x7f070003.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
    public static final int abc_action_bar_item_background_material = 0x7f070001;
    public static final int abc_btn_borderless_material = 0x7f070002;
    public static final int abc_btn_check_material = 0x7f070003;
    /**
     * The _000 and _015 pair differ by one in value (0x7f070004 and 0x7f070005) although their
     * suffixes differ by fifteen. A suffix therefore cannot be turned into a value by adding it to
     * a base.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
    public static final int abc_btn_colored_material = 0x7f070006;
    public static final int abc_btn_default_mtrl_shape = 0x7f070007;
    public static final int abc_btn_radio_material = 0x7f070008;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
    public static final int abc_cab_background_internal_bg = 0x7f07000d;
    public static final int abc_cab_background_top_material = 0x7f07000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
    public static final int abc_control_background_material = 0x7f070010;
    public static final int abc_dialog_material_background = 0x7f070011;
    public static final int abc_edit_text_material = 0x7f070012;
    public static final int abc_ic_ab_back_material = 0x7f070013;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
    public static final int abc_ic_clear_material = 0x7f070015;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
    public static final int abc_ic_go_search_api_material = 0x7f070017;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
    public static final int abc_ic_menu_overflow_material = 0x7f07001a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
    public static final int abc_ic_search_api_material = 0x7f07001e;
    public static final int abc_ic_star_black_16dp = 0x7f07001f;
    public static final int abc_ic_star_black_36dp = 0x7f070020;
    public static final int abc_ic_star_black_48dp = 0x7f070021;
    public static final int abc_ic_star_half_black_16dp = 0x7f070022;
    public static final int abc_ic_star_half_black_36dp = 0x7f070023;
    public static final int abc_ic_star_half_black_48dp = 0x7f070024;
    public static final int abc_ic_voice_search_api_material = 0x7f070025;
    public static final int abc_item_background_holo_dark = 0x7f070026;
    public static final int abc_item_background_holo_light = 0x7f070027;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070028;
    public static final int abc_list_focused_holo = 0x7f070029;
    public static final int abc_list_longpressed_holo = 0x7f07002a;
    public static final int abc_list_pressed_holo_dark = 0x7f07002b;
    public static final int abc_list_pressed_holo_light = 0x7f07002c;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07002e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07002f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070030;
    public static final int abc_list_selector_holo_dark = 0x7f070031;
    public static final int abc_list_selector_holo_light = 0x7f070032;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070033;
    public static final int abc_popup_background_mtrl_mult = 0x7f070034;
    public static final int abc_ratingbar_indicator_material = 0x7f070035;
    public static final int abc_ratingbar_material = 0x7f070036;
    public static final int abc_ratingbar_small_material = 0x7f070037;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070038;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070039;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003c;
    public static final int abc_seekbar_thumb_material = 0x7f07003d;
    public static final int abc_seekbar_tick_mark_material = 0x7f07003e;
    public static final int abc_seekbar_track_material = 0x7f07003f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070040;
    public static final int abc_spinner_textfield_background_material = 0x7f070041;
    public static final int abc_switch_thumb_material = 0x7f070042;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070043;
    public static final int abc_tab_indicator_material = 0x7f070044;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070045;
    public static final int abc_text_cursor_material = 0x7f070046;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070047;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070048;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070049;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07004a;
    /**
     * Last value of the unbroken run, at 0x7f07004b. The next entry jumps to 0x7f0700b3, so code
     * that walks values by adding one would step onto ids that no field in this class holds.
     */
    public static final int abc_textfield_search_material = 0x7f07004b;
    public static final int ic_audiotrack = 0x7f0700b3;
    public static final int ic_audiotrack_light = 0x7f0700b4;
    /**
     * Another jump: ic_audiotrack_light is 0x7f0700b4 and ic_cast_dark is 0x7f0700b6, so no field
     * here holds 0x7f0700b5. The six ic_cast_ entries then run contiguously to 0x7f0700bb.
     */
    public static final int ic_cast_dark = 0x7f0700b6;
    public static final int ic_cast_disabled_light = 0x7f0700b7;
    public static final int ic_cast_grey = 0x7f0700b8;
    public static final int ic_cast_light = 0x7f0700b9;
    public static final int ic_cast_off_light = 0x7f0700ba;
    public static final int ic_cast_white = 0x7f0700bb;
    public static final int ic_close_dark = 0x7f0700bc;
    public static final int ic_close_light = 0x7f0700bd;
    /**
     * ic_collapse sits at 0x7f0700be, directly below its numbered frames, so ic_collapse + 1
     * equals ic_collapse_00000. The matching ic_expand entry follows the same layout at
     * 0x7f0700d7.
     */
    public static final int ic_collapse = 0x7f0700be;
    /**
     * Sixteen frames with no gap, 0x7f0700bf through 0x7f0700ce, so the value of frame n for n
     * from 0 to 15 is ic_collapse_00000 + n. For example, frame 10 is 0x7f0700bf + 10 =
     * 0x7f0700c9, matching ic_collapse_00010. Adding an n outside 0 to 15 leaves this run: n = 16
     * gives 0x7f0700cf, which no field here holds.
     */
    public static final int ic_collapse_00000 = 0x7f0700bf;
    public static final int ic_collapse_00001 = 0x7f0700c0;
    public static final int ic_collapse_00002 = 0x7f0700c1;
    public static final int ic_collapse_00003 = 0x7f0700c2;
    public static final int ic_collapse_00004 = 0x7f0700c3;
    public static final int ic_collapse_00005 = 0x7f0700c4;
    public static final int ic_collapse_00006 = 0x7f0700c5;
    public static final int ic_collapse_00007 = 0x7f0700c6;
    public static final int ic_collapse_00008 = 0x7f0700c7;
    public static final int ic_collapse_00009 = 0x7f0700c8;
    public static final int ic_collapse_00010 = 0x7f0700c9;
    public static final int ic_collapse_00011 = 0x7f0700ca;
    public static final int ic_collapse_00012 = 0x7f0700cb;
    public static final int ic_collapse_00013 = 0x7f0700cc;
    public static final int ic_collapse_00014 = 0x7f0700cd;
    public static final int ic_collapse_00015 = 0x7f0700ce;
    /**
     * Each expand value sits exactly 0x19 (25) above the collapse value with the same suffix. For
     * example, ic_expand_00003 at 0x7f0700db minus ic_collapse_00003 at 0x7f0700c2 is 0x19. That
     * offset holds only while both runs keep their current layout.
     */
    public static final int ic_expand = 0x7f0700d7;
    public static final int ic_expand_00000 = 0x7f0700d8;
    public static final int ic_expand_00001 = 0x7f0700d9;
    public static final int ic_expand_00002 = 0x7f0700da;
    public static final int ic_expand_00003 = 0x7f0700db;
    public static final int ic_expand_00004 = 0x7f0700dc;
    public static final int ic_expand_00005 = 0x7f0700dd;
    public static final int ic_expand_00006 = 0x7f0700de;
    public static final int ic_expand_00007 = 0x7f0700df;
    public static final int ic_expand_00008 = 0x7f0700e0;
    public static final int ic_expand_00009 = 0x7f0700e1;
    public static final int ic_expand_00010 = 0x7f0700e2;
    public static final int ic_expand_00011 = 0x7f0700e3;
    public static final int ic_expand_00012 = 0x7f0700e4;
    public static final int ic_expand_00013 = 0x7f0700e5;
    public static final int ic_expand_00014 = 0x7f0700e6;
    /**
     * Last expand frame, at 0x7f0700e7 = ic_expand_00000 + 15. The next entry, ic_media_pause,
     * jumps to 0x7f07010f.
     */
    public static final int ic_expand_00015 = 0x7f0700e7;
    public static final int ic_media_pause = 0x7f07010f;
    public static final int ic_media_play = 0x7f070110;
    /**
     * Dark and light variants interleave: frame NN dark is 0x7f070111 + 2 * NN, and its light twin
     * is one higher. Tracing NN = 22: 0x111 + 44 = 0x111 + 0x2c = 0x13d, so
     * ic_media_route_connecting_22_dark is 0x7f07013d and _22_light is 0x7f07013e. Frames run from
     * 00 to 22, 46 entries in all, so code picking a frame by index must keep NN within that
     * range.
     */
    public static final int ic_media_route_connecting_00_dark = 0x7f070111;
    public static final int ic_media_route_connecting_00_light = 0x7f070112;
    public static final int ic_media_route_connecting_01_dark = 0x7f070113;
    public static final int ic_media_route_connecting_01_light = 0x7f070114;
    public static final int ic_media_route_connecting_02_dark = 0x7f070115;
    public static final int ic_media_route_connecting_02_light = 0x7f070116;
    public static final int ic_media_route_connecting_03_dark = 0x7f070117;
    public static final int ic_media_route_connecting_03_light = 0x7f070118;
    public static final int ic_media_route_connecting_04_dark = 0x7f070119;
    public static final int ic_media_route_connecting_04_light = 0x7f07011a;
    public static final int ic_media_route_connecting_05_dark = 0x7f07011b;
    public static final int ic_media_route_connecting_05_light = 0x7f07011c;
    public static final int ic_media_route_connecting_06_dark = 0x7f07011d;
    public static final int ic_media_route_connecting_06_light = 0x7f07011e;
    public static final int ic_media_route_connecting_07_dark = 0x7f07011f;
    public static final int ic_media_route_connecting_07_light = 0x7f070120;
    public static final int ic_media_route_connecting_08_dark = 0x7f070121;
    public static final int ic_media_route_connecting_08_light = 0x7f070122;
    public static final int ic_media_route_connecting_09_dark = 0x7f070123;
    public static final int ic_media_route_connecting_09_light = 0x7f070124;
    public static final int ic_media_route_connecting_10_dark = 0x7f070125;
    public static final int ic_media_route_connecting_10_light = 0x7f070126;
    public static final int ic_media_route_connecting_11_dark = 0x7f070127;
    public static final int ic_media_route_connecting_11_light = 0x7f070128;
    public static final int ic_media_route_connecting_12_dark = 0x7f070129;
    public static final int ic_media_route_connecting_12_light = 0x7f07012a;
    public static final int ic_media_route_connecting_13_dark = 0x7f07012b;
    public static final int ic_media_route_connecting_13_light = 0x7f07012c;
    public static final int ic_media_route_connecting_14_dark = 0x7f07012d;
    public static final int ic_media_route_connecting_14_light = 0x7f07012e;
    public static final int ic_media_route_connecting_15_dark = 0x7f07012f;
    public static final int ic_media_route_connecting_15_light = 0x7f070130;
    public static final int ic_media_route_connecting_16_dark = 0x7f070131;
    public static final int ic_media_route_connecting_16_light = 0x7f070132;
    public static final int ic_media_route_connecting_17_dark = 0x7f070133;
    public static final int ic_media_route_connecting_17_light = 0x7f070134;
    public static final int ic_media_route_connecting_18_dark = 0x7f070135;
    public static final int ic_media_route_connecting_18_light = 0x7f070136;
    public static final int ic_media_route_connecting_19_dark = 0x7f070137;
    public static final int ic_media_route_connecting_19_light = 0x7f070138;
    public static final int ic_media_route_connecting_20_dark = 0x7f070139;
    public static final int ic_media_route_connecting_20_light = 0x7f07013a;
    public static final int ic_media_route_connecting_21_dark = 0x7f07013b;
    public static final int ic_media_route_connecting_21_light = 0x7f07013c;
    public static final int ic_media_route_connecting_22_dark = 0x7f07013d;
    public static final int ic_media_route_connecting_22_light = 0x7f07013e;
    /**
     * These two single entries sit between the connecting and on runs, at 0x7f07013f and
     * 0x7f070140. Unlike the paired entries around them, they have no _light counterpart in this
     * class.
     */
    public static final int ic_media_route_disabled_mono_dark = 0x7f07013f;
    public static final int ic_media_route_off_mono_dark = 0x7f070140;
    /**
     * Same interleaving as the connecting run, with base 0x7f070141: frame NN dark is 0x7f070141 +
     * 2 * NN, and light is one more. For example, NN = 5 gives 0x141 + 10 = 0x14b for _05_dark and
     * 0x14c for _05_light. The run again spans 00 to 22 and ends at 0x7f07016e.
     */
    public static final int ic_media_route_on_00_dark = 0x7f070141;
    public static final int ic_media_route_on_00_light = 0x7f070142;
    public static final int ic_media_route_on_01_dark = 0x7f070143;
    public static final int ic_media_route_on_01_light = 0x7f070144;
    public static final int ic_media_route_on_02_dark = 0x7f070145;
    public static final int ic_media_route_on_02_light = 0x7f070146;
    public static final int ic_media_route_on_03_dark = 0x7f070147;
    public static final int ic_media_route_on_03_light = 0x7f070148;
    public static final int ic_media_route_on_04_dark = 0x7f070149;
    public static final int ic_media_route_on_04_light = 0x7f07014a;
    public static final int ic_media_route_on_05_dark = 0x7f07014b;
    public static final int ic_media_route_on_05_light = 0x7f07014c;
    public static final int ic_media_route_on_06_dark = 0x7f07014d;
    public static final int ic_media_route_on_06_light = 0x7f07014e;
    public static final int ic_media_route_on_07_dark = 0x7f07014f;
    public static final int ic_media_route_on_07_light = 0x7f070150;
    public static final int ic_media_route_on_08_dark = 0x7f070151;
    public static final int ic_media_route_on_08_light = 0x7f070152;
    public static final int ic_media_route_on_09_dark = 0x7f070153;
    public static final int ic_media_route_on_09_light = 0x7f070154;
    public static final int ic_media_route_on_10_dark = 0x7f070155;
    public static final int ic_media_route_on_10_light = 0x7f070156;
    public static final int ic_media_route_on_11_dark = 0x7f070157;
    public static final int ic_media_route_on_11_light = 0x7f070158;
    public static final int ic_media_route_on_12_dark = 0x7f070159;
    public static final int ic_media_route_on_12_light = 0x7f07015a;
    public static final int ic_media_route_on_13_dark = 0x7f07015b;
    public static final int ic_media_route_on_13_light = 0x7f07015c;
    public static final int ic_media_route_on_14_dark = 0x7f07015d;
    public static final int ic_media_route_on_14_light = 0x7f07015e;
    public static final int ic_media_route_on_15_dark = 0x7f07015f;
    public static final int ic_media_route_on_15_light = 0x7f070160;
    public static final int ic_media_route_on_16_dark = 0x7f070161;
    public static final int ic_media_route_on_16_light = 0x7f070162;
    public static final int ic_media_route_on_17_dark = 0x7f070163;
    public static final int ic_media_route_on_17_light = 0x7f070164;
    public static final int ic_media_route_on_18_dark = 0x7f070165;
    public static final int ic_media_route_on_18_light = 0x7f070166;
    public static final int ic_media_route_on_19_dark = 0x7f070167;
    public static final int ic_media_route_on_19_light = 0x7f070168;
    public static final int ic_media_route_on_20_dark = 0x7f070169;
    public static final int ic_media_route_on_20_light = 0x7f07016a;
    public static final int ic_media_route_on_21_dark = 0x7f07016b;
    public static final int ic_media_route_on_21_light = 0x7f07016c;
    public static final int ic_media_route_on_22_dark = 0x7f07016d;
    public static final int ic_media_route_on_22_light = 0x7f07016e;
    /**
     * Follows the numbered on frames directly, at 0x7f07016f, and has no _dark partner here. It is
     * not part of the 2 * NN formula, which ends at NN = 22.
     */
    public static final int ic_media_route_on_light = 0x7f07016f;
    /**
     * From here the values jump again, from 0x7f07016f to 0x7f07017d, and no field holds
     * 0x7f07017f between ic_pause_light and ic_play_dark. Dark and light entries sit next to each
     * other within a pair, but the pairs are not evenly spaced.
     */
    public static final int ic_pause_dark = 0x7f07017d;
    public static final int ic_pause_light = 0x7f07017e;
    public static final int ic_play_dark = 0x7f070180;
    public static final int ic_play_light = 0x7f070181;
    /**
     * ic_speaker_dark through ic_speaker_light run from 0x7f070199 to 0x7f07019c, with the group
     * pair placed between the plain pair. The dark and light forms of one icon are therefore not
     * always adjacent, so each should be looked up by name.
     */
    public static final int ic_speaker_dark = 0x7f070199;
    public static final int ic_speaker_group_dark = 0x7f07019a;
    public static final int ic_speaker_group_light = 0x7f07019b;
    public static final int ic_speaker_light = 0x7f07019c;
    public static final int ic_tv_dark = 0x7f0701aa;
    public static final int ic_tv_light = 0x7f0701ab;
    /**
     * After a jump from ic_tv_light at 0x7f0701ab, the mr_ entries form one contiguous run of
     * seventeen values, from 0x7f0701c5 to 0x7f0701d5.
     */
    public static final int mr_dialog_material_background_dark = 0x7f0701c5;
    public static final int mr_dialog_material_background_light = 0x7f0701c6;
    public static final int mr_ic_audiotrack_light = 0x7f0701c7;
    public static final int mr_ic_cast_dark = 0x7f0701c8;
    public static final int mr_ic_cast_light = 0x7f0701c9;
    public static final int mr_ic_close_dark = 0x7f0701ca;
    public static final int mr_ic_close_light = 0x7f0701cb;
    public static final int mr_ic_media_route_connecting_dark = 0x7f0701cc;
    public static final int mr_ic_media_route_connecting_light = 0x7f0701cd;
    public static final int mr_ic_media_route_mono_dark = 0x7f0701ce;
    public static final int mr_ic_media_route_mono_light = 0x7f0701cf;
    public static final int mr_ic_media_route_on_dark = 0x7f0701d0;
    public static final int mr_ic_media_route_on_light = 0x7f0701d1;
    public static final int mr_ic_pause_dark = 0x7f0701d2;
    public static final int mr_ic_pause_light = 0x7f0701d3;
    public static final int mr_ic_play_dark = 0x7f0701d4;
    public static final int mr_ic_play_light = 0x7f0701d5;
    /**
     * Highest value in the class, 0x7f0701d6, directly after mr_ic_play_light. Any entry placed
     * after it must exceed this value to keep values rising in declaration order.
     */
    public static final int notification_template_icon_bg = 0x7f0701d6;
}
