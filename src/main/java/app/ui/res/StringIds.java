/*
 * Maps names to fixed int identifiers, one public static final field each, like the drawable id
 * class in the same package but with every value under the high half 0x7f0e. Names and values both
 * rise in declaration order. Each field is a compile-time constant, so readers get the value
 * copied in when they are compiled.
 */
package app.ui.res;

public final class StringIds {
    /**
     * Starts a contiguous run of 31 entries, from 0x7f0e0000 to 0x7f0e001e, ending at
     * abc_toolbar_collapse_description. Within this run a value is this one plus the entry's
     * zero-based position.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_home_description_format = 0x7f0e0001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0e0002;
    public static final int abc_action_bar_up_description = 0x7f0e0003;
    public static final int abc_action_menu_overflow_description = 0x7f0e0004;
    public static final int abc_action_mode_done = 0x7f0e0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0007;
    public static final int abc_capital_off = 0x7f0e0008;
    public static final int abc_capital_on = 0x7f0e0009;
    public static final int abc_font_family_body_1_material = 0x7f0e000a;
    public static final int abc_font_family_body_2_material = 0x7f0e000b;
    public static final int abc_font_family_button_material = 0x7f0e000c;
    public static final int abc_font_family_caption_material = 0x7f0e000d;
    public static final int abc_font_family_display_1_material = 0x7f0e000e;
    public static final int abc_font_family_display_2_material = 0x7f0e000f;
    public static final int abc_font_family_display_3_material = 0x7f0e0010;
    public static final int abc_font_family_display_4_material = 0x7f0e0011;
    public static final int abc_font_family_headline_material = 0x7f0e0012;
    public static final int abc_font_family_menu_material = 0x7f0e0013;
    public static final int abc_font_family_subhead_material = 0x7f0e0014;
    public static final int abc_font_family_title_material = 0x7f0e0015;
    public static final int abc_search_hint = 0x7f0e0016;
    public static final int abc_searchview_description_clear = 0x7f0e0017;
    public static final int abc_searchview_description_query = 0x7f0e0018;
    public static final int abc_searchview_description_search = 0x7f0e0019;
    public static final int abc_searchview_description_submit = 0x7f0e001a;
    public static final int abc_searchview_description_voice = 0x7f0e001b;
    public static final int abc_shareactionprovider_share_with = 0x7f0e001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e001d;
    public static final int abc_toolbar_collapse_description = 0x7f0e001e;
    /**
     * Jumps from 0x7f0e001e to 0x7f0e0090, then runs without gaps through 0x7f0e009f across
     * sixteen mr_ entries. For example, mr_controller_pause is 0x7f0e0090 + 11 = 0x7f0e009b.
     */
    public static final int mr_button_content_description = 0x7f0e0090;
    public static final int mr_chooser_searching = 0x7f0e0091;
    public static final int mr_chooser_title = 0x7f0e0092;
    public static final int mr_controller_album_art = 0x7f0e0093;
    public static final int mr_controller_casting_screen = 0x7f0e0094;
    public static final int mr_controller_close_description = 0x7f0e0095;
    public static final int mr_controller_collapse_group = 0x7f0e0096;
    public static final int mr_controller_disconnect = 0x7f0e0097;
    public static final int mr_controller_expand_group = 0x7f0e0098;
    public static final int mr_controller_no_info_available = 0x7f0e0099;
    public static final int mr_controller_no_media_selected = 0x7f0e009a;
    public static final int mr_controller_pause = 0x7f0e009b;
    public static final int mr_controller_play = 0x7f0e009c;
    public static final int mr_controller_stop = 0x7f0e009d;
    public static final int mr_system_route_name = 0x7f0e009e;
    public static final int mr_user_route_category_name = 0x7f0e009f;
    /**
     * Last and highest value, 0x7f0e00d1, reached by a jump from 0x7f0e009f. No other field shares
     * this value, so this entry can be told apart by value alone.
     */
    public static final int status_bar_notification_info_overflow = 0x7f0e00d1;
}
