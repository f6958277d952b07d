package com.obvatia.android;

/**
 * These are dimension resource IDs with the same 0xPPTTEEEE layout as the color IDs, but with type
 * byte 0x09. Entries here run from 0x00 to 0xaa, and each index appears once.
 */
public final class R$dimen {
    /**
     * Values are not in name order. abc_action_bar_default_height_material is 0x01 while
     * abc_alert_dialog_button_bar_height is 0x00, so look up an ID by its name rather than by its
     * position.
     */
    public static final int abc_action_bar_content_inset_material=0x7f090016;
    public static final int abc_action_bar_default_height_material=0x7f090001;
    public static final int abc_action_bar_default_padding_end_material=0x7f090017;
    public static final int abc_action_bar_default_padding_start_material=0x7f090018;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f090026;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f090027;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f090028;
    public static final int abc_action_bar_progress_bar_size=0x7f090002;
    public static final int abc_action_bar_stacked_max_height=0x7f090029;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f09002a;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f09002b;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f09002c;
    public static final int abc_action_button_min_height_material=0x7f09002d;
    public static final int abc_action_button_min_width_material=0x7f09002e;
    public static final int abc_action_button_min_width_overflow_material=0x7f09002f;
    public static final int abc_alert_dialog_button_bar_height=0x7f090000;
    public static final int abc_button_inset_horizontal_material=0x7f090030;
    public static final int abc_button_inset_vertical_material=0x7f090031;
    public static final int abc_button_padding_horizontal_material=0x7f090032;
    public static final int abc_button_padding_vertical_material=0x7f090033;
    public static final int abc_config_prefDialogWidth=0x7f090005;
    public static final int abc_control_corner_material=0x7f090034;
    public static final int abc_control_inset_material=0x7f090035;
    public static final int abc_control_padding_material=0x7f090036;
    public static final int abc_dialog_fixed_height_major=0x7f090006;
    public static final int abc_dialog_fixed_height_minor=0x7f090007;
    public static final int abc_dialog_fixed_width_major=0x7f090008;
    public static final int abc_dialog_fixed_width_minor=0x7f090009;
    public static final int abc_dialog_list_padding_vertical_material=0x7f090037;
    public static final int abc_dialog_min_width_major=0x7f09000a;
    public static final int abc_dialog_min_width_minor=0x7f09000b;
    public static final int abc_dialog_padding_material=0x7f090038;
    public static final int abc_dialog_padding_top_material=0x7f090039;
    public static final int abc_disabled_alpha_material_dark=0x7f09003a;
    public static final int abc_disabled_alpha_material_light=0x7f09003b;
    public static final int abc_dropdownitem_icon_width=0x7f09003c;
    public static final int abc_dropdownitem_text_padding_left=0x7f09003d;
    public static final int abc_dropdownitem_text_padding_right=0x7f09003e;
    public static final int abc_edit_text_inset_bottom_material=0x7f09003f;
    public static final int abc_edit_text_inset_horizontal_material=0x7f090040;
    public static final int abc_edit_text_inset_top_material=0x7f090041;
    public static final int abc_floating_window_z=0x7f090042;
    public static final int abc_list_item_padding_horizontal_material=0x7f090043;
    public static final int abc_panel_menu_list_width=0x7f090044;
    public static final int abc_search_view_preferred_width=0x7f090045;
    public static final int abc_search_view_text_min_width=0x7f09000c;
    public static final int abc_seekbar_track_background_height_material=0x7f090046;
    public static final int abc_seekbar_track_progress_height_material=0x7f090047;
    public static final int abc_select_dialog_padding_start_material=0x7f090048;
    public static final int abc_switch_padding=0x7f090021;
    public static final int abc_text_size_body_1_material=0x7f090049;
    public static final int abc_text_size_body_2_material=0x7f09004a;
    public static final int abc_text_size_button_material=0x7f09004b;
    public static final int abc_text_size_caption_material=0x7f09004c;
    public static final int abc_text_size_display_1_material=0x7f09004d;
    public static final int abc_text_size_display_2_material=0x7f09004e;
    public static final int abc_text_size_display_3_material=0x7f09004f;
    public static final int abc_text_size_display_4_material=0x7f090050;
    public static final int abc_text_size_headline_material=0x7f090051;
    public static final int abc_text_size_large_material=0x7f090052;
    public static final int abc_text_size_medium_material=0x7f090053;
    public static final int abc_text_size_menu_material=0x7f090054;
    public static final int abc_text_size_small_material=0x7f090055;
    public static final int abc_text_size_subhead_material=0x7f090056;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f090003;
    public static final int abc_text_size_title_material=0x7f090057;
    public static final int abc_text_size_title_material_toolbar=0x7f090004;
    public static final int action_button_margin=0x7f090022;
    public static final int activity_horizontal_margin=0x7f090020;
    public static final int activity_list_margin=0x7f090058;
    public static final int activity_vertical_margin=0x7f09000d;
    public static final int card_horizontal_margin=0x7f090023;
    public static final int card_vertical_margin=0x7f090024;
    /**
     * The six chip_* fields and toolbar_elevation are blank finals set in the static block, so
     * they are not constant expressions. Unlike the literal IDs around them, they cannot be switch
     * case labels or annotation arguments, and other classes read them at run time instead of
     * inlining them.
     */
    public static final int chip_corner_radius;
    public static final int chip_line_spacing;
    public static final int chip_padding;
    public static final int chip_side_padding;
    public static final int chip_spacing;
    public static final int chip_text_size;
    /**
     * The com_facebook_* dimensions occupy entries 0x5f to 0x71 of the same type range as the
     * app's own dimensions, so their indices interleave with the chip_* entries set below.
     */
    public static final int com_facebook_likeboxcountview_border_radius=0x7f09005f;
    public static final int com_facebook_likeboxcountview_border_width=0x7f090060;
    public static final int com_facebook_likeboxcountview_caret_height=0x7f090061;
    public static final int com_facebook_likeboxcountview_caret_width=0x7f090062;
    public static final int com_facebook_likeboxcountview_text_padding=0x7f090063;
    public static final int com_facebook_likeboxcountview_text_size=0x7f090064;
    public static final int com_facebook_likeview_edge_padding=0x7f090065;
    public static final int com_facebook_likeview_internal_padding=0x7f090066;
    public static final int com_facebook_likeview_text_size=0x7f090067;
    public static final int com_facebook_profilepictureview_preset_size_large=0x7f090068;
    public static final int com_facebook_profilepictureview_preset_size_normal=0x7f090069;
    public static final int com_facebook_profilepictureview_preset_size_small=0x7f09006a;
    public static final int com_facebook_share_button_compound_drawable_padding=0x7f09006b;
    public static final int com_facebook_share_button_padding_bottom=0x7f09006c;
    public static final int com_facebook_share_button_padding_left=0x7f09006d;
    public static final int com_facebook_share_button_padding_right=0x7f09006e;
    public static final int com_facebook_share_button_padding_top=0x7f09006f;
    public static final int com_facebook_share_button_text_size=0x7f090070;
    public static final int com_facebook_tooltip_horizontal_padding=0x7f090071;
    public static final int design_appbar_elevation=0x7f090072;
    public static final int design_fab_border_width=0x7f090073;
    public static final int design_fab_content_size=0x7f090074;
    public static final int design_fab_elevation=0x7f090075;
    public static final int design_fab_size_mini=0x7f090076;
    public static final int design_fab_size_normal=0x7f090077;
    public static final int design_fab_translation_z_pressed=0x7f090078;
    public static final int design_navigation_elevation=0x7f090079;
    public static final int design_navigation_icon_padding=0x7f09007a;
    public static final int design_navigation_icon_size=0x7f09007b;
    public static final int design_navigation_max_width=0x7f09007c;
    public static final int design_navigation_padding_bottom=0x7f09007d;
    public static final int design_navigation_padding_top_default=0x7f090025;
    public static final int design_navigation_separator_vertical_padding=0x7f09007e;
    public static final int design_snackbar_action_inline_max_width=0x7f090019;
    public static final int design_snackbar_background_corner_radius=0x7f09001a;
    public static final int design_snackbar_elevation=0x7f09007f;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f09001b;
    public static final int design_snackbar_max_width=0x7f09001c;
    public static final int design_snackbar_min_width=0x7f09001d;
    public static final int design_snackbar_padding_horizontal=0x7f090080;
    public static final int design_snackbar_padding_vertical=0x7f090081;
    public static final int design_snackbar_padding_vertical_2lines=0x7f09001e;
    public static final int design_snackbar_text_size=0x7f090082;
    public static final int design_tab_max_width=0x7f090083;
    public static final int design_tab_scrollable_min_width=0x7f09001f;
    public static final int design_tab_text_size=0x7f090084;
    public static final int design_tab_text_size_2line=0x7f090085;
    public static final int dialog_horizontal_padding=0x7f09000e;
    public static final int dialog_icon=0x7f090086;
    public static final int dialog_icon_large=0x7f09000f;
    public static final int dialog_icon_medium=0x7f090087;
    public static final int dialog_vertical_padding=0x7f090010;
    public static final int disabled_alpha_material_dark=0x7f090088;
    public static final int disabled_alpha_material_light=0x7f090089;
    public static final int elevation=0x7f09008a;
    public static final int elevation_small=0x7f09008b;
    public static final int elevation_xsmall=0x7f09008c;
    public static final int highlight_alpha_material_colored=0x7f09008d;
    public static final int highlight_alpha_material_dark=0x7f09008e;
    public static final int highlight_alpha_material_light=0x7f09008f;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f090090;
    public static final int list_item_height=0x7f090011;
    public static final int list_item_height_large=0x7f090012;
    public static final int list_item_height_small=0x7f090013;
    public static final int notification_large_icon_height=0x7f090091;
    public static final int notification_large_icon_width=0x7f090092;
    public static final int notification_subtext_size=0x7f090093;
    public static final int radius_medium=0x7f090094;
    public static final int radius_small=0x7f090095;
    public static final int sizeL=0x7f090096;
    public static final int sizeM=0x7f090097;
    public static final int sizeNormal=0x7f090098;
    public static final int sizeS=0x7f090099;
    public static final int sizeXL=0x7f09009a;
    public static final int sizeXS=0x7f09009b;
    public static final int sizeXXL=0x7f09009c;
    public static final int sizeXXS=0x7f09009d;
    public static final int sizeXXXL=0x7f09009e;
    public static final int sizeXXXS=0x7f09009f;
    public static final int stroke_medium=0x7f0900a0;
    public static final int stroke_small=0x7f0900a1;
    /**
     * This field is assigned only in the static block below. Its entry, 0xa2, lies between
     * stroke_small (0xa1) and txtL (0xa3).
     */
    public static final int toolbar_elevation;
    public static final int txtL=0x7f0900a3;
    public static final int txtM=0x7f090014;
    public static final int txtS=0x7f0900a4;
    public static final int txtTitle=0x7f0900a5;
    public static final int txtXL=0x7f0900a6;
    public static final int txtXS=0x7f0900a7;
    public static final int txtXXL=0x7f0900a8;
    public static final int txtXXS=0x7f0900a9;
    public static final int txtXXXL=0x7f0900aa;
    public static final int txtXXXS=0x7f090015;

    /**
     * Only the static fields are used, and an instance carries no state.
     */
    public R$dimen() {
    }

    static {
        // 0x7f090000 is 2131296256, so 2131296345 is that base plus 89, giving 0x7f090059. That
        // entry sits right after activity_list_margin (0x58).
        chip_corner_radius = 2131296345;
        // Each following chip_* value adds one: chip_line_spacing is 0x5a, chip_padding 0x5b,
        // chip_side_padding 0x5c, chip_spacing 0x5d and chip_text_size 0x5e. The run ends just
        // before com_facebook_likeboxcountview_border_radius at 0x5f, so inserting another entry
        // here would collide with it.
        chip_line_spacing = 2131296346;
        chip_padding = 2131296347;
        chip_side_padding = 2131296348;
        chip_spacing = 2131296349;
        chip_text_size = 2131296350;
        // 2131296418 minus 2131296256 is 162, which gives 0x7f0900a2. Dropping or repeating any
        // assignment in this block is a compile error, because each blank final must be assigned
        // exactly once.
        toolbar_elevation = 2131296418;
    }
}
