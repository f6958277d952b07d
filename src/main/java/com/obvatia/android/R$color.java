package com.obvatia.android;

/**
 * Each constant is an Android resource ID of the form 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x0d for every color here, and a 16-bit entry index. The values must match the resource table
 * packaged with the app. Changing one points lookups at a different color, or at none.
 */
public final class R$color {
    /**
     * IDs do not follow name order. This entry is 0x81 while abc_input_method_navigation_guard
     * below is 0x00, so a neighbour's value says nothing about the next one's.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f0d0081;
    public static final int abc_background_cache_hint_selector_material_light=0x7f0d0082;
    public static final int abc_color_highlight_material=0x7f0d0083;
    public static final int abc_input_method_navigation_guard=0x7f0d0000;
    public static final int abc_primary_text_disable_only_material_dark=0x7f0d0084;
    public static final int abc_primary_text_disable_only_material_light=0x7f0d0085;
    public static final int abc_primary_text_material_dark=0x7f0d0086;
    public static final int abc_primary_text_material_light=0x7f0d0087;
    public static final int abc_search_url_text=0x7f0d0088;
    public static final int abc_search_url_text_normal=0x7f0d0001;
    public static final int abc_search_url_text_pressed=0x7f0d0002;
    public static final int abc_search_url_text_selected=0x7f0d0003;
    public static final int abc_secondary_text_material_dark=0x7f0d0089;
    public static final int abc_secondary_text_material_light=0x7f0d008a;
    public static final int accent=0x7f0d0004;
    public static final int accent_dark=0x7f0d0005;
    public static final int accent_light=0x7f0d0006;
    public static final int accent_material_dark=0x7f0d0007;
    public static final int accent_material_light=0x7f0d0008;
    public static final int activity_background=0x7f0d0009;
    public static final int activity_background_dim=0x7f0d000a;
    public static final int background_floating_material_dark=0x7f0d000b;
    public static final int background_floating_material_light=0x7f0d000c;
    public static final int background_material_dark=0x7f0d000d;
    public static final int background_material_light=0x7f0d000e;
    public static final int bright_foreground_disabled_material_dark=0x7f0d000f;
    public static final int bright_foreground_disabled_material_light=0x7f0d0010;
    public static final int bright_foreground_inverse_material_dark=0x7f0d0011;
    public static final int bright_foreground_inverse_material_light=0x7f0d0012;
    public static final int bright_foreground_material_dark=0x7f0d0013;
    public static final int bright_foreground_material_light=0x7f0d0014;
    public static final int button_material_dark=0x7f0d0015;
    public static final int button_material_light=0x7f0d0016;
    /**
     * This is a blank final with no initializer, and Java requires the static block to assign it
     * exactly once. Because of that it is not a compile-time constant. It cannot serve as a switch
     * case label or an annotation value, and callers read it at run time instead of inlining it
     * like the literal IDs.
     */
    public static final int chip_background;
    public static final int chip_background_selected;
    public static final int colorCta=0x7f0d0019;
    public static final int colorCtaDim=0x7f0d001a;
    public static final int colorDark=0x7f0d001b;
    public static final int colorImp=0x7f0d001c;
    public static final int colorImpDim=0x7f0d001d;
    public static final int colorLight=0x7f0d001e;
    public static final int colorLnk=0x7f0d001f;
    public static final int colorLnkDim=0x7f0d0020;
    public static final int colorMed=0x7f0d0021;
    public static final int colorXDark=0x7f0d0022;
    public static final int colorXLight=0x7f0d0023;
    public static final int colorXXDark=0x7f0d0024;
    public static final int colorXXLight=0x7f0d0025;
    public static final int colorXXXDark=0x7f0d0026;
    public static final int colorXXXLight=0x7f0d0027;
    /**
     * The com_facebook_* and common_signin_* colors share the same 0x7f0d type range as the app's
     * own colors. Every name in this class must still hold a distinct entry index.
     */
    public static final int com_facebook_blue=0x7f0d0028;
    public static final int com_facebook_button_background_color=0x7f0d0029;
    public static final int com_facebook_button_background_color_disabled=0x7f0d002a;
    public static final int com_facebook_button_background_color_pressed=0x7f0d002b;
    public static final int com_facebook_button_like_background_color_selected=0x7f0d002c;
    public static final int com_facebook_button_login_silver_background_color=0x7f0d002d;
    public static final int com_facebook_button_login_silver_background_color_pressed=0x7f0d002e;
    public static final int com_facebook_button_send_background_color=0x7f0d002f;
    public static final int com_facebook_button_send_background_color_pressed=0x7f0d0030;
    public static final int com_facebook_likeboxcountview_border_color=0x7f0d0031;
    public static final int com_facebook_likeboxcountview_text_color=0x7f0d0032;
    public static final int com_facebook_likeview_text_color=0x7f0d0033;
    public static final int com_facebook_share_button_text_color=0x7f0d0034;
    public static final int common_action_bar_splitter=0x7f0d0035;
    public static final int common_signin_btn_dark_text_default=0x7f0d0036;
    public static final int common_signin_btn_dark_text_disabled=0x7f0d0037;
    public static final int common_signin_btn_dark_text_focused=0x7f0d0038;
    public static final int common_signin_btn_dark_text_pressed=0x7f0d0039;
    public static final int common_signin_btn_default_background=0x7f0d003a;
    public static final int common_signin_btn_light_text_default=0x7f0d003b;
    public static final int common_signin_btn_light_text_disabled=0x7f0d003c;
    public static final int common_signin_btn_light_text_focused=0x7f0d003d;
    public static final int common_signin_btn_light_text_pressed=0x7f0d003e;
    public static final int common_signin_btn_text_dark=0x7f0d008b;
    public static final int common_signin_btn_text_light=0x7f0d008c;
    public static final int control_highlight=0x7f0d003f;
    public static final int design_fab_shadow_end_color=0x7f0d0040;
    public static final int design_fab_shadow_mid_color=0x7f0d0041;
    public static final int design_fab_shadow_start_color=0x7f0d0042;
    public static final int design_fab_stroke_end_inner_color=0x7f0d0043;
    public static final int design_fab_stroke_end_outer_color=0x7f0d0044;
    public static final int design_fab_stroke_top_inner_color=0x7f0d0045;
    public static final int design_fab_stroke_top_outer_color=0x7f0d0046;
    public static final int design_snackbar_background_color=0x7f0d0047;
    public static final int design_textinput_error_color=0x7f0d0048;
    public static final int dim_foreground_disabled_material_dark=0x7f0d0049;
    public static final int dim_foreground_disabled_material_light=0x7f0d004a;
    public static final int dim_foreground_material_dark=0x7f0d004b;
    public static final int dim_foreground_material_light=0x7f0d004c;
    public static final int divider=0x7f0d004d;
    public static final int divider_inverse=0x7f0d004e;
    public static final int error_color=0x7f0d004f;
    public static final int foreground_material_dark=0x7f0d0050;
    public static final int foreground_material_light=0x7f0d0051;
    public static final int green_download=0x7f0d0052;
    public static final int highlighted_text_material_dark=0x7f0d0053;
    public static final int highlighted_text_material_light=0x7f0d0054;
    public static final int hint_foreground_material_dark=0x7f0d0055;
    public static final int hint_foreground_material_light=0x7f0d0056;
    public static final int material_blue_grey_800=0x7f0d0057;
    public static final int material_blue_grey_900=0x7f0d0058;
    public static final int material_blue_grey_950=0x7f0d0059;
    public static final int material_deep_teal_200=0x7f0d005a;
    public static final int material_deep_teal_500=0x7f0d005b;
    public static final int material_grey_100=0x7f0d005c;
    public static final int material_grey_300=0x7f0d005d;
    public static final int material_grey_50=0x7f0d005e;
    public static final int material_grey_600=0x7f0d005f;
    public static final int material_grey_800=0x7f0d0060;
    public static final int material_grey_850=0x7f0d0061;
    public static final int material_grey_900=0x7f0d0062;
    public static final int primary=0x7f0d0063;
    public static final int primary_background=0x7f0d0064;
    public static final int primary_dark=0x7f0d0065;
    public static final int primary_dark_material_dark=0x7f0d0066;
    public static final int primary_dark_material_light=0x7f0d0067;
    public static final int primary_light=0x7f0d0068;
    public static final int primary_material_dark=0x7f0d0069;
    public static final int primary_material_light=0x7f0d006a;
    public static final int primary_text=0x7f0d006b;
    public static final int primary_text_default_material_dark=0x7f0d006c;
    public static final int primary_text_default_material_light=0x7f0d006d;
    public static final int primary_text_disabled_material_dark=0x7f0d006e;
    public static final int primary_text_disabled_material_light=0x7f0d006f;
    public static final int ripple_material_dark=0x7f0d0070;
    public static final int ripple_material_light=0x7f0d0071;
    public static final int secondary_text=0x7f0d0072;
    public static final int secondary_text_default_material_dark=0x7f0d0073;
    public static final int secondary_text_default_material_light=0x7f0d0074;
    public static final int secondary_text_disabled_material_dark=0x7f0d0075;
    public static final int secondary_text_disabled_material_light=0x7f0d0076;
    public static final int success_background=0x7f0d0077;
    public static final int success_color=0x7f0d0078;
    public static final int switch_thumb_disabled_material_dark=0x7f0d0079;
    public static final int switch_thumb_disabled_material_light=0x7f0d007a;
    public static final int switch_thumb_material_dark=0x7f0d008d;
    public static final int switch_thumb_material_light=0x7f0d008e;
    public static final int switch_thumb_normal_material_dark=0x7f0d007b;
    public static final int switch_thumb_normal_material_light=0x7f0d007c;
    public static final int warning_color=0x7f0d007d;
    public static final int warning_light=0x7f0d007e;
    public static final int white=0x7f0d007f;
    public static final int white_70=0x7f0d0080;

    /**
     * Only the static fields are used, and an instance carries no state.
     */
    public R$color() {
    }

    static {
        // 2131558423 is 0x7f0d0017, since 0x7f0d0000 is 2131558400 and adding 23 gives entry 0x17.
        // This fills the gap between button_material_light (0x16) and colorCta (0x19).
        chip_background = 2131558423;
        // 2131558424 is 0x7f0d0018, one past chip_background. Both values must differ from every
        // literal ID above, or two names would resolve to the same color.
        chip_background_selected = 2131558424;
    }
}
