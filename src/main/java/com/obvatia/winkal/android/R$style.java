package com.obvatia.winkal.android;

/**
 * Style resource identifiers for package com.obvatia.winkal.android, with one int constant per
 * style. Every field is public static final with a constant initializer, so Java copies the
 * literal number into each class that reads it at compile time. A class built against an older set
 * of these values keeps the old numbers until it is rebuilt against this one. Mixing the two sets
 * makes a view or theme quietly pick up the wrong style, with no error. The values belong to the
 * resources packaged with this class, so do not store them in preferences, databases or saved
 * state and expect them to name the same style after the styles change. Refer to a style by field
 * name and never by its raw number.
 */
public final class R$style {
    /**
     * Each value packs three parts as 0xPPTTEEEE: the top byte is the package, the next byte is
     * the resource type, and the low 16 bits are the entry within that type. For 0x7f0a0085 that
     * gives package 0x7f, type 0x0a and entry 0x0085, which is 133. Every constant in this class
     * shares the 0x7f0a prefix, so only the entry part tells two styles apart, and no two fields
     * may carry the same entry.
     */
    public static final int AlertDialog_AppCompat = 0x7f0a0085;
    /**
     * The top byte 0x7f is below 0x80, so every value here is a positive int. 0x7f0a0085 is
     * 2131361925 in decimal, the form that appears when an id is logged or printed as a plain
     * number. Search for that decimal, not the hex, when matching a log line to a field.
     */
    public static final int AlertDialog_AppCompat_Light = 0x7f0a0086;
    public static final int Animation_AppCompat_Dialog = 0x7f0a0087;
    public static final int Animation_AppCompat_DropDownUp = 0x7f0a0088;
    /**
     * Entry numbers do not follow name order. AppActionBar holds entry 0x0005, while the
     * AlertDialog and Animation styles above it sit at 0x0085 to 0x0088. Never derive a style's id
     * from a neighbouring field, and never assume ids grow down the list.
     */
    public static final int AppActionBar = 0x7f0a0005;
    public static final int AppBaseTheme = 0x7f0a0006;
    public static final int AppSubtitleTextStyle = 0x7f0a001d;
    public static final int AppTheme = 0x7f0a0007;
    public static final int AppTitleBackground = 0x7f0a0089;
    public static final int AppTitleTextStyle = 0x7f0a001e;
    public static final int Base_AlertDialog_AppCompat = 0x7f0a008a;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f0a008b;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f0a008c;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f0a008d;
    /**
     * Fields are sorted by name in plain character order, not by value, and '_' (0x5F) sorts after
     * every capital letter. That is why Base_DialogWindowTitleBackground_AppCompat comes before
     * Base_DialogWindowTitle_AppCompat, even though its entry 0x008f is higher than the 0x008e
     * below it.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f0a008f;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f0a008e;
    public static final int Base_TextAppearance_AppCompat = 0x7f0a0037;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0a0038;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0a0039;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f0a001f;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0a003a;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0a003b;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0a003c;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0a003d;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0a003e;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0a003f;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0a0008;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f0a0040;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0a0009;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0a0041;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0a0042;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0a0043;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0a000a;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0a0044;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0a0090;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0a0045;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0a0046;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f0a0047;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0a000b;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0a0048;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0a000c;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f0a0049;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0a000d;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0a004a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0a004b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0a004c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0a004d;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0a004e;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0a004f;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0a0050;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f0a0051;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0a0081;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0a0091;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0a0052;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0a0053;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0a0054;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0a0055;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0a0092;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0a0056;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0a0057;
    public static final int Base_ThemeOverlay_AppCompat = 0x7f0a009b;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0a009c;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0a009d;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0a009e;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0a009f;
    public static final int Base_Theme_AppCompat = 0x7f0a0058;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0a0093;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f0a000e;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0a0002;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f0a0094;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0a0095;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f0a0096;
    public static final int Base_Theme_AppCompat_Light = 0x7f0a0059;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0a0097;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0a000f;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0a0003;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f0a0098;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0a0099;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0a009a;
    /**
     * Field names replace each '.' of a style name with '_'. A style named with dots, such as
     * Base.V11.Theme.AppCompat.Dialog, would therefore surface as this field. Two styles whose
     * names differ only by '.' versus '_' would map to the same field name, so they cannot both
     * exist.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 0x7f0a0010;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 0x7f0a0011;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 0x7f0a0019;
    public static final int Base_V12_Widget_AppCompat_EditText = 0x7f0a001a;
    public static final int Base_V21_Theme_AppCompat = 0x7f0a005a;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0a005b;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f0a005c;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0a005d;
    public static final int Base_V22_Theme_AppCompat = 0x7f0a007f;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f0a0080;
    public static final int Base_V23_Theme_AppCompat = 0x7f0a0082;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f0a0083;
    public static final int Base_V7_Theme_AppCompat = 0x7f0a00a0;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0a00a1;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f0a00a2;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f0a00a3;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f0a00a4;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0a00a5;
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f0a00a6;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0a00a7;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0a00a8;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0a005e;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0a005f;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f0a0060;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0a0061;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0a0062;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f0a00a9;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0a00aa;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0a001b;
    public static final int Base_Widget_AppCompat_Button = 0x7f0a0063;
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f0a0067;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0a00ac;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f0a0064;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f0a0065;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0a00ab;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f0a0084;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f0a0066;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f0a0068;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f0a0069;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0a00ad;
    /**
     * This field holds entry 0x0000, the lowest in the class. The full value 0x7f0a0000 is still
     * nonzero because the package and type bytes are set. A zero entry part is not a zero id, and
     * no field in this class equals 0, so code that uses 0 to mean "no style" cannot confuse it
     * with any of these.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0a0000;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0a00ae;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0a006a;
    public static final int Base_Widget_AppCompat_EditText = 0x7f0a001c;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f0a006b;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0a00af;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0a00b0;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0a00b1;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0a006c;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0a006d;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0a006e;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0a006f;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0a0070;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0a0071;
    public static final int Base_Widget_AppCompat_ListView = 0x7f0a0072;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0a0073;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0a0074;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0a0075;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0a0076;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0a00b2;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0a0012;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0a0013;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f0a0077;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f0a00b3;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0a00b4;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f0a0078;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f0a0079;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f0a0004;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f0a007a;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f0a00b5;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0a007b;
    public static final int Base_Widget_Design_TabLayout = 0x7f0a00b6;
    public static final int LaughStream = 0x7f0a00b7;
    public static final int LaughStreamItem = 0x7f0a00b8;
    public static final int LaughStreamItemActions = 0x7f0a00b9;
    public static final int LaughStreamItemActionsBtn = 0x7f0a00ba;
    public static final int LaughStreamItemTitle = 0x7f0a00bb;
    public static final int LaughStreamItemWrap = 0x7f0a00bc;
    public static final int LaughStreamMsgOffline = 0x7f0a00bd;
    public static final int MainMenu = 0x7f0a00be;
    public static final int MainMenuItem = 0x7f0a00bf;
    public static final int MainMenuListHeader = 0x7f0a0020;
    public static final int MainMenuListItem = 0x7f0a00c0;
    public static final int MessengerButton = 0x7f0a00c1;
    /**
     * MessengerButtonText and its variants sort ahead of MessengerButton_Blue because 'T' comes
     * before '_'. Their entries, 0x00c8 to 0x00ce, are higher than the MessengerButton_ entries
     * 0x00c2 to 0x00c7 listed after them.
     */
    public static final int MessengerButtonText = 0x7f0a00c8;
    public static final int MessengerButtonText_Blue = 0x7f0a00c9;
    public static final int MessengerButtonText_Blue_Large = 0x7f0a00ca;
    public static final int MessengerButtonText_Blue_Small = 0x7f0a00cb;
    public static final int MessengerButtonText_White = 0x7f0a00cc;
    public static final int MessengerButtonText_White_Large = 0x7f0a00cd;
    public static final int MessengerButtonText_White_Small = 0x7f0a00ce;
    public static final int MessengerButton_Blue = 0x7f0a00c2;
    public static final int MessengerButton_Blue_Large = 0x7f0a00c3;
    public static final int MessengerButton_Blue_Small = 0x7f0a00c4;
    public static final int MessengerButton_White = 0x7f0a00c5;
    public static final int MessengerButton_White_Large = 0x7f0a00c6;
    public static final int MessengerButton_White_Small = 0x7f0a00c7;
    /**
     * The field name keeps the exact spelling of the style name. Renaming the field on its own
     * breaks every reference to it until the style itself carries the same name.
     */
    public static final int MyOwnListSeperatorTextViewStyle = 0x7f0a00cf;
    public static final int Platform_AppCompat = 0x7f0a0014;
    public static final int Platform_AppCompat_Light = 0x7f0a0015;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f0a007c;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f0a007d;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f0a007e;
    public static final int Platform_V11_AppCompat = 0x7f0a0016;
    public static final int Platform_V11_AppCompat_Light = 0x7f0a0017;
    public static final int Platform_V14_AppCompat = 0x7f0a0021;
    public static final int Platform_V14_AppCompat_Light = 0x7f0a0022;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f0a0018;
    public static final int PreferenceSeparator = 0x7f0a00d0;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f0a0029;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0a002a;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f0a002b;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0a002c;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0a002d;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0a002e;
    /**
     * SearchView_MagIcon sorts ahead of the Search_DropDown fields because 'V' comes before '_'.
     * Its entry 0x0034 is still higher than their 0x002f to 0x0033, so here too the list order and
     * the number order differ.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0a0034;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0a002f;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0a0030;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0a0031;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0a0032;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0a0033;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f0a0035;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0a0036;
    public static final int SettingsTheme = 0x7f0a00d1;
    public static final int Splash = 0x7f0a00d2;
    public static final int SplashLoader = 0x7f0a00d3;
    public static final int SplashLogo = 0x7f0a00d4;
    public static final int SplashTagline = 0x7f0a00d5;
    public static final int TextAppearance_AppCompat = 0x7f0a00d6;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f0a00d7;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f0a00d8;
    public static final int TextAppearance_AppCompat_Button = 0x7f0a00d9;
    public static final int TextAppearance_AppCompat_Caption = 0x7f0a00da;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f0a00db;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f0a00dc;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f0a00dd;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f0a00de;
    public static final int TextAppearance_AppCompat_Headline = 0x7f0a00df;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f0a00e0;
    public static final int TextAppearance_AppCompat_Large = 0x7f0a00e1;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0a00e2;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0a00e3;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0a00e4;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0a00e5;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0a00e6;
    public static final int TextAppearance_AppCompat_Medium = 0x7f0a00e7;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0a00e8;
    public static final int TextAppearance_AppCompat_Menu = 0x7f0a00e9;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0a00ea;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0a00eb;
    public static final int TextAppearance_AppCompat_Small = 0x7f0a00ec;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0a00ed;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f0a00ee;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0a00ef;
    public static final int TextAppearance_AppCompat_Title = 0x7f0a00f0;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0a00f1;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0a00f2;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0a00f3;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0a00f4;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0a00f5;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0a00f6;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0a00f7;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0a00f8;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0a00f9;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0a00fa;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f0a00fb;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0a00fc;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0a00fd;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0a00fe;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0a00ff;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0a0100;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0a0101;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x7f0a0102;
    public static final int TextAppearance_Design_Counter = 0x7f0a0103;
    public static final int TextAppearance_Design_Counter_Overflow = 0x7f0a0104;
    public static final int TextAppearance_Design_Error = 0x7f0a0105;
    public static final int TextAppearance_Design_Hint = 0x7f0a0106;
    public static final int TextAppearance_Design_Snackbar_Message = 0x7f0a0107;
    public static final int TextAppearance_Design_Tab = 0x7f0a0108;
    public static final int TextAppearance_StatusBar_EventContent = 0x7f0a0023;
    public static final int TextAppearance_StatusBar_EventContent_Info = 0x7f0a0024;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 0x7f0a0025;
    public static final int TextAppearance_StatusBar_EventContent_Time = 0x7f0a0026;
    public static final int TextAppearance_StatusBar_EventContent_Title = 0x7f0a0027;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0a0109;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0a010a;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0a010b;
    /**
     * ThemeOverlay_ names come before Theme_ names because 'O' (0x4F) sorts ahead of '_' (0x5F).
     * Their entries, 0x011b to 0x011f, are nonetheless higher than those of the Theme_ fields that
     * follow, 0x010c to 0x011a.
     */
    public static final int ThemeOverlay_AppCompat = 0x7f0a011b;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0a011c;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f0a011d;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0a011e;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f0a011f;
    public static final int Theme_AppCompat = 0x7f0a010c;
    public static final int Theme_AppCompat_CompactMenu = 0x7f0a010d;
    public static final int Theme_AppCompat_Dialog = 0x7f0a010e;
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0a0111;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f0a010f;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f0a0110;
    public static final int Theme_AppCompat_Light = 0x7f0a0112;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0a0113;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f0a0114;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0a0117;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f0a0115;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0a0116;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0a0118;
    public static final int Theme_AppCompat_NoActionBar = 0x7f0a0119;
    public static final int Theme_IAPTheme = 0x7f0a011a;
    public static final int ToolbarSubtitleAppearance = 0x7f0a0120;
    public static final int Widget_AppCompat_ActionBar = 0x7f0a0121;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0a0122;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0a0123;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0a0124;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0a0125;
    public static final int Widget_AppCompat_ActionButton = 0x7f0a0126;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0a0127;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0a0128;
    public static final int Widget_AppCompat_ActionMode = 0x7f0a0129;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f0a012a;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0a012b;
    public static final int Widget_AppCompat_Button = 0x7f0a012c;
    /**
     * ButtonBar sorts ahead of Button_Borderless because 'B' comes before '_'. Its entry 0x0132 is
     * higher than every Button_ entry that follows it, 0x012d to 0x0131.
     */
    public static final int Widget_AppCompat_ButtonBar = 0x7f0a0132;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0a0133;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f0a012d;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f0a012e;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0a012f;
    public static final int Widget_AppCompat_Button_Colored = 0x7f0a0130;
    public static final int Widget_AppCompat_Button_Small = 0x7f0a0131;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f0a0134;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f0a0135;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0a0136;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0a0137;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0a0138;
    public static final int Widget_AppCompat_EditText = 0x7f0a0139;
    public static final int Widget_AppCompat_ImageButton = 0x7f0a013a;
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f0a013b;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0a013c;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0a013d;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0a013e;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0a013f;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0a0140;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0a0141;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0a0142;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0a0143;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f0a0144;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0a0145;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0a0146;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0a0147;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0a0148;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0a0149;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0a014a;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0a014b;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0a014c;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0a014d;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0a014e;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f0a014f;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0a0150;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f0a0151;
    public static final int Widget_AppCompat_ListView = 0x7f0a0152;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f0a0153;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f0a0154;
    public static final int Widget_AppCompat_PopupMenu = 0x7f0a0155;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0a0156;
    public static final int Widget_AppCompat_PopupWindow = 0x7f0a0157;
    public static final int Widget_AppCompat_ProgressBar = 0x7f0a0158;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0a0159;
    public static final int Widget_AppCompat_RatingBar = 0x7f0a015a;
    public static final int Widget_AppCompat_SearchView = 0x7f0a015b;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f0a015c;
    public static final int Widget_AppCompat_SeekBar = 0x7f0a015d;
    public static final int Widget_AppCompat_Spinner = 0x7f0a015e;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0a015f;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0a0160;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f0a0161;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f0a0162;
    public static final int Widget_AppCompat_Toolbar = 0x7f0a0163;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0a0164;
    public static final int Widget_Design_AppBarLayout = 0x7f0a0165;
    public static final int Widget_Design_CollapsingToolbar = 0x7f0a0166;
    public static final int Widget_Design_CoordinatorLayout = 0x7f0a0167;
    public static final int Widget_Design_FloatingActionButton = 0x7f0a0168;
    public static final int Widget_Design_NavigationView = 0x7f0a0169;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 0x7f0a016a;
    public static final int Widget_Design_Snackbar = 0x7f0a016b;
    /**
     * Widget_Design_TabLayout holds entry 0x0001, next in number to
     * Base_Widget_AppCompat_DrawerArrowToggle at 0x0000, even though the two fields sit far apart
     * by name. Position in this list says nothing about the number.
     */
    public static final int Widget_Design_TabLayout = 0x7f0a0001;
    public static final int Widget_Design_TextInputLayout = 0x7f0a016c;
    public static final int Widget_TextView_ListSeparator = 0x7f0a0028;
    /**
     * Names that start with a lowercase letter come after every uppercase one. Lowercase letters
     * follow both the capitals and '_' in character order, so activity_intro comes after
     * Widget_TextView_ListSeparator. Keep this rule in mind when looking for a field by scanning
     * rather than searching.
     */
    public static final int activity_intro = 0x7f0a016d;
    public static final int btn_form_second_action = 0x7f0a016e;
    public static final int btn_form_submit = 0x7f0a016f;
    public static final int button = 0x7f0a0170;
    public static final int button_accent = 0x7f0a0171;
    public static final int button_borderless_accent = 0x7f0a0172;
    public static final int button_borderless_container = 0x7f0a0173;
    public static final int button_borderless_container_vertical = 0x7f0a0174;
    public static final int button_borderless_inverse = 0x7f0a0175;
    public static final int button_borderless_primary = 0x7f0a0176;
    public static final int button_borderless_text = 0x7f0a0177;
    public static final int button_primary = 0x7f0a0178;
    public static final int button_primary_inverse = 0x7f0a0179;
    public static final int button_theme_dark = 0x7f0a017a;
    public static final int card = 0x7f0a017b;
    public static final int com_facebook_button = 0x7f0a017c;
    public static final int com_facebook_button_like = 0x7f0a017d;
    public static final int com_facebook_button_send = 0x7f0a017e;
    public static final int com_facebook_button_share = 0x7f0a017f;
    public static final int com_facebook_loginview_default_style = 0x7f0a0180;
    public static final int com_facebook_loginview_silver_style = 0x7f0a0181;
    public static final int common_block_horizontal = 0x7f0a0182;
    public static final int common_block_vertical = 0x7f0a0183;
    public static final int common_card_container = 0x7f0a0184;
    public static final int common_container = 0x7f0a0185;
    public static final int common_container_dim = 0x7f0a0186;
    public static final int common_container_primary_light = 0x7f0a0187;
    public static final int common_inline_horizontal = 0x7f0a0188;
    public static final int common_inline_vertical = 0x7f0a0189;
    public static final int dialog_body = 0x7f0a018a;
    public static final int dialog_body_title = 0x7f0a018b;
    public static final int dialog_container = 0x7f0a018c;
    public static final int dialog_form_row = 0x7f0a018d;
    public static final int dialog_icon = 0x7f0a018e;
    public static final int dialog_icon_large = 0x7f0a018f;
    public static final int dialog_title = 0x7f0a0190;
    public static final int divider = 0x7f0a0191;
    public static final int divider_inverse = 0x7f0a0192;
    public static final int divider_thick = 0x7f0a0193;
    public static final int form_button_container = 0x7f0a0194;
    public static final int form_button_container_centered = 0x7f0a0195;
    public static final int form_button_container_vertical = 0x7f0a0196;
    public static final int form_button_note = 0x7f0a0197;
    public static final int form_col = 0x7f0a0198;
    public static final int form_helper = 0x7f0a0199;
    public static final int form_helper_error = 0x7f0a019a;
    public static final int form_label = 0x7f0a019b;
    public static final int form_label_horizontal = 0x7f0a019c;
    public static final int form_row = 0x7f0a019d;
    public static final int form_wrapper = 0x7f0a019e;
    public static final int header = 0x7f0a019f;
    public static final int header_description = 0x7f0a01a0;
    public static final int header_dim = 0x7f0a01a1;
    public static final int header_dim_description = 0x7f0a01a2;
    public static final int header_icon = 0x7f0a01a3;
    public static final int header_text = 0x7f0a01a4;
    public static final int header_text_primary = 0x7f0a01a5;
    public static final int list_cards_wrapper = 0x7f0a01a6;
    public static final int list_header = 0x7f0a01a7;
    public static final int list_header_link = 0x7f0a01a8;
    public static final int list_header_primary = 0x7f0a01a9;
    public static final int list_item = 0x7f0a01aa;
    public static final int list_item_button_wrapper = 0x7f0a01ab;
    public static final int list_item_description = 0x7f0a01ac;
    public static final int list_item_description_small = 0x7f0a01ad;
    public static final int list_item_icon = 0x7f0a01ae;
    public static final int list_item_icon_extra_large = 0x7f0a01af;
    public static final int list_item_icon_large = 0x7f0a01b0;
    public static final int list_item_icon_small = 0x7f0a01b1;
    public static final int list_item_icon_xsmall = 0x7f0a01b2;
    public static final int list_item_large = 0x7f0a01b3;
    public static final int list_item_meta_control = 0x7f0a01b4;
    public static final int list_item_meta_icon = 0x7f0a01b5;
    public static final int list_item_meta_icon_small = 0x7f0a01b6;
    public static final int list_item_meta_text = 0x7f0a01b7;
    public static final int list_item_meta_wrapper = 0x7f0a01b8;
    public static final int list_item_small = 0x7f0a01b9;
    public static final int list_item_text_wrapper = 0x7f0a01ba;
    public static final int list_item_title = 0x7f0a01bb;
    public static final int list_item_title_large = 0x7f0a01bc;
    public static final int list_item_title_small = 0x7f0a01bd;
    public static final int list_item_title_small_bold = 0x7f0a01be;
    public static final int list_items_wrapper = 0x7f0a01bf;
    public static final int pull_to_refresh_header = 0x7f0a01c0;
    public static final int pull_to_refresh_headercontainer = 0x7f0a01c1;
    public static final int pull_to_refresh_last_updated = 0x7f0a01c2;
    public static final int pull_to_refresh_text = 0x7f0a01c3;
    public static final int pull_to_refresh_textwrapper = 0x7f0a01c4;
    public static final int tab_layout = 0x7f0a01c5;
    public static final int tab_layout_text = 0x7f0a01c6;
    /**
     * This is the highest entry, 0x01c7, which is 455. The class holds 456 constants, and none has
     * an entry above 0x01c7. Distinct entries must therefore fill every value from 0x0000 through
     * 0x01c7. A repeated entry would leave a gap somewhere and make two fields resolve to one
     * style.
     */
    public static final int tooltip_bubble_text = 0x7f0a01c7;
}
