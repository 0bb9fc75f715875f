/*
 * Assigns style and theme names to fixed int values, one public static final int per name, with no
 * methods or mutable state. The values span 2131623936 to 2131624035, and the tab alignment has no
 * effect on them. Callers read a field by name, and the compiler inlines the number into their
 * class.
 */
package com.alterel.resources;

/**
 * Final, with the compiler's default public constructor. Instances carry nothing because every
 * field is static.
 */
public final class StyleRes
{
	/**
	 * Declarations are sorted by name in character-code order, capitals before lower case, while
	 * the values follow another order. ActivityDialog is 2131624015, but the next field,
	 * AlertDialog, is 2131623961.
	 */
	public static final int ActivityDialog							=	2131624015;
	/**
	 * AlertDialog, DialogTitleText, DialogTitle and DialogMessage form one run, 2131623961 to
	 * 2131623964, though the declarations scatter them.
	 */
	public static final int AlertDialog								=	2131623961;
	public static final int ArrowButton								=	2131624011;
	public static final int BackButton								=	2131624012;
	public static final int BottomButton							=	2131623969;
	public static final int CMBDialogContent						=	2131624019;
	public static final int CMBDialogTitle							=	2131624017;
	public static final int CMBDialogTitleBg						=	2131624016;
	public static final int CMBPromote_5_star						=	2131624018;
	public static final int CheckBox								=	2131623966;
	public static final int CustomActionBar							=	2131623949;
	public static final int CustomDialog_no_transparent_no_bg		=	2131624031;
	/**
	 * At 2131624035 this is the largest value. CustomTheme_FindFriends is 2131624034, and the two
	 * LockPattern themes take 2131624032 and 2131624033.
	 */
	public static final int CustomTheme_FindFriendComfirmCode		=	2131624035;
	public static final int CustomTheme_FindFriends					=	2131624034;
	public static final int DialogActivityStyle						=	2131623984;
	public static final int DialogMessage							=	2131623964;
	public static final int DialogTitle								=	2131623963;
	public static final int DialogTitleText							=	2131623962;
	public static final int Dialog_Activity							=	2131623944;
	public static final int FindFriendsCheckBoxStyle				=	2131623960;
	public static final int FindMyFamilyChooseFlag					=	2131624025;
	public static final int FindMyFamilyDialogOk					=	2131624023;
	public static final int FindMyFamilyDialogTitleText				=	2131624024;
	public static final int FirewallSettingsStyle					=	2131623950;
	public static final int FirewallSettingsStyle_Holo				=	2131623951;
	public static final int GameBox_Transparent						=	2131623947;
	public static final int GarySolidDivider						=	2131623971;
	public static final int HorizontalSolidDivider					=	2131623970;
	public static final int InvitationNotifierDialogOk2				=	2131624020;
	public static final int KsToggleButton							=	2131623968;
	public static final int LightGarySolidDivider					=	2131623972;
	public static final int ListCategoryItem						=	2131623983;
	/**
	 * The list group runs ListIcon 2131623977, ListItemTitle 2131623978, ListItemRedTitle
	 * 2131623979, ListItemSummary 2131623980, ListView 2131623981, ListItem 2131623982 and
	 * ListCategoryItem 2131623983.
	 */
	public static final int ListIcon								=	2131623977;
	public static final int ListItem								=	2131623982;
	public static final int ListItemRedTitle						=	2131623979;
	public static final int ListItemSummary							=	2131623980;
	public static final int ListItemTitle							=	2131623978;
	public static final int ListView								=	2131623981;
	public static final int LockPattern_Theme_Applock				=	2131624033;
	public static final int LockPattern_Theme_Dark					=	2131624032;
	public static final int LoginActivity							=	2131624014;
	public static final int MainBlackText							=	2131623973;
	public static final int MainBtmPriText							=	2131623965;
	public static final int MainGrayText							=	2131623974;
	public static final int MainLinkText							=	2131623975;
	public static final int MainLinkText_No_Padding					=	2131623976;
	public static final int MainStyle								=	2131624030;
	/**
	 * MenuItemStyle at 2131623988 begins a run through SetItemHassToggleButton at 2131623996. The
	 * run includes SetTimingStyle, SetSmallTitle, SetItem, SetItem2, SetItemText, SetItemTextTip
	 * and MoreItemTextTip, in that numeric order.
	 */
	public static final int MenuItemStyle							=	2131623988;
	public static final int MoreItemTextTip							=	2131623995;
	public static final int NextButton								=	2131624013;
	public static final int RadioButton								=	2131623967;
	public static final int RateDialogIv							=	2131624006;
	public static final int ReplaceDialogOutAnimation				=	2131623985;
	public static final int ScanResultItemBehaviorDescription		=	2131624028;
	public static final int ScanResultItemBehaviorTitle				=	2131624027;
	public static final int ScanResultItemDialogOkBtn				=	2131624021;
	public static final int ScanResultItemOkBtn						=	2131624022;
	public static final int ScanResultItemTypeAndDate				=	2131624026;
	public static final int SetItem									=	2131623991;
	public static final int SetItem2								=	2131623992;
	public static final int SetItemHassToggleButton					=	2131623996;
	public static final int SetItemText 							=	2131623993;
	public static final int SetItemTextTip							=	2131623994;
	public static final int SetSmallTitle							=	2131623990;
	public static final int SetTimingStyle							=	2131623989;
	public static final int SmsListCheckBoxStyle					=	2131623959;
	public static final int Theme_Transparent						=	2131623953;
	public static final int Theme_Transparent_GrayBg				=	2131623954;
	public static final int TopDivider								=	2131624010;
	/**
	 * At 2131623936 this is the smallest value. It is followed in number by android_ListSeparator
	 * 2131623937, titleBarText 2131623938, my_checkbox_style 2131623939, textLarge 2131623940 and
	 * textSmall 2131623941.
	 */
	public static final int Transparent								=	2131623936;
	public static final int Transparent_Activity					=	2131623945;
	public static final int Transparent_Activity_SmartBar			=	2131623946;
	public static final int Transparent_Fullscreen					=	2131623952;
	public static final int VirusDialogBottom						=	2131624002;
	public static final int VirusDialogCancel						=	2131624003;
	public static final int VirusDialogContent						=	2131624001;
	public static final int VirusDialogGreenBottom					=	2131624004;
	public static final int VirusDialogOk2							=	2131624005;
	public static final int VirusDialogTitle						=	2131623999;
	/**
	 * The VirusDialog fields fill 2131623997 to 2131624005 with no gap, running TitleBg,
	 * TitleBgNoRounder, Title, TitleText, Content, Bottom, Cancel, GreenBottom, Ok2.
	 */
	public static final int VirusDialogTitleBg						=	2131623997;
	public static final int VirusDialogTitleBgNoRounder				=	2131623998;
	public static final int VirusDialogTitleText					=	2131624000;
	public static final int activity_animation						=	2131624007;
	public static final int android_ListSeparator					=	2131623937;
	public static final int antitheft_google_login_title			=	2131624009;
	public static final int antitheft_keyboard						=	2131624008;
	public static final int dialog									=	2131623987;
	public static final int findPwd									=	2131623956;
	public static final int guide									=	2131623948;
	public static final int menushow								=	2131623986;
	public static final int myRatingBar								=	2131624029;
	public static final int my_checkbox_style						=	2131623939;
	public static final int mylistSeparator							=	2131623942;
	public static final int textLarge								=	2131623940;
	/**
	 * The textLevel values are scattered: Middle 2131623943, LLarge 2131623955, Large 2131623957,
	 * Small 2131623958.
	 */
	public static final int textLevelLLarge							=	2131623955;
	public static final int textLevelLarge							=	2131623957;
	public static final int textLevelMiddle							=	2131623943;
	public static final int textLevelSmall							=	2131623958;
	public static final int textSmall								=	2131623941;
	public static final int titleBarText							=	2131623938;
}
