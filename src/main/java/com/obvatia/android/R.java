package com.obvatia.android;

/**
 * The library's resource ids, written by hand: the app's res/values/public.xml pins each one the
 * library reads to the same number in the app's resource table.
 */
public final class R {
/**
 * Each field is the integer ID of one style resource, matching the ID of the same name in the
 * app's compiled resource table. The fields are static final int literals, so javac copies each
 * value into every class that reads it. Changing a number here alone leaves classes compiled
 * earlier still holding the old number. A value that no longer matches the table makes a style
 * lookup resolve to a different style, or fail with Resources.NotFoundException.
 */
public static final class style {
    /**
     * Every value has the same high 16 bits, 0x7F0A. The top byte 0x7F is the package byte an
     * app's own resources carry, and 0x0A is the type byte shared by all styles here. The low 16
     * bits are the entry index. For example, 2131361925 is 0x7F0A0085, which is entry 133.
     */
    public static final int AlertDialog_AppCompat = 2131361925;
    public static final int AlertDialog_AppCompat_Light = 2131361926;
    public static final int Animation_AppCompat_Dialog = 2131361927;
    public static final int Animation_AppCompat_DropDownUp = 2131361928;
    /**
     * Declaration order does not follow ID order: this value sits below both neighbours. Lookups
     * go only by value, so fields can be reordered, but values must not be renumbered.
     */
    public static final int AppBaseTheme = 2131361798;
    public static final int AppTheme = 2131361799;
    public static final int Base_AlertDialog_AppCompat = 2131361930;
    public static final int Base_AlertDialog_AppCompat_Light = 2131361931;
    public static final int Base_Animation_AppCompat_Dialog = 2131361932;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131361933;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131361935;
    /**
     * Two names that differ only in their tail still get unrelated entry indexes, for example 0x8F
     * here and 0x8E for the TitleBackground field above. Never derive one ID from a neighbour by
     * adding or subtracting.
     */
    public static final int Base_DialogWindowTitle_AppCompat = 2131361934;
    public static final int Base_TextAppearance_AppCompat = 2131361847;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131361848;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131361849;
    public static final int Base_TextAppearance_AppCompat_Button = 2131361823;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131361850;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131361851;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131361852;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131361853;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131361854;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131361855;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131361800;
    public static final int Base_TextAppearance_AppCompat_Large = 2131361856;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131361801;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131361857;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131361858;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131361859;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131361802;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131361860;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131361936;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131361861;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131361862;
    public static final int Base_TextAppearance_AppCompat_Small = 2131361863;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131361803;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131361864;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131361804;
    public static final int Base_TextAppearance_AppCompat_Title = 2131361865;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131361805;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131361866;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131361867;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131361868;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131361869;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131361870;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131361871;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131361872;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131361873;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131361921;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131361937;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131361874;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131361875;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131361876;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131361877;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131361938;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131361878;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131361879;
    /**
     * Base_ThemeOverlay values (entries 155 to 159) are higher than the Base_Theme values declared
     * right after them, which start at entry 88. Names that sort together need not share a range.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131361947;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131361948;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131361949;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131361950;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131361951;
    public static final int Base_Theme_AppCompat = 2131361880;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131361939;
    public static final int Base_Theme_AppCompat_Dialog = 2131361806;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131361794;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131361940;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131361941;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131361942;
    public static final int Base_Theme_AppCompat_Light = 2131361881;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131361943;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131361807;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131361795;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131361944;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131361945;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131361946;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131361808;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131361809;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131361817;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131361818;
    public static final int Base_V21_Theme_AppCompat = 2131361882;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131361883;
    public static final int Base_V21_Theme_AppCompat_Light = 2131361884;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131361885;
    public static final int Base_V22_Theme_AppCompat = 2131361919;
    public static final int Base_V22_Theme_AppCompat_Light = 2131361920;
    public static final int Base_V23_Theme_AppCompat = 2131361922;
    public static final int Base_V23_Theme_AppCompat_Light = 2131361923;
    public static final int Base_V7_Theme_AppCompat = 2131361952;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131361953;
    public static final int Base_V7_Theme_AppCompat_Light = 2131361954;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131361955;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131361956;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131361957;
    /**
     * Base_Widget_AppCompat values mix two bands: entries 166 to 182 for some names and 94 to 123
     * for others. For example, Base_Widget_AppCompat_ActionBar_TabText is entry 94, while
     * ActionBar itself is 166.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131361958;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131361959;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131361960;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131361886;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131361887;
    public static final int Base_Widget_AppCompat_ActionButton = 2131361888;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131361889;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131361890;
    public static final int Base_Widget_AppCompat_ActionMode = 2131361961;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131361962;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131361819;
    public static final int Base_Widget_AppCompat_Button = 2131361891;
    public static final int Base_Widget_AppCompat_ButtonBar = 2131361895;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131361964;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131361892;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131361893;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131361963;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131361924;
    public static final int Base_Widget_AppCompat_Button_Small = 2131361894;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131361896;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131361897;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131361965;
    /**
     * This is the lowest value in the class, 0x7F0A0000, entry 0. No field here may fall below it
     * while keeping the 0x7F0A prefix.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131361792;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131361966;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131361898;
    public static final int Base_Widget_AppCompat_EditText = 2131361820;
    public static final int Base_Widget_AppCompat_ImageButton = 2131361899;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131361967;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131361968;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131361969;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131361900;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131361901;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131361902;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131361903;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131361904;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131361905;
    public static final int Base_Widget_AppCompat_ListView = 2131361906;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131361907;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131361908;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131361909;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131361910;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131361970;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131361810;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131361811;
    public static final int Base_Widget_AppCompat_RatingBar = 2131361911;
    public static final int Base_Widget_AppCompat_SearchView = 2131361971;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131361972;
    public static final int Base_Widget_AppCompat_SeekBar = 2131361912;
    public static final int Base_Widget_AppCompat_Spinner = 2131361913;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131361796;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131361914;
    public static final int Base_Widget_AppCompat_Toolbar = 2131361973;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131361915;
    public static final int Base_Widget_Design_TabLayout = 2131361974;
    /**
     * The MessengerButton values are consecutive from entry 193, but the MessengerButtonText
     * fields declared next take 200 to 206. Meanwhile MessengerButton_Blue and the rest, declared
     * later, take 194 to 199. Read each value from its own line rather than from its place in the
     * list.
     */
    public static final int MessengerButton = 2131361985;
    public static final int MessengerButtonText = 2131361992;
    public static final int MessengerButtonText_Blue = 2131361993;
    public static final int MessengerButtonText_Blue_Large = 2131361994;
    public static final int MessengerButtonText_Blue_Small = 2131361995;
    public static final int MessengerButtonText_White = 2131361996;
    public static final int MessengerButtonText_White_Large = 2131361997;
    public static final int MessengerButtonText_White_Small = 2131361998;
    public static final int MessengerButton_Blue = 2131361986;
    public static final int MessengerButton_Blue_Large = 2131361987;
    public static final int MessengerButton_Blue_Small = 2131361988;
    public static final int MessengerButton_White = 2131361989;
    public static final int MessengerButton_White_Large = 2131361990;
    public static final int MessengerButton_White_Small = 2131361991;
    /**
     * Platform_ values are scattered across entries 20 to 34 and 124 to 126. A style's
     * version-style suffix in its name says nothing about where its ID lies.
     */
    public static final int Platform_AppCompat = 2131361812;
    public static final int Platform_AppCompat_Light = 2131361813;
    public static final int Platform_ThemeOverlay_AppCompat = 2131361916;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131361917;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131361918;
    public static final int Platform_V11_AppCompat = 2131361814;
    public static final int Platform_V11_AppCompat_Light = 2131361815;
    public static final int Platform_V14_AppCompat = 2131361825;
    public static final int Platform_V14_AppCompat_Light = 2131361826;
    public static final int Platform_Widget_AppCompat_Spinner = 2131361816;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131361833;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131361834;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131361835;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131361836;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131361837;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131361838;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131361844;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131361839;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131361840;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131361841;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131361842;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131361843;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131361845;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131361846;
    /**
     * The TextAppearance_AppCompat run counts up by one per field in declaration order, from
     * 0x7F0A00D6 (entry 214) here. This is a feature of this table only and gives no rule for
     * placing new entries.
     */
    public static final int TextAppearance_AppCompat = 2131362006;
    public static final int TextAppearance_AppCompat_Body1 = 2131362007;
    public static final int TextAppearance_AppCompat_Body2 = 2131362008;
    public static final int TextAppearance_AppCompat_Button = 2131362009;
    public static final int TextAppearance_AppCompat_Caption = 2131362010;
    public static final int TextAppearance_AppCompat_Display1 = 2131362011;
    public static final int TextAppearance_AppCompat_Display2 = 2131362012;
    public static final int TextAppearance_AppCompat_Display3 = 2131362013;
    public static final int TextAppearance_AppCompat_Display4 = 2131362014;
    public static final int TextAppearance_AppCompat_Headline = 2131362015;
    public static final int TextAppearance_AppCompat_Inverse = 2131362016;
    public static final int TextAppearance_AppCompat_Large = 2131362017;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131362018;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131362019;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131362020;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131362021;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131362022;
    public static final int TextAppearance_AppCompat_Medium = 2131362023;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131362024;
    public static final int TextAppearance_AppCompat_Menu = 2131362025;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131362026;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131362027;
    public static final int TextAppearance_AppCompat_Small = 2131362028;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131362029;
    public static final int TextAppearance_AppCompat_Subhead = 2131362030;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131362031;
    public static final int TextAppearance_AppCompat_Title = 2131362032;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131362033;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131362034;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131362035;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131362036;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131362037;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131362038;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131362039;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131362040;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131362041;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131362042;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131362043;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131362044;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131362045;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131362046;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131362047;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131362048;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131362049;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131362050;
    public static final int TextAppearance_Design_Counter = 2131362051;
    public static final int TextAppearance_Design_Counter_Overflow = 2131362052;
    public static final int TextAppearance_Design_Error = 2131362053;
    public static final int TextAppearance_Design_Hint = 2131362054;
    public static final int TextAppearance_Design_Snackbar_Message = 2131362055;
    public static final int TextAppearance_Design_Tab = 2131362056;
    /**
     * The StatusBar text appearance IDs (entries 35 to 39) sit far below the
     * TextAppearance_AppCompat run that surrounds them by name. As everywhere in this class, name
     * order and ID order are independent.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131361827;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131361828;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131361829;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131361830;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131361831;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131362057;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131362058;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131362059;
    public static final int ThemeOverlay_AppCompat = 2131362075;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131362076;
    public static final int ThemeOverlay_AppCompat_Dark = 2131362077;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131362078;
    public static final int ThemeOverlay_AppCompat_Light = 2131362079;
    public static final int Theme_AppCompat = 2131362060;
    public static final int Theme_AppCompat_CompactMenu = 2131362061;
    public static final int Theme_AppCompat_Dialog = 2131362062;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131362065;
    public static final int Theme_AppCompat_Dialog_Alert = 2131362063;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131362064;
    public static final int Theme_AppCompat_Light = 2131362066;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131362067;
    public static final int Theme_AppCompat_Light_Dialog = 2131362068;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131362071;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131362069;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131362070;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131362072;
    public static final int Theme_AppCompat_NoActionBar = 2131362073;
    /**
     * Like every field here, this value is unique within the class. A duplicate would make two
     * names load the same style, with no error at compile time or at lookup.
     */
    public static final int Theme_IAPTheme = 2131362074;
    public static final int ToolbarSubtitleAppearance = 2131362080;
    public static final int Widget_AppCompat_ActionBar = 2131362081;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131362082;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131362083;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131362084;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131362085;
    public static final int Widget_AppCompat_ActionButton = 2131362086;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131362087;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131362088;
    public static final int Widget_AppCompat_ActionMode = 2131362089;
    public static final int Widget_AppCompat_ActivityChooserView = 2131362090;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131362091;
    public static final int Widget_AppCompat_Button = 2131362092;
    public static final int Widget_AppCompat_Button_Borderless = 2131362093;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131362094;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131362095;
    public static final int Widget_AppCompat_Button_Colored = 2131362096;
    public static final int Widget_AppCompat_Button_Small = 2131362097;
    public static final int Widget_AppCompat_ButtonBar = 2131362098;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131362099;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131362100;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131362101;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131362102;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131362103;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131362104;
    public static final int Widget_AppCompat_EditText = 2131362105;
    public static final int Widget_AppCompat_ImageButton = 2131362106;
    public static final int Widget_AppCompat_Light_ActionBar = 2131362107;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131362108;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131362109;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131362110;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131362111;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131362112;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131362113;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131362114;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131362115;
    public static final int Widget_AppCompat_Light_ActionButton = 2131362116;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131362117;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131362118;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131362119;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131362120;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131362121;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131362122;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131362123;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131362124;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131362125;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131362126;
    public static final int Widget_AppCompat_Light_SearchView = 2131362127;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131362128;
    public static final int Widget_AppCompat_ListPopupWindow = 2131362129;
    public static final int Widget_AppCompat_ListView = 2131362130;
    public static final int Widget_AppCompat_ListView_DropDown = 2131362131;
    public static final int Widget_AppCompat_ListView_Menu = 2131362132;
    public static final int Widget_AppCompat_PopupMenu = 2131362133;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131362134;
    public static final int Widget_AppCompat_PopupWindow = 2131362135;
    public static final int Widget_AppCompat_ProgressBar = 2131362136;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131362137;
    public static final int Widget_AppCompat_RatingBar = 2131362138;
    public static final int Widget_AppCompat_SearchView = 2131362139;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131362140;
    public static final int Widget_AppCompat_SeekBar = 2131362141;
    public static final int Widget_AppCompat_Spinner = 2131362142;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131362143;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131362144;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131362145;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131362146;
    public static final int Widget_AppCompat_Toolbar = 2131362147;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131362148;
    public static final int Widget_Design_AppBarLayout = 2131362149;
    public static final int Widget_Design_CollapsingToolbar = 2131362150;
    public static final int Widget_Design_CoordinatorLayout = 2131362151;
    public static final int Widget_Design_FloatingActionButton = 2131362152;
    public static final int Widget_Design_NavigationView = 2131362153;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131362154;
    public static final int Widget_Design_Snackbar = 2131362155;
    /**
     * This ID is entry 1 (0x7F0A0001), far from the other Widget_Design values, which run from
     * 0x7F0A0175 up. IDs are not grouped by name prefix.
     */
    public static final int Widget_Design_TabLayout = 2131361793;
    public static final int Widget_Design_TextInputLayout = 2131362156;
    /**
     * From here on the names are lower case, and their entry indexes continue upward from the
     * capitalized block without overlap. Example: 2131362157 is entry 365 (0x16D), one above
     * ToolbarSubtitleAppearance's neighbours in the Widget run ending at entry 364.
     */
    public static final int activity_intro = 2131362157;
    public static final int btn_form_second_action = 2131362158;
    public static final int btn_form_submit = 2131362159;
    public static final int button = 2131362160;
    public static final int button_accent = 2131362161;
    public static final int button_borderless_accent = 2131362162;
    public static final int button_borderless_container = 2131362163;
    public static final int button_borderless_container_vertical = 2131362164;
    public static final int button_borderless_inverse = 2131362165;
    public static final int button_borderless_primary = 2131362166;
    public static final int button_borderless_text = 2131362167;
    public static final int button_primary = 2131362168;
    public static final int button_primary_inverse = 2131362169;
    public static final int button_theme_dark = 2131362170;
    public static final int card = 2131362171;
    /**
     * These IDs sit in the same 0x7F0A range as the app's own styles. Styles a library brings in
     * are numbered together with the app's, so their values are fixed only for this build of the
     * table.
     */
    public static final int com_facebook_button = 2131362172;
    public static final int com_facebook_button_like = 2131362173;
    public static final int com_facebook_button_send = 2131362174;
    public static final int com_facebook_button_share = 2131362175;
    public static final int com_facebook_loginview_default_style = 2131362176;
    public static final int com_facebook_loginview_silver_style = 2131362177;
    public static final int common_block_horizontal = 2131362178;
    public static final int common_block_vertical = 2131362179;
    public static final int common_card_container = 2131362180;
    public static final int common_container = 2131362181;
    public static final int common_container_dim = 2131362182;
    public static final int common_container_primary_light = 2131362183;
    public static final int common_inline_horizontal = 2131362184;
    public static final int common_inline_vertical = 2131362185;
    public static final int dialog_body = 2131362186;
    public static final int dialog_body_title = 2131362187;
    public static final int dialog_container = 2131362188;
    public static final int dialog_form_row = 2131362189;
    public static final int dialog_icon = 2131362190;
    public static final int dialog_icon_large = 2131362191;
    public static final int dialog_title = 2131362192;
    public static final int divider = 2131362193;
    public static final int divider_inverse = 2131362194;
    public static final int divider_thick = 2131362195;
    public static final int form_button_container = 2131362196;
    public static final int form_button_container_centered = 2131362197;
    public static final int form_button_container_vertical = 2131362198;
    public static final int form_button_note = 2131362199;
    public static final int form_col = 2131362200;
    public static final int form_helper = 2131362201;
    public static final int form_helper_error = 2131362202;
    public static final int form_label = 2131362203;
    public static final int form_label_horizontal = 2131362204;
    public static final int form_row = 2131362205;
    public static final int form_wrapper = 2131362206;
    public static final int header = 2131362207;
    public static final int header_description = 2131362208;
    public static final int header_dim = 2131362209;
    public static final int header_dim_description = 2131362210;
    public static final int header_icon = 2131362211;
    public static final int header_text = 2131362212;
    public static final int header_text_primary = 2131362213;
    public static final int list_cards_wrapper = 2131362214;
    public static final int list_header = 2131362215;
    public static final int list_header_link = 2131362216;
    public static final int list_header_primary = 2131362217;
    public static final int list_item = 2131362218;
    public static final int list_item_button_wrapper = 2131362219;
    public static final int list_item_description = 2131362220;
    public static final int list_item_description_small = 2131362221;
    public static final int list_item_icon = 2131362222;
    public static final int list_item_icon_extra_large = 2131362223;
    public static final int list_item_icon_large = 2131362224;
    public static final int list_item_icon_small = 2131362225;
    public static final int list_item_icon_xsmall = 2131362226;
    public static final int list_item_large = 2131362227;
    public static final int list_item_meta_control = 2131362228;
    public static final int list_item_meta_icon = 2131362229;
    public static final int list_item_meta_icon_small = 2131362230;
    public static final int list_item_meta_text = 2131362231;
    public static final int list_item_meta_wrapper = 2131362232;
    public static final int list_item_small = 2131362233;
    public static final int list_item_text_wrapper = 2131362234;
    public static final int list_item_title = 2131362235;
    public static final int list_item_title_large = 2131362236;
    public static final int list_item_title_small = 2131362237;
    public static final int list_item_title_small_bold = 2131362238;
    public static final int list_items_wrapper = 2131362239;
    /**
     * Entry indexes jump here from 447 to 453, so consecutive fields need not have consecutive
     * values. Only uniqueness within the 0x7F0A range is kept.
     */
    public static final int tab_layout = 2131362245;
    public static final int tab_layout_text = 2131362246;
    /**
     * This is the highest value in the class, 0x7F0A01C7, entry 455. The entry field is 16 bits
     * wide, so the range holds at most 65536 styles, well above this count.
     */
    public static final int tooltip_bubble_text = 2131362247;
}

/**
 * Each constant is an Android resource ID of the form 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x0d for every color here, and a 16-bit entry index. The values must match the resource table
 * packaged with the app. Changing one points lookups at a different color, or at none.
 */
public static final class color {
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
    public color() {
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

/**
 * These are dimension resource IDs with the same 0xPPTTEEEE layout as the color IDs, but with type
 * byte 0x09. Entries here run from 0x00 to 0xaa, and each index appears once.
 */
public static final class dimen {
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
    public dimen() {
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

    public static final class string {
        public static final int error_msg=0x7f070100;
        public static final int error_401_msg=0x7f070101;
        public static final int error_404_msg=0x7f070102;
        public static final int error_500_msg=0x7f070103;
        public static final int error_503_msg=0x7f070104;
        public static final int error_connection_msg=0x7f070105;
        public static final int progress_msg=0x7f070106;
        public static final int cashback_balance_summary=0x7f070107;
    }

    public static final class layout {
        public static final int activity_update=0x7f030100;
    }

    public static final class id {
        public static final int update_title=0x7f0e0100;
        public static final int update_description=0x7f0e0101;
        public static final int update_button=0x7f0e0102;
        public static final int update_later_button=0x7f0e0103;
    }
}
