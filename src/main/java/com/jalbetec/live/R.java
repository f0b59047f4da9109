package com.jalbetec.live;

/**
 * Wrapper class for the resource identifiers generated at build time.
 * All resource identifiers point to <tt>int</tt>s.
 */
public final class R {

    public static final class styleable {


        public static final int[] ActionBar = {0x7f010009};

        public static final int ActionBar_title = 0;

        public static final int[] AddFloatingActionButton = {0x7f01000a};

        public static final int AddFloatingActionButton_fab_plusIconColor = 0;

        public static final int[] CircleImageView = {0x7f01000b, 0x7f01000c};

        public static final int CircleImageView_border_width = 0;

        public static final int CircleImageView_border_color = 1;

        public static final int[] CircleIndicator = {0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012};

        public static final int CircleIndicator_ci_radius = 0;

        public static final int CircleIndicator_ci_margin = 1;

        public static final int CircleIndicator_ci_background = 2;

        public static final int CircleIndicator_ci_selected_background = 3;

        public static final int CircleIndicator_ci_gravity = 4;

        public static final int CircleIndicator_ci_mode = 5;

        public static final int[] CirclePageIndicator = {

                android.R.attr.orientation,
                android.R.attr.background,
                0x7f010000,
                0x7f010005,
                0x7f010013,
                0x7f010014,
                0x7f010015,
                0x7f010016,
                0x7f010017
        };

        public static final int CirclePageIndicator_android_orientation = 0;

        public static final int CirclePageIndicator_android_background = 1;

        public static final int CirclePageIndicator_centered = 2;

        public static final int CirclePageIndicator_strokeWidth = 3;

        public static final int CirclePageIndicator_fillColor = 4;

        public static final int CirclePageIndicator_pageColor = 5;

        public static final int CirclePageIndicator_radius = 6;

        public static final int CirclePageIndicator_snap = 7;

        public static final int CirclePageIndicator_strokeColor = 8;

        public static final int[] ConvenientBanner = {0x7f010018};

        public static final int ConvenientBanner_canLoop = 0;

        public static final int[] CustomRatio = {0x7f010019, 0x7f01001a};

        public static final int CustomRatio_rrWidth = 0;

        public static final int CustomRatio_rrHeight = 1;

        public static final int[] DanmakuView = {0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020};

        public static final int DanmakuView_max_row = 0;

        public static final int DanmakuView_pick_interval = 1;

        public static final int DanmakuView_max_running_per_row = 2;

        public static final int DanmakuView_show_debug = 3;

        public static final int DanmakuView_start_Y_offset = 4;

        public static final int DanmakuView_end_Y_offset = 5;

        public static final int[] FloatingActionButton = {

                0x7f010021,
                0x7f010022,
                0x7f010023,
                0x7f010024,
                0x7f010025,
                0x7f010026,
                0x7f010027
        };


        public static final int FloatingActionButton_fab_colorPressed = 0;

        public static final int FloatingActionButton_fab_colorDisabled = 1;

        public static final int FloatingActionButton_fab_colorNormal = 2;

        public static final int FloatingActionButton_fab_icon = 3;

        public static final int FloatingActionButton_fab_size = 4;

        public static final int FloatingActionButton_fab_title = 5;

        public static final int FloatingActionButton_fab_stroke_visible = 6;

        public static final int[] FloatingActionsMenu = {

                0x7f010028,
                0x7f010029,
                0x7f01002a,
                0x7f01002b,
                0x7f01002c,
                0x7f01002d,
                0x7f01002e,
                0x7f01002f
        };


        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;

        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;

        public static final int FloatingActionsMenu_fab_addButtonSize = 2;

        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;

        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;

        public static final int FloatingActionsMenu_fab_labelStyle = 5;

        public static final int FloatingActionsMenu_fab_labelsPosition = 6;

        public static final int FloatingActionsMenu_fab_expandDirection = 7;

        public static final int[] GifTextureView = {0x7f010030, 0x7f010031};

        public static final int GifTextureView_gifSource = 0;

        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = {0x7f010032};

        public static final int GifView_freezesAnimation = 0;

        public static final int[] GlassView = {0x7f010033, 0x7f010034};

        public static final int GlassView_downSampling = 0;

        public static final int GlassView_blurRadius = 1;

        public static final int[] HorizontalListView = {

                android.R.attr.fadingEdgeLength,
                android.R.attr.divider,
                android.R.attr.requiresFadingEdge,
                0x7f010035
        };

        public static final int HorizontalListView_android_fadingEdgeLength = 0;

        public static final int HorizontalListView_android_divider = 1;

        public static final int HorizontalListView_android_requiresFadingEdge = 2;

        public static final int HorizontalListView_dividerWidth = 3;

        public static final int[] Indicator = {0x7f010001, 0x7f010002, 0x7f010003, 0x7f010006, 0x7f010007};

        public static final int Indicator_cursor_color = 0;

        public static final int Indicator_cursor_height = 1;

        public static final int Indicator_cursor_offset = 2;

        public static final int Indicator_tab_color_light = 3;

        public static final int Indicator_tab_color_normal = 4;

        public static final int[] LinePageIndicator = {

                android.R.attr.background,
                0x7f010000,
                0x7f010004,
                0x7f010005,
                0x7f010008,
                0x7f010036,
                0x7f010037
        };

        public static final int LinePageIndicator_android_background = 0;

        public static final int LinePageIndicator_centered = 1;

        public static final int LinePageIndicator_selectedColor = 2;

        public static final int LinePageIndicator_strokeWidth = 3;

        public static final int LinePageIndicator_unselectedColor = 4;

        public static final int LinePageIndicator_lineWidth = 5;

        public static final int LinePageIndicator_gapWidth = 6;

        public static final int[] PagerSlidingTabStrip = {

                0x7f010038,
                0x7f010039,
                0x7f01003a,
                0x7f01003b,
                0x7f01003c,
                0x7f01003d,
                0x7f01003e,
                0x7f01003f,
                0x7f010040,
                0x7f010041,
                0x7f010042,
                0x7f010043,
                0x7f010044,
                0x7f010045
        };


        public static final int PagerSlidingTabStrip_pstsTextColor = 0;

        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 1;

        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 2;

        public static final int PagerSlidingTabStrip_pstsDividerColor = 3;

        public static final int PagerSlidingTabStrip_pstsSelectTextColor = 4;

        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 5;

        public static final int PagerSlidingTabStrip_pstsPaddingOffset = 6;

        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 7;

        public static final int PagerSlidingTabStrip_pstsDividerPadding = 8;

        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 9;

        public static final int PagerSlidingTabStrip_pstsScrollOffset = 10;

        public static final int PagerSlidingTabStrip_pstsTabBackground = 11;

        public static final int PagerSlidingTabStrip_pstsShouldExpand = 12;

        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 13;

        public static final int[] ProgressWheel = {

                0x7f010046,
                0x7f010047,
                0x7f010048,
                0x7f010049,
                0x7f01004a,
                0x7f01004b,
                0x7f01004c,
                0x7f01004d,
                0x7f01004e,
                0x7f01004f,
                0x7f010050,
                0x7f010051,
                0x7f010052,
                0x7f010053
        };


        public static final int ProgressWheel_pwText = 0;

        public static final int ProgressWheel_pwTextColor = 1;

        public static final int ProgressWheel_pwTextSize = 2;

        public static final int ProgressWheel_pwBarColor = 3;

        public static final int ProgressWheel_pwRimColor = 4;

        public static final int ProgressWheel_pwRimWidth = 5;

        public static final int ProgressWheel_pwSpinSpeed = 6;

        public static final int ProgressWheel_pwDelayMillis = 7;

        public static final int ProgressWheel_pwCircleColor = 8;

        public static final int ProgressWheel_pwRadius = 9;

        public static final int ProgressWheel_pwBarWidth = 10;

        public static final int ProgressWheel_pwBarLength = 11;

        public static final int ProgressWheel_pwContourColor = 12;

        public static final int ProgressWheel_pwContourSize = 13;

        public static final int[] PullToRefresh = {

                0x7f010054,
                0x7f010055,
                0x7f010056,
                0x7f010057,
                0x7f010058,
                0x7f010059,
                0x7f01005a,
                0x7f01005b,
                0x7f01005c,
                0x7f01005d,
                0x7f01005e,
                0x7f01005f,
                0x7f010060,
                0x7f010061,
                0x7f010062,
                0x7f010063,
                0x7f010064,
                0x7f010065,
                0x7f010066
        };


        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

        public static final int PullToRefresh_ptrHeaderBackground = 1;

        public static final int PullToRefresh_ptrHeaderTextColor = 2;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

        public static final int PullToRefresh_ptrMode = 4;

        public static final int PullToRefresh_ptrShowIndicator = 5;

        public static final int PullToRefresh_ptrDrawable = 6;

        public static final int PullToRefresh_ptrDrawableStart = 7;

        public static final int PullToRefresh_ptrDrawableEnd = 8;

        public static final int PullToRefresh_ptrOverScroll = 9;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int PullToRefresh_ptrAnimationStyle = 12;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrAdapterViewBackground = 16;

        public static final int PullToRefresh_ptrDrawableTop = 17;

        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] RecyclerView = {

                android.R.attr.orientation,
                0x7f010067,
                0x7f010068,
                0x7f010069,
                0x7f01006a
        };

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_layoutManager = 1;

        public static final int RecyclerView_spanCount = 2;

        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_stackFromEnd = 4;

        public static final int[] RecyclerViewPager = {

                0x7f01006b,
                0x7f01006c,
                0x7f01006d
        };

        public static final int RecyclerViewPager_rvp_triggerOffset = 0;

        public static final int RecyclerViewPager_rvp_flingFactor = 1;

        public static final int RecyclerViewPager_rvp_singlePageFling = 2;

        public static final int[] RotationProgressBar = {

                0x7f01006e,
                0x7f01006f,
                0x7f010070,
                0x7f010071,
                0x7f010072,
                0x7f010073,
                0x7f010074,
                0x7f010075
        };

        public static final int RotationProgressBar_style = 0;

        public static final int RotationProgressBar_rpb_color = 1;

        public static final int RotationProgressBar_rpb_colors = 2;

        public static final int RotationProgressBar_rpb_strokewidth = 3;

        public static final int RotationProgressBar_rpb_sweep_speed = 4;

        public static final int RotationProgressBar_rpb_sweep_min = 5;

        public static final int RotationProgressBar_rpb_sweep_max = 6;

        public static final int RotationProgressBar_rpb_rotation_speed = 7;

        public static final int[] RoundAngleImageView = {0x7f010076, 0x7f010077};

        public static final int RoundAngleImageView_roundWidth = 0;

        public static final int RoundAngleImageView_roundHeight = 1;

        public static final int[] StrokeTextView = {0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b};

        public static final int StrokeTextView_innnerColor = 0;

        public static final int StrokeTextView_outerColor = 1;

        public static final int StrokeTextView_outerWidth = 2;

        public static final int StrokeTextView_isBorderVisible = 3;


        public static final int[] TagCloudLinkView = {

                0x7f01007c,
                0x7f01007d,
                0x7f01007e,
                0x7f01007f,
                0x7f010080,
                0x7f010081
        };


        public static final int TagCloudLinkView_tagLayoutColor = 0;
        public static final int TagCloudLinkView_tagTextColor = 1;
        public static final int TagCloudLinkView_tagTextSize = 2;
        public static final int TagCloudLinkView_isDeletable = 3;
        public static final int TagCloudLinkView_deletableTextColor = 4;
        public static final int TagCloudLinkView_deletableTextSize = 5;


        public static final int[] TagLayout = {0x7f010082, 0x7f010083, 0x7f010084};

        public static final int TagLayout_auto_select_effect = 0;
        public static final int TagLayout_max_select = 1;
        public static final int TagLayout_gravity = 2;

        public static final int[] TitlePageIndicator = {

                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.background,
                0x7f010004,
                0x7f010085,
                0x7f010086,
                0x7f010087,
                0x7f010088,
                0x7f010089,
                0x7f01008a,
                0x7f01008b,
                0x7f01008c,
                0x7f01008d,
                0x7f01008e,
                0x7f01008f
        };


        public static final int TitlePageIndicator_android_textSize = 0;

        public static final int TitlePageIndicator_android_textColor = 1;

        public static final int TitlePageIndicator_android_background = 2;

        public static final int TitlePageIndicator_selectedColor = 3;

        public static final int TitlePageIndicator_clipPadding = 4;

        public static final int TitlePageIndicator_footerColor = 5;

        public static final int TitlePageIndicator_footerLineHeight = 6;

        public static final int TitlePageIndicator_footerIndicatorStyle = 7;

        public static final int TitlePageIndicator_footerIndicatorHeight = 8;

        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;

        public static final int TitlePageIndicator_footerPadding = 10;

        public static final int TitlePageIndicator_linePosition = 11;

        public static final int TitlePageIndicator_selectedBold = 12;

        public static final int TitlePageIndicator_titlePadding = 13;

        public static final int TitlePageIndicator_topPadding = 14;

        public static final int[] UnderlinePageIndicator = {

                android.R.attr.background,
                0x7f010004,
                0x7f010090,
                0x7f010091,
                0x7f010092
        };


        public static final int UnderlinePageIndicator_android_background = 0;

        public static final int UnderlinePageIndicator_selectedColor = 1;

        public static final int UnderlinePageIndicator_fades = 2;

        public static final int UnderlinePageIndicator_fadeDelay = 3;

        public static final int UnderlinePageIndicator_fadeLength = 4;

        public static final int[] VerticalViewPager = {0x7f010093};

        public static final int VerticalViewPager_orientation = 0;

        public static final int[] ViewPagerIndicator = {

                0x7f010094,
                0x7f010095,
                0x7f010096,
                0x7f010097,
                0x7f010098,
                0x7f010099
        };


        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] board_column = {0x7f01009a};

        public static final int board_column_column = 0;
    }

    public static final class xml {
        public static final int file_paths = 0x7f060000;
    }

    public static final class style {
        public static final int ACPLDialog = 0x7f0e0000;
        public static final int ActionSheetDialogAnimation = 0x7f0e0001;
        public static final int ActionSheetDialogAnimationTop = 0x7f0e0002;
        public static final int ActivityInOutAnimation = 0x7f0e0003;
        public static final int BottomDialog = 0x7f0e0004;
        public static final int CrewDialog = 0x7f0e0005;
        public static final int DWButton = 0x7f0e0006;
        public static final int DWButtonGray = 0x7f0e0007;
        public static final int DWDialog = 0x7f0e0008;
        public static final int KZMobGameButtonFont = 0x7f0e0009;
        public static final int KZMobGameDialog = 0x7f0e000a;
        public static final int KZMobGameRegSuccFont = 0x7f0e000b;
        public static final int KZTitleFont = 0x7f0e000c;
        public static final int SimpleStyle = 0x7f0e000d;
        public static final int TextAppearance_TabPageIndicator = 0x7f0e000e;
        public static final int Theme_PageIndicatorDefaults = 0x7f0e000f;
        public static final int Theme_UMDefault = 0x7f0e0010;
        public static final int Theme_UMDialog = 0x7f0e0011;
        public static final int TopDialog = 0x7f0e0012;
        public static final int Transparent2 = 0x7f0e0013;
        public static final int Transparent3 = 0x7f0e0014;
        public static final int Widget = 0x7f0e0015;
        public static final int Widget_IconPageIndicator = 0x7f0e0016;
        public static final int Widget_TabPageIndicator = 0x7f0e0017;
        public static final int column_tab_top_2item = 0x7f0e0018;
        public static final int column_tab_top_item = 0x7f0e0019;
        public static final int inputstyle = 0x7f0e001a;
        public static final int popupAnimation_alpha = 0x7f0e001b;
        public static final int popupAnimation_dialog = 0x7f0e001c;
        public static final int transparent = 0x7f0e001d;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0e001e;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0e001f;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0e0020;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0e0021;
        public static final int umeng_socialize_dialog_animations = 0x7f0e0022;
        public static final int umeng_socialize_divider = 0x7f0e0023;
        public static final int umeng_socialize_edit_padding = 0x7f0e0024;
        public static final int umeng_socialize_list_item = 0x7f0e0025;
        public static final int umeng_socialize_popup_dialog = 0x7f0e0026;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0e0027;
        public static final int umeng_socialize_shareboard_animation = 0x7f0e0028;
    }

    public static final class string {
        public static final int action_settings = 0x7f0d0000;
        public static final int actionbar_activity_not_found = 0x7f0d0001;
        public static final int anchor_group_add_tips = 0x7f0d0002;
        public static final int anchor_group_list_tips = 0x7f0d0003;
        public static final int app_name = 0x7f0d0004;
        public static final int back = 0x7f0d0005;
        public static final int cancelled = 0x7f0d0006;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f0d0007;
        public static final int com_facebook_requesterror_password_changed = 0x7f0d0008;
        public static final int com_facebook_requesterror_permissions = 0x7f0d0009;
        public static final int com_facebook_requesterror_reconnect = 0x7f0d000a;
        public static final int common = 0x7f0d000b;
        public static final int custom_platform_share = 0x7f0d000c;
        public static final int error = 0x7f0d000d;
        public static final int evernote_share = 0x7f0d000e;
        public static final int facebook_app_id = 0x7f0d000f;
        public static final int fb_app_id = 0x7f0d0010;
        public static final int fb_login = 0x7f0d0011;
        public static final int fb_logout = 0x7f0d0012;
        public static final int fb_share = 0x7f0d0013;
        public static final int flickr_content = 0x7f0d0014;
        public static final int flickr_no_client = 0x7f0d0015;
        public static final int flickr_no_content = 0x7f0d0016;
        public static final int flickr_share = 0x7f0d0017;
        public static final int flickr_showword = 0x7f0d0018;
        public static final int forcelogin = 0x7f0d0019;
        public static final int foursquare_content = 0x7f0d001a;
        public static final int foursquare_no_client = 0x7f0d001b;
        public static final int foursquare_share = 0x7f0d001c;
        public static final int foursquare_showword = 0x7f0d001d;
        public static final int game = 0x7f0d001e;
        public static final int goto_common = 0x7f0d001f;
        public static final int goto_facebook = 0x7f0d0020;
        public static final int goto_game = 0x7f0d0021;
        public static final int goto_video = 0x7f0d0022;
        public static final int hit_loading = 0x7f0d0023;
        public static final int hit_noplay = 0x7f0d0024;
        public static final int instagram_share = 0x7f0d0025;
        public static final int kakao_content = 0x7f0d0026;
        public static final int kakao_no_client = 0x7f0d0027;
        public static final int kakao_no_content = 0x7f0d0028;
        public static final int kakao_share = 0x7f0d0029;
        public static final int kakao_showword = 0x7f0d002a;
        public static final int laiwang_share = 0x7f0d002b;
        public static final int line_content = 0x7f0d002c;
        public static final int line_no_client = 0x7f0d002d;
        public static final int line_no_content = 0x7f0d002e;
        public static final int line_share = 0x7f0d002f;
        public static final int line_showword = 0x7f0d0030;
        public static final int linkedin_content = 0x7f0d0031;
        public static final int linkedin_no_client = 0x7f0d0032;
        public static final int linkedin_share = 0x7f0d0033;
        public static final int linkedin_showword = 0x7f0d0034;
        public static final int login_qq = 0x7f0d0035;
        public static final int login_qzone = 0x7f0d0036;
        public static final int login_sina = 0x7f0d0037;
        public static final int logout_qq = 0x7f0d0038;
        public static final int logout_qzone = 0x7f0d0039;
        public static final int logout_sina = 0x7f0d003a;
        public static final int ok = 0x7f0d003b;
        public static final int open_status_0_tips = 0x7f0d003c;
        public static final int pause = 0x7f0d003d;
        public static final int perm = 0x7f0d003e;
        public static final int permission_not_granted = 0x7f0d003f;
        public static final int photo_post = 0x7f0d0040;
        public static final int pinterest_share = 0x7f0d0041;
        public static final int play = 0x7f0d0042;
        public static final int pocket_content = 0x7f0d0043;
        public static final int pocket_no_client = 0x7f0d0044;
        public static final int pocket_share = 0x7f0d0045;
        public static final int pocket_showword = 0x7f0d0046;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0d0047;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0d0048;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0d0049;
        public static final int pull_to_refresh_pull_label = 0x7f0d004a;
        public static final int pull_to_refresh_refreshing_label = 0x7f0d004b;
        public static final int pull_to_refresh_release_label = 0x7f0d004c;
        public static final int pull_to_refresh_tap_label = 0x7f0d004d;
        public static final int quit = 0x7f0d004e;
        public static final int rpb_rotation_speed = 0x7f0d004f;
        public static final int rpb_sweep_speed = 0x7f0d0050;
        public static final int server_msg_error = 0x7f0d0051;
        public static final int shake_openshare = 0x7f0d0052;
        public static final int shake_scrshot = 0x7f0d0053;
        public static final int shake_share = 0x7f0d0054;
        public static final int share_by_qq = 0x7f0d0055;
        public static final int share_by_weixin = 0x7f0d0056;
        public static final int share_by_yixin = 0x7f0d0057;
        public static final int status_update = 0x7f0d0058;
        public static final int stop = 0x7f0d0059;
        public static final int success = 0x7f0d005a;
        public static final int successfully_posted_post = 0x7f0d005b;
        public static final int tab_item1 = 0x7f0d005c;
        public static final int tab_item2 = 0x7f0d005d;
        public static final int tab_item3 = 0x7f0d005e;
        public static final int tab_item4 = 0x7f0d005f;
        public static final int take_scrshot = 0x7f0d0060;
        public static final int tumblr_content = 0x7f0d0061;
        public static final int tumblr_no_client = 0x7f0d0062;
        public static final int tumblr_no_content = 0x7f0d0063;
        public static final int tumblr_share = 0x7f0d0064;
        public static final int tumblr_showword = 0x7f0d0065;
        public static final int umeng_addfriend = 0x7f0d0066;
        public static final int umeng_auth = 0x7f0d0067;
        public static final int umeng_comment = 0x7f0d0068;
        public static final int umeng_comment1 = 0x7f0d0069;
        public static final int umeng_comment2 = 0x7f0d006a;
        public static final int umeng_comment3 = 0x7f0d006b;
        public static final int umeng_comment4 = 0x7f0d006c;
        public static final int umeng_comment5 = 0x7f0d006d;
        public static final int umeng_comment6 = 0x7f0d006e;
        public static final int umeng_comment7 = 0x7f0d006f;
        public static final int umeng_commentmodular = 0x7f0d0070;
        public static final int umeng_customlogin = 0x7f0d0071;
        public static final int umeng_deleauth = 0x7f0d0072;
        public static final int umeng_example_home_btn_plus = 0x7f0d0073;
        public static final int umeng_getcommentlist = 0x7f0d0074;
        public static final int umeng_getfriendlist = 0x7f0d0075;
        public static final int umeng_loginqq = 0x7f0d0076;
        public static final int umeng_loginqzone = 0x7f0d0077;
        public static final int umeng_loginsina = 0x7f0d0078;
        public static final int umeng_logoutqq = 0x7f0d0079;
        public static final int umeng_logoutsina = 0x7f0d007a;
        public static final int umeng_logoutzone = 0x7f0d007b;
        public static final int umeng_nativequery = 0x7f0d007c;
        public static final int umeng_openshare = 0x7f0d007d;
        public static final int umeng_openshare_custom = 0x7f0d007e;
        public static final int umeng_registershake = 0x7f0d007f;
        public static final int umeng_sendcomment = 0x7f0d0080;
        public static final int umeng_shake = 0x7f0d0081;
        public static final int umeng_shakeshare = 0x7f0d0082;
        public static final int umeng_shakeshotscreen = 0x7f0d0083;
        public static final int umeng_share = 0x7f0d0084;
        public static final int umeng_share1 = 0x7f0d0085;
        public static final int umeng_share2 = 0x7f0d0086;
        public static final int umeng_share3 = 0x7f0d0087;
        public static final int umeng_share4 = 0x7f0d0088;
        public static final int umeng_share5 = 0x7f0d0089;
        public static final int umeng_socialize_back = 0x7f0d008a;
        public static final int umeng_socialize_cancel_btn_str = 0x7f0d008b;
        public static final int umeng_socialize_comment = 0x7f0d008c;
        public static final int umeng_socialize_comment_detail = 0x7f0d008d;
        public static final int umeng_socialize_content_hint = 0x7f0d008e;
        public static final int umeng_socialize_friends = 0x7f0d008f;
        public static final int umeng_socialize_img_des = 0x7f0d0090;
        public static final int umeng_socialize_laiwang_default_content = 0x7f0d0091;
        public static final int umeng_socialize_login = 0x7f0d0092;
        public static final int umeng_socialize_login_qq = 0x7f0d0093;
        public static final int umeng_socialize_mail = 0x7f0d0094;
        public static final int umeng_socialize_msg_hor = 0x7f0d0095;
        public static final int umeng_socialize_msg_min = 0x7f0d0096;
        public static final int umeng_socialize_msg_sec = 0x7f0d0097;
        public static final int umeng_socialize_near_At = 0x7f0d0098;
        public static final int umeng_socialize_network_break_alert = 0x7f0d0099;
        public static final int umeng_socialize_send = 0x7f0d009a;
        public static final int umeng_socialize_send_btn_str = 0x7f0d009b;
        public static final int umeng_socialize_share = 0x7f0d009c;
        public static final int umeng_socialize_share_content = 0x7f0d009d;
        public static final int umeng_socialize_sina = 0x7f0d009e;
        public static final int umeng_socialize_sms = 0x7f0d009f;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f0d00a0;
        public static final int umeng_socialize_text_alipay_key = 0x7f0d00a1;
        public static final int umeng_socialize_text_authorize = 0x7f0d00a2;
        public static final int umeng_socialize_text_choose_account = 0x7f0d00a3;
        public static final int umeng_socialize_text_comment_hint = 0x7f0d00a4;
        public static final int umeng_socialize_text_douban_key = 0x7f0d00a5;
        public static final int umeng_socialize_text_evernote_key = 0x7f0d00a6;
        public static final int umeng_socialize_text_facebook_key = 0x7f0d00a7;
        public static final int umeng_socialize_text_flickr_key = 0x7f0d00a8;
        public static final int umeng_socialize_text_foursquare_key = 0x7f0d00a9;
        public static final int umeng_socialize_text_friend_list = 0x7f0d00aa;
        public static final int umeng_socialize_text_googleplus_key = 0x7f0d00ab;
        public static final int umeng_socialize_text_instagram_key = 0x7f0d00ac;
        public static final int umeng_socialize_text_kakao_key = 0x7f0d00ad;
        public static final int umeng_socialize_text_laiwang_dynamic_key = 0x7f0d00ae;
        public static final int umeng_socialize_text_laiwang_key = 0x7f0d00af;
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0d00b0;
        public static final int umeng_socialize_text_line_key = 0x7f0d00b1;
        public static final int umeng_socialize_text_linkedin_key = 0x7f0d00b2;
        public static final int umeng_socialize_text_loading_message = 0x7f0d00b3;
        public static final int umeng_socialize_text_login_fail = 0x7f0d00b4;
        public static final int umeng_socialize_text_pinterest_key = 0x7f0d00b5;
        public static final int umeng_socialize_text_pocket_key = 0x7f0d00b6;
        public static final int umeng_socialize_text_qq_key = 0x7f0d00b7;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0d00b8;
        public static final int umeng_socialize_text_renren_key = 0x7f0d00b9;
        public static final int umeng_socialize_text_sina_key = 0x7f0d00ba;
        public static final int umeng_socialize_text_tencent_key = 0x7f0d00bb;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0d00bc;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f0d00bd;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0d00be;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0d00bf;
        public static final int umeng_socialize_text_tumblr_key = 0x7f0d00c0;
        public static final int umeng_socialize_text_twitter_key = 0x7f0d00c1;
        public static final int umeng_socialize_text_ucenter = 0x7f0d00c2;
        public static final int umeng_socialize_text_unauthorize = 0x7f0d00c3;
        public static final int umeng_socialize_text_visitor = 0x7f0d00c4;
        public static final int umeng_socialize_text_waitting = 0x7f0d00c5;
        public static final int umeng_socialize_text_waitting_message = 0x7f0d00c6;
        public static final int umeng_socialize_text_waitting_qq = 0x7f0d00c7;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f0d00c8;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f0d00c9;
        public static final int umeng_socialize_text_waitting_share = 0x7f0d00ca;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f0d00cb;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0d00cc;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f0d00cd;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0d00ce;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0d00cf;
        public static final int umeng_socialize_text_weixin_key = 0x7f0d00d0;
        public static final int umeng_socialize_text_whatsapp_key = 0x7f0d00d1;
        public static final int umeng_socialize_text_ydnote_key = 0x7f0d00d2;
        public static final int umeng_socialize_text_yixin_key = 0x7f0d00d3;
        public static final int umeng_socialize_text_yixincircle_key = 0x7f0d00d4;
        public static final int umeng_socialize_tip_blacklist = 0x7f0d00d5;
        public static final int umeng_socialize_tip_loginfailed = 0x7f0d00d6;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0d00d7;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0d00d8;
        public static final int video = 0x7f0d00d9;
        public static final int video_start_time = 0x7f0d00da;
        public static final int view_text_help_richer = 0x7f0d00db;
        public static final int view_text_help_star = 0x7f0d00dc;
        public static final int view_text_help_starPopularity = 0x7f0d00dd;
        public static final int whatsapp_content = 0x7f0d00de;
        public static final int whatsapp_no_client = 0x7f0d00df;
        public static final int whatsapp_no_content = 0x7f0d00e0;
        public static final int whatsapp_share = 0x7f0d00e1;
        public static final int whatsapp_showword = 0x7f0d00e2;
        public static final int ynote_content = 0x7f0d00e3;
        public static final int ynote_no_client = 0x7f0d00e4;
        public static final int ynote_no_content = 0x7f0d00e5;
        public static final int ynote_share = 0x7f0d00e6;
        public static final int ynote_showword = 0x7f0d00e7;
    }

    public static final class raw {
        public static final int comments = 0x7f070000;
    }

    public static final class mipmap {
        public static final int bt_close = 0x7f030000;
        public static final int ic_launcher = 0x7f030001;
        public static final int update_head_bom_bg_ic = 0x7f030002;
        public static final int update_head_centrer_bg_ic = 0x7f030003;
        public static final int update_head_top_bg_ic = 0x7f030004;
        public static final int update_head_whole_bg_ic = 0x7f030005;
    }

    public static final class layout {
        public static final int acitivty_live = 2130968576;
        public static final int acitivty_twopfour_live = 2130968577;
        public static final int act_adv = 2130968578;
        public static final int act_bind_new_phone = 2130968579;
        public static final int act_bind_phone = 2130968580;
        public static final int act_edit_nickname = 2130968581;
        public static final int act_forcelogin = 2130968582;
        public static final int act_guard = 2130968583;
        public static final int act_history = 2130968584;
        public static final int act_im_tab = 2130968585;
        public static final int act_login = 2130968586;
        public static final int act_military_rank = 2130968587;
        public static final int act_more_feedback = 2130968588;
        public static final int act_more_following = 2130968589;
        public static final int act_notice = 2130968590;
        public static final int act_notice_setting = 2130968591;
        public static final int act_person = 2130968592;
        public static final int act_rank_list = 2130968593;
        public static final int act_redpt_record = 2130968594;
        public static final int act_setting = 2130968595;
        public static final int act_sign = 2130968596;
        public static final int act_task = 2130968597;
        public static final int act_test = 2130968598;
        public static final int act_upmenu_live = 2130968599;
        public static final int act_web = 2130968600;
        public static final int act_webview = 2130968601;
        public static final int act_zhubotuan = 2130968602;
        public static final int activity_base_root = 2130968603;
        public static final int activity_gamecenter = 2130968604;
        public static final int activity_live = 2130968605;
        public static final int activity_livegroup = 2130968606;
        public static final int activity_main = 2130968607;
        public static final int activity_main_new = 2130968608;
        public static final int activity_order = 2130968609;
        public static final int activity_paylist = 2130968610;
        public static final int activity_permissions = 2130968611;
        public static final int activity_search = 2130968612;
        public static final int activity_search_header = 2130968613;
        public static final int activity_splash = 2130968614;
        public static final int activity_square = 2130968615;
        public static final int activity_ticketlist = 2130968616;
        public static final int activity_welcome = 2130968617;
        public static final int adapter_anchorgroup_anchor = 2130968618;
        public static final int adapter_anchorgroup_logs = 2130968619;
        public static final int adapter_buy_noble = 2130968620;
        public static final int adapter_buy_noble_gridview = 2130968621;
        public static final int adapter_column = 2130968622;
        public static final int adapter_follow_bottom = 2130968623;
        public static final int adapter_followed = 2130968624;
        public static final int adapter_guard = 2130968625;
        public static final int adapter_history = 2130968626;
        public static final int adapter_my_anchorgroup = 2130968627;
        public static final int adapter_notice = 2130968628;
        public static final int adapter_noticesetting = 2130968629;
        public static final int adapter_open_guard_gridview = 2130968630;
        public static final int adapter_rank = 2130968631;
        public static final int adapter_rank_user = 2130968632;
        public static final int adapter_recharge = 2130968633;
        public static final int adapter_searchresult = 2130968634;
        public static final int adapter_task = 2130968635;
        public static final int app_auth = 2130968636;
        public static final int app_demo = 2130968637;
        public static final int app_main = 2130968638;
        public static final int app_share = 2130968639;
        public static final int app_share_auth = 2130968640;
        public static final int app_user = 2130968641;
        public static final int banner = 2130968642;
        public static final int common_toast2_alert = 2130968643;
        public static final int common_toast_alert = 2130968644;
        public static final int default_progress = 2130968645;
        public static final int dialog_anchor = 2130968646;
        public static final int dialog_anchor_item = 2130968647;
        public static final int dialog_anchorgroup_canadd = 2130968648;
        public static final int dialog_anchorgroup_popanchor = 2130968649;
        public static final int dialog_anchornew = 2130968650;
        public static final int dialog_buy_guard = 2130968651;
        public static final int dialog_buy_noble = 2130968652;
        public static final int dialog_conference = 2130968653;
        public static final int dialog_conference_tips = 2130968654;
        public static final int dialog_crew = 2130968655;
        public static final int dialog_definition = 2130968656;
        public static final int dialog_enterapp_sign = 2130968657;
        public static final int dialog_forcenickname = 2130968658;
        public static final int dialog_gift = 2130968659;
        public static final int dialog_group_user = 2130968660;
        public static final int dialog_guard = 2130968661;
        public static final int dialog_guard2_4 = 2130968662;
        public static final int dialog_guardnew = 2130968663;
        public static final int dialog_guardprice = 2130968664;
        public static final int dialog_guardprice2_4 = 2130968665;
        public static final int dialog_input = 2130968666;
        public static final int dialog_input2_4 = 2130968667;
        public static final int dialog_land_gift = 2130968668;
        public static final int dialog_land_more = 2130968669;
        public static final int dialog_land_rank = 2130968670;
        public static final int dialog_land_report = 2130968671;
        public static final int dialog_linkmic = 2130968672;
        public static final int dialog_liveland = 2130968673;
        public static final int dialog_livemore = 2130968674;
        public static final int dialog_loading = 2130968675;
        public static final int dialog_login = 2130968676;
        public static final int dialog_login_land = 2130968677;
        public static final int dialog_logout = 2130968678;
        public static final int dialog_message = 2130968679;
        public static final int dialog_more = 2130968680;
        public static final int dialog_network_check = 2130968681;
        public static final int dialog_noble = 2130968682;
        public static final int dialog_noble_top = 2130968683;
        public static final int dialog_noblenew = 2130968684;
        public static final int dialog_online = 2130968685;
        public static final int dialog_rank = 2130968686;
        public static final int dialog_report = 2130968687;
        public static final int dialog_report_new = 2130968688;
        public static final int dialog_server_disconnect = 2130968689;
        public static final int dialog_share = 2130968690;
        public static final int dialog_sharenew = 2130968691;
        public static final int dialog_sign = 2130968692;
        public static final int dialog_signin = 2130968693;
        public static final int dialog_tf_report = 2130968694;
        public static final int dialog_tfgift = 2130968695;
        public static final int dialog_user = 2130968696;
        public static final int dialog_web = 2130968697;
        public static final int download_notification_layout = 2130968698;
        public static final int dw_selector_btn = 2130968699;
        public static final int fragment_column_history_page = 2130968700;
        public static final int fragment_column_sendredpt_page = 2130968701;
        public static final int fragment_discover = 2130968702;
        public static final int fragment_empty = 2130968703;
        public static final int fragment_finded = 2130968704;
        public static final int fragment_focuson = 2130968705;
        public static final int fragment_focuson_old = 2130968706;
        public static final int fragment_home = 2130968707;
        public static final int fragment_my = 2130968708;
        public static final int fragment_my_2_1 = 2130968709;
        public static final int fragment_rank = 2130968710;
        public static final int fragment_rank_old = 2130968711;
        public static final int fragment_redpt_tab = 2130968712;
        public static final int gift_land_pager = 2130968713;
        public static final int giftpager = 2130968714;
        public static final int gifttfpager = 2130968715;
        public static final int guard_item = 2130968716;
        public static final int head_redpt_layt = 2130968717;
        public static final int home_game_grid_item = 2130968718;
        public static final int include_viewpager = 2130968719;
        public static final int item_allmessage = 2130968720;
        public static final int item_anchor_group_panel = 2130968721;
        public static final int item_anchorroom = 2130968722;
        public static final int item_big_anchorroom = 2130968723;
        public static final int item_face = 2130968724;
        public static final int item_focus_anchorroom = 2130968725;
        public static final int item_gift = 2130968726;
        public static final int item_giftnum = 2130968727;
        public static final int item_giftparent = 2130968728;
        public static final int item_guard = 2130968729;
        public static final int item_guard2_4 = 2130968730;
        public static final int item_guardprice = 2130968731;
        public static final int item_homepager = 2130968732;
        public static final int item_hometag = 2130968733;
        public static final int item_im = 2130968734;
        public static final int item_im2_4 = 2130968735;
        public static final int item_land_gift = 2130968736;
        public static final int item_land_rank = 2130968737;
        public static final int item_online = 2130968738;
        public static final int item_pay = 2130968739;
        public static final int item_rank = 2130968740;
        public static final int item_recommendgrid = 2130968741;
        public static final int item_recommendgrid2 = 2130968742;
        public static final int item_recommendpager = 2130968743;
        public static final int item_redpacket = 2130968744;
        public static final int item_shout = 2130968745;
        public static final int item_sign = 2130968746;
        public static final int item_tfgift = 2130968747;
        public static final int item_tfgiftparent = 2130968748;
        public static final int item_tfonline = 2130968749;
        public static final int item_tfrank = 2130968750;
        public static final int item_ticket = 2130968751;
        public static final int kz_activity_mob_game = 2130968752;
        public static final int kz_combox_item = 2130968753;
        public static final int kz_combox_title = 2130968754;
        public static final int kz_dialog_custom_progress = 2130968755;
        public static final int kz_dialog_mob_game = 2130968756;
        public static final int kz_view_passport_login = 2130968757;
        public static final int layout_anchorgroup_gold = 2130968758;
        public static final int layout_anchorgroup_logs = 2130968759;
        public static final int layout_anchorgroup_my = 2130968760;
        public static final int layout_rank_content = 2130968761;
        public static final int layout_rank_index_item_model = 2130968762;
        public static final int layout_slideshow = 2130968763;
        public static final int listview_footview_progressbar = 2130968764;
        public static final int live_conference = 2130968765;
        public static final int live_draw_pop = 2130968766;
        public static final int live_flip = 2130968767;
        public static final int live_info = 2130968768;
        public static final int live_info_land = 2130968769;
        public static final int live_jiapin_tab = 2130968770;
        public static final int live_menu_land = 2130968771;
        public static final int live_menu_lottery = 2130968772;
        public static final int live_menu_port = 2130968773;
        public static final int live_port_center_tab = 2130968774;
        public static final int live_shout_item = 2130968775;
        public static final int live_swfview = 2130968776;
        public static final int live_twopfour_author = 2130968777;
        public static final int live_twopfour_rank = 2130968778;
        public static final int livemenu_land = 2130968779;
        public static final int livemenu_port = 2130968780;
        public static final int liveui_land = 2130968781;
        public static final int liveui_port = 2130968782;
        public static final int liveui_port_pager = 2130968783;
        public static final int liveui_twopfour_bottom_port = 2130968784;
        public static final int liveui_twopfour_port = 2130968785;
        public static final int liveui_web = 2130968786;
        public static final int livui_port_blank = 2130968787;
        public static final int lottery_item = 2130968788;
        public static final int message_chat = 2130968789;
        public static final int message_icon_text = 2130968790;
        public static final int message_text = 2130968791;
        public static final int message_tips = 2130968792;
        public static final int nonetwork = 2130968793;
        public static final int notification_custom_builder = 2130968794;
        public static final int pop_confirm = 2130968795;
        public static final int pop_giftnum = 2130968796;
        public static final int popup_vip = 2130968797;
        public static final int popwin_panel = 2130968798;
        public static final int popwin_panel2_4 = 2130968799;
        public static final int pull_to_refresh_header_horizontal = 2130968800;
        public static final int pull_to_refresh_header_vertical = 2130968801;
        public static final int quary_head = 2130968802;
        public static final int recharge_consumption_record = 2130968803;
        public static final int redhy_item_layout = 2130968804;
        public static final int redpt_detail_layt = 2130968805;
        public static final int redred1_item_layout = 2130968806;
        public static final int redred3_item_layout = 2130968807;
        public static final int rvp_fragment_container = 2130968808;
        public static final int search_list_item = 2130968809;
        public static final int simple_spinner_item = 2130968810;
        public static final int slide_view_merge = 2130968811;
        public static final int swf_webview = 2130968812;
        public static final int tab_item = 2130968813;
        public static final int tag = 2130968814;
        public static final int test = 2130968815;
        public static final int titlebar = 2130968816;
        public static final int umeng_bak_at_list = 2130968817;
        public static final int umeng_bak_at_list_item = 2130968818;
        public static final int umeng_bak_platform_item_simple = 2130968819;
        public static final int umeng_bak_platform_selector_dialog = 2130968820;
        public static final int umeng_socialize_base_alert_dialog = 2130968821;
        public static final int umeng_socialize_base_alert_dialog_button = 2130968822;
        public static final int umeng_socialize_bind_select_dialog = 2130968823;
        public static final int umeng_socialize_facebook_login_activity_layout = 2130968824;
        public static final int umeng_socialize_failed_load_page = 2130968825;
        public static final int umeng_socialize_full_alert_dialog = 2130968826;
        public static final int umeng_socialize_full_alert_dialog_item = 2130968827;
        public static final int umeng_socialize_full_curtain = 2130968828;
        public static final int umeng_socialize_oauth_dialog = 2130968829;
        public static final int umeng_socialize_post_share = 2130968830;
        public static final int umeng_socialize_shareboard_item = 2130968831;
        public static final int umeng_socialize_simple_spinner_item = 2130968832;
        public static final int umeng_socialize_titile_bar = 2130968833;
        public static final int user_rank = 2130968834;
        public static final int view_footview_click = 2130968835;
        public static final int view_pop_buyguard = 2130968836;
        public static final int view_pop_confirm = 2130968837;
        public static final int view_pop_guarddis = 2130968838;
        public static final int wxpay_results = 2130968839;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131492864;
        public static final int default_title_indicator_footer_indicator_style = 2131492865;
        public static final int default_title_indicator_line_position = 2131492866;
        public static final int default_underline_indicator_fade_delay = 2131492867;
        public static final int default_underline_indicator_fade_length = 2131492868;
        public static final int rpb_sweep_max = 2131492869;
        public static final int rpb_sweep_min = 2131492870;
    }

    public static final class id {
        public static final int RemoteGLSurfaceViewA = 2131427371;
        public static final int RemoteWindowA = 2131427370;
        public static final int account = 2131427593;
        public static final int act1 = 2131428346;
        public static final int act2 = 2131428347;
        public static final int active_1 = 2131428222;
        public static final int active_2 = 2131428223;
        public static final int active_layout = 2131428220;
        public static final int anchor_group = 2131428221;
        public static final int activeparent = 2131428345;
        public static final int activity_permissions = 2131427614;
        public static final int ad = 2131427391;
        public static final int animationView = 2131427389;
        public static final int app_auth_weixin = 2131427684;
        public static final int app_auth_douban = 2131427683;
        public static final int app_auth_sina = 2131427681;
        public static final int app_auth_renren = 2131427682;
        public static final int app_auth_qq = 2131427685;
        public static final int app_auth_facebook = 2131427686;
        public static final int app_auth_twitter = 2131427687;
        public static final int app_auth_tencent = 2131427688;
        public static final int app_auth_linkedin = 2131427689;
        public static final int app_auth_linkedin_del = 2131427698;
        public static final int app_del_auth_sina = 2131427690;
        public static final int app_del_auth_renren = 2131427691;
        public static final int app_del_auth_weixin = 2131427693;
        public static final int app_del_auth_douban = 2131427692;
        public static final int app_del_auth_qq = 2131427694;
        public static final int app_del_auth_facebook = 2131427695;
        public static final int app_del_auth_twitter = 2131427696;
        public static final int app_del_auth_tencent = 2131427697;
        public static final int app_open_share = 2131427703;
        public static final int app_open_share_custom = 2131427704;
        public static final int app_share_sina = 2131427706;
        public static final int app_share_douban = 2131427707;
        public static final int app_share_wx = 2131427708;
        public static final int app_share_wx_circle = 2131427709;
        public static final int app_share_alipay = 2131427710;
        public static final int app_share_laiwang = 2131427711;
        public static final int app_share_qq = 2131427712;
        public static final int app_share_qzone = 2131427713;
        public static final int app_share_yixin = 2131427714;
        public static final int app_share_yixin_circle = 2131427715;
        public static final int app_share_email = 2131427716;
        public static final int app_share_sms = 2131427717;
        public static final int app_share_facebook = 2131427718;
        public static final int app_share_twitter = 2131427719;
        public static final int app_share_evernote = 2131427720;
        public static final int app_share_ynote = 2131427721;
        public static final int app_share_linkedin = 2131427722;
        public static final int app_share_line = 2131427723;
        public static final int app_share_kakao = 2131427724;
        public static final int app_share_tencent = 2131427725;
        public static final int ad_title = 2131428209;
        public static final int adapter_panel = 2131427640;
        public static final int adapter_img = 2131427641;
        public static final int adapter_text = 2131427642;
        public static final int adapter_img_ceng = 2131427643;
        public static final int adapter_title = 2131427648;
        public static final int adapter_imageview = 2131427647;
        public static final int adapter_introduce = 2131427649;
        public static final int adapter_tag_1 = 2131427650;
        public static final int adapter_tag_2 = 2131427651;
        public static final int adapter_tag_3 = 2131427652;
        public static final int adapter_text2 = 2131427653;
        public static final int adapter_panel1 = 2131427654;
        public static final int adapter_text1 = 2131427655;
        public static final int adapter_title3 = 2131427659;
        public static final int adapter_iv = 2131427660;
        public static final int adapter_title4 = 2131427661;
        public static final int adapter_btn = 2131427662;
        public static final int adapter_tips = 2131427664;
        public static final int adapter_ishot = 2131428121;
        public static final int arrow_up = 2131428329;
        public static final int bt_up = 2131428327;
        public static final int bt_luckdrawing = 2131428351;
        public static final int big_top = 2131428259;
        public static final int bottom_span = 2131427368;
        public static final int background = 2131427405;
        public static final int blacktext = 2131427376;
        public static final int blurbg = 2131427378;
        public static final int bt_closeclose = 2131427380;
        public static final int bottomview_panel = 2131427487;
        public static final int bottomview_1 = 2131427492;
        public static final int bottomview_2 = 2131427493;
        public static final int bottomview_3 = 2131427494;
        public static final int bottomview_4 = 2131427495;
        public static final int b_jujie_tv = 2131427447;
        public static final int back_iv = 2131428090;
        public static final int btn_back = 2131427592;
        public static final int btn1 = 2131428267;
        public static final int btn1_reddot = 2131428313;
        public static final int btn2 = 2131428268;
        public static final int btn2_reddot = 2131428314;
        public static final int btn3 = 2131428269;
        public static final int btn4 = 2131428270;
        public static final int btn4_reddot = 2131428271;
        public static final int btn5 = 2131428272;
        public static final int btn5_reddot = 2131428273;
        public static final int btn6 = 2131428274;
        public static final int btn7 = 2131428275;
        public static final int btn8 = 2131428276;
        public static final int btn_buy_noble = 2131427809;
        public static final int both = 2131427345;
        public static final int botm = 2131427430;
        public static final int botm_lt = 2131427980;
        public static final int bottom = 2131427357;
        public static final int bottom_bg = 2131427899;
        public static final int bottomparent = 2131428098;
        public static final int bg = 2131427629;
        public static final int bind_phone = 2131427395;
        public static final int bind_checkcode = 2131427396;
        public static final int bind_getcheckcode = 2131427397;
        public static final int bind_submit = 2131427400;
        public static final int binded_phonenum = 2131427401;
        public static final int blank_click = 2131427778;
        public static final int bt_buynoble = 2131428331;
        public static final int bt_redpacket = 2131428330;
        public static final int bt_buyguard = 2131428332;
        public static final int bt_gift = 2131427927;
        public static final int bt_follow = 2131428335;
        public static final int bt_contribution = 2131428337;
        public static final int bt_rank = 2131427928;
        public static final int bt_vip = 2131428338;
        public static final int bt_menu = 2131428319;
        public static final int bt_menu_reddot = 2131428320;
        public static final int bt_chat = 2131428321;
        public static final int bt_expression = 2131427903;
        public static final int bt_send = 2131427904;
        public static final int bt_danmaku = 2131428324;
        public static final int bt_switch = 2131428323;
        public static final int bt_arrowdown = 2131428033;
        public static final int bt_arrowup = 2131428035;
        public static final int bt_sun = 2131427925;
        public static final int bt_sunparent = 2131427924;
        public static final int bt_share = 2131428322;
        public static final int bt_guest = 2131427940;
        public static final int bt_closeeffect = 2131427941;
        public static final int bt_close = 2131427543;
        public static final int bt_luckdraw = 2131427419;
        public static final int bt_buygurad = 2131428304;
        public static final int bt_report = 2131427739;
        public static final int bt_more = 2131428361;
        public static final int bt_pay = 2131427896;
        public static final int bt_give = 2131427846;
        public static final int btn_cancel = 2131427936;
        public static final int bt_network = 2131428368;
        public static final int back = 2131427919;
        public static final int balance = 2131427602;
        public static final int bangdan_btn = 2131428008;
        public static final int bg_star1 = 2131428126;
        public static final int bg_star2 = 2131428128;
        public static final int allmessageparent = 2131428094;
        public static final int allmessagename = 2131428095;
        public static final int allmessagecontent = 2131428096;
        public static final int alipay = 2131427608;
        public static final int allow_left = 2131427801;
        public static final int allow_right = 2131427802;
        public static final int anchor = 2131427856;
        public static final int anchor_fens_num = 2131427748;
        public static final int anchor_sun_num = 2131427749;
        public static final int anchor_signin_num = 2131427750;
        public static final int anchor_intimacy_panel = 2131427751;
        public static final int anchor_follow_img = 2131427756;
        public static final int anchor_follow_text = 2131427757;
        public static final int anchor_signin_img = 2131427758;
        public static final int anchor_signin_text = 2131427759;
        public static final int anchor_head_img = 2131427741;
        public static final int anchor_group_avatar = 2131427742;
        public static final int anchor_group_name = 2131427743;
        public static final int anchor_level_icon = 2131427745;
        public static final int anchor_nickname = 2131427744;
        public static final int anchor_id = 2131427746;
        public static final int anchor_the_user = 2131428344;
        public static final int anchor_icon = 2131427814;
        public static final int anchor_list_layout = 2131427858;
        public static final int anchor_title = 2131427857;
        public static final int anchor_list = 2131427859;
        public static final int anchor_pop_top = 2131427738;
        public static final int audience = 2131428215;
        public static final int author = 2131428129;
        public static final int avatar = 2131427760;
        public static final int arrow = 2131428125;
        public static final int address = 2131428099;
        public static final int agotime = 2131427677;
        public static final int anchorrank = 2131428303;
        public static final int anchorname = 2131428334;
        public static final int anchoricon = 2131427875;
        public static final int weixinzone = 2131427963;
        public static final int wx = 2131427957;
        public static final int wxinfo = 2131427730;
        public static final int wxpay = 2131427607;
    }

    public static final class drawable {
        public static final int alipayicon = 2130837504;
        public static final int anchor = 2130837505;
        public static final int anchor_f_1 = 2130837506;
        public static final int anchor_f_2 = 2130837507;
        public static final int anchor_f_3 = 2130837508;
        public static final int anchor_f_4 = 2130837509;
        public static final int anchoricon = 2130837510;
        public static final int arrow_down = 2130837511;
        public static final int arrow_left_dark = 2130837512;
        public static final int arrow_right = 2130837513;
        public static final int arrow_right_dark = 2130837514;
        public static final int arrow_right_round = 2130837515;
        public static final int arrow_up = 2130837516;
        public static final int back_menu_ic = 2130837517;
        public static final int background_server_disconnect = 2130837518;
        public static final int background_tab = 2130837519;
        public static final int bangdan = 2130837520;
        public static final int best_lucky_ic = 2130837521;
        public static final int bg_anchor_pop_bottom = 2130837522;
        public static final int bg_anchor_pop_top = 2130837523;
        public static final int bg_anchorgroup_adapter_tips = 2130837524;
        public static final int bg_anchorgroup_tips = 2130837525;
        public static final int bg_arrowdown = 2130837526;
        public static final int bg_box = 2130837527;
        public static final int bg_btn_seach_checked = 2130837528;
        public static final int bg_btn_seach_default = 2130837529;
        public static final int bg_column_n = 2130837530;
        public static final int bg_column_s = 2130837531;
        public static final int bg_del = 2130837532;
        public static final int bg_dialog = 2130837533;
        public static final int bg_dialog_white = 2130837534;
        public static final int bg_downcount = 2130837535;
        public static final int bg_edit_input = 2130837536;
        public static final int bg_forcelogin = 2130837537;
        public static final int bg_gray = 2130837538;
        public static final int bg_help_text = 2130837539;
        public static final int bg_input = 2130837540;
        public static final int bg_item_trans = 2130837541;
        public static final int bg_money = 2130837542;
        public static final int bg_noble_select = 2130837543;
        public static final int bg_noble_tag = 2130837544;
        public static final int bg_pop_user_guard = 2130837545;
        public static final int bg_popguard = 2130837546;
        public static final int bg_rank_item_1 = 2130837547;
        public static final int bg_rank_item_2 = 2130837548;
        public static final int bg_rank_item_3 = 2130837549;
        public static final int bg_ranklist_item_1 = 2130837550;
        public static final int bg_ranklist_item_2 = 2130837551;
        public static final int bg_ranklist_item_3 = 2130837552;
        public static final int bg_redpacket = 2130837553;
        public static final int bg_scoming = 2130837554;
        public static final int bg_seach = 2130837555;
        public static final int bg_search_input = 2130837556;
        public static final int bg_star1 = 2130837557;
        public static final int bg_star2 = 2130837558;
        public static final int bg_welcome = 2130837559;
        public static final int black_cover = 2130837560;
        public static final int bt_back_ic = 2130837561;
        public static final int bt_bg = 2130837562;
        public static final int bt_blackclose = 2130837563;
        public static final int bt_buyguard = 2130837564;
        public static final int bt_chat = 2130837565;
        public static final int bt_close = 2130837566;
        public static final int bt_close_dlg = 2130837567;
        public static final int bt_column = 2130837568;
        public static final int bt_contribution = 2130837569;
        public static final int bt_danmaku = 2130837570;
        public static final int bt_danmaku_off = 2130837571;
        public static final int bt_danmuclose_n = 2130837572;
        public static final int bt_danmuclose_s = 2130837573;
        public static final int bt_dialog_follow = 2130837574;
        public static final int bt_dialog_login = 2130837575;
        public static final int bt_dialog_reg = 2130837576;
        public static final int bt_effectclose = 2130837577;
        public static final int bt_effectclose_n = 2130837578;
        public static final int bt_effectclose_s = 2130837579;
        public static final int bt_expression = 2130837580;
        public static final int bt_focuson_n = 2130837581;
        public static final int bt_focuson_s = 2130837582;
        public static final int bt_follow = 2130837583;
        public static final int bt_gift = 2130837584;
        public static final int bt_give = 2130837585;
        public static final int bt_guard = 2130837586;
        public static final int bt_guest = 2130837587;
        public static final int bt_home_n = 2130837588;
        public static final int bt_home_s = 2130837589;
        public static final int bt_live_n = 2130837590;
        public static final int bt_live_s = 2130837591;
        public static final int bt_luckdraw = 2130837592;
        public static final int bt_luckdraw1 = 2130837593;
        public static final int bt_luckdraw2 = 2130837594;
        public static final int bt_my_n = 2130837595;
        public static final int bt_my_s = 2130837596;
        public static final int bt_noble = 2130837597;
        public static final int bt_orange = 2130837598;
        public static final int bt_pay = 2130837599;
        public static final int bt_pay_nomal_aly = 2130837600;
        public static final int bt_pay_nomal_wx = 2130837601;
        public static final int bt_pay_normal = 2130837602;
        public static final int bt_pay_selected = 2130837603;
        public static final int bt_pay_selected_aly = 2130837604;
        public static final int bt_pay_selected_wx = 2130837605;
        public static final int bt_radio_focuson = 2130837606;
        public static final int bt_radio_home = 2130837607;
        public static final int bt_radio_live = 2130837608;
        public static final int bt_radio_my = 2130837609;
        public static final int bt_radio_rank = 2130837610;
        public static final int bt_rank_n = 2130837611;
        public static final int bt_rank_s = 2130837612;
        public static final int bt_report = 2130837613;
        public static final int bt_right_r_ic = 2130837614;
        public static final int bt_round_bg = 2130837615;
        public static final int bt_screen_switch = 2130837616;
        public static final int bt_search = 2130837617;
        public static final int bt_send = 2130837618;
        public static final int bt_share = 2130837619;
        public static final int bt_sun = 2130837620;
        public static final int bt_switch = 2130837621;
        public static final int bt_switch_big = 2130837622;
        public static final int bt_switch_small = 2130837623;
        public static final int bt_tab_del = 2130837624;
        public static final int bt_violet = 2130837625;
        public static final int bt_vip = 2130837626;
        public static final int bt_white_back = 2130837627;
        public static final int bt_white_danma = 2130837628;
        public static final int bt_white_danma_n = 2130837629;
        public static final int bt_white_danma_s = 2130837630;
        public static final int bt_white_follow = 2130837631;
        public static final int bt_white_follow_n = 2130837632;
        public static final int bt_white_follow_s = 2130837633;
        public static final int bt_white_rank = 2130837634;
        public static final int bt_white_send = 2130837635;
        public static final int bt_white_set = 2130837636;
        public static final int bt_white_share = 2130837637;
        public static final int btn_bottom_ic = 2130837638;
        public static final int btn_chongzhi_def = 2130837639;
        public static final int btn_chongzhi_press = 2130837640;
        public static final int btn_default_shape = 2130837641;
        public static final int btn_disabled_selector = 2130837642;
        public static final int btn_dw_gray_selector = 2130837643;
        public static final int btn_dw_selector = 2130837644;
        public static final int btn_fen_cle_shape = 2130837645;
        public static final int btn_fff_cle_shape = 2130837646;
        public static final int btn_follow_normal = 2130837647;
        public static final int btn_follow_selector = 2130837648;
        public static final int btn_h_shape = 2130837649;
        public static final int btn_kaitong_def = 2130837650;
        public static final int btn_kaitong_press = 2130837651;
        public static final int btn_redhy2_shape = 2130837652;
        public static final int btn_redhy4_shape = 2130837653;
        public static final int btn_redhy_shape = 2130837654;
        public static final int btn_redpt_default_shape = 2130837655;
        public static final int btn_redpt_shape = 2130837656;
        public static final int btn_shape = 2130837657;
        public static final int btn_shape5 = 2130837658;
        public static final int btn_switch_toggle = 2130837659;
        public static final int btn_task_d_shape = 2130837660;
        public static final int btn_task_gray_shape = 2130837661;
        public static final int btn_task_s_shape = 2130837662;
        public static final int button_bottom = 2130837663;
        public static final int button_frame = 2130837664;
        public static final int button_mask = 2130837665;
        public static final int button_pressed = 2130837666;
        public static final int button_unpressed = 2130837667;
        public static final int buyguard_title_bg = 2130837668;
        public static final int c_tequan_icon = 2130837669;
        public static final int checkbox_checked = 2130837670;
        public static final int checkbox_normal = 2130837671;
        public static final int chongzhi_icon = 2130837672;
        public static final int choujiang_jujie_icon = 2130837673;
        public static final int com_facebook_button_icon = 2130837674;
        public static final int com_facebook_button_like_icon_selected = 2130837675;
        public static final int com_facebook_button_send_icon = 2130837676;
        public static final int com_facebook_close = 2130837677;
        public static final int com_facebook_tooltip_black_background = 2130837678;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837679;
        public static final int com_facebook_tooltip_black_topnub = 2130837680;
        public static final int com_facebook_tooltip_black_xout = 2130837681;
        public static final int com_facebook_tooltip_blue_background = 2130837682;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837683;
        public static final int com_facebook_tooltip_blue_topnub = 2130837684;
        public static final int com_facebook_tooltip_blue_xout = 2130837685;
        public static final int combo_0 = 2130837686;
        public static final int combo_1 = 2130837687;
        public static final int combo_2 = 2130837688;
        public static final int combo_3 = 2130837689;
        public static final int combo_4 = 2130837690;
        public static final int combo_5 = 2130837691;
        public static final int combo_6 = 2130837692;
        public static final int combo_7 = 2130837693;
        public static final int combo_8 = 2130837694;
        public static final int combo_9 = 2130837695;
        public static final int combo_bg = 2130837696;
        public static final int combo_x = 2130837697;
        public static final int common_bt_d = 2130837698;
        public static final int conference_anchor = 2130837699;
        public static final int conference_dot1 = 2130837700;
        public static final int conference_dot2 = 2130837701;
        public static final int conference_tips = 2130837702;
        public static final int conference_vic = 2130837703;
        public static final int default_image = 2130837704;
        public static final int default_ptr_flip = 2130837705;
        public static final int default_ptr_rotate = 2130837706;
        public static final int definition_h = 2130837707;
        public static final int definition_h_n = 2130837708;
        public static final int definition_h_s = 2130837709;
        public static final int definition_hh = 2130837710;
        public static final int definition_hh_n = 2130837711;
        public static final int definition_hh_s = 2130837712;
        public static final int definition_hhh = 2130837713;
        public static final int definition_hhh_n = 2130837714;
        public static final int definition_hhh_s = 2130837715;
        public static final int definition_white_h = 2130837716;
        public static final int dialog_enterapp_sign_border = 2130837717;
        public static final int diamond = 2130837718;
        public static final int diamond_gold = 2130837719;
        public static final int dot_color_dw = 2130837720;
        public static final int drawable_checkbox = 2130837721;
        public static final int drawable_progressbar = 2130837722;
        public static final int drawable_progressbar_button = 2130837723;
        public static final int drawing = 2130837724;
        public static final int dwzb_label = 2130837725;
        public static final int edit_ic = 2130837726;
        public static final int edit_icon = 2130837727;
        public static final int edittext_input_shape = 2130837728;
        public static final int edittext_shape = 2130837729;
        public static final int error_close_ic = 2130837730;
        public static final int fab_bg_mini = 2130837731;
        public static final int fab_bg_normal = 2130837732;
        public static final int faxian = 2130837733;
        public static final int female_ic = 2130837734;
        public static final int fenxiang_icon = 2130837735;
        public static final int flyscreen_left = 2130837736;
        public static final int flyscreen_right = 2130837737;
        public static final int followed_icon = 2130837738;
        public static final int force_mf_nickname_bg = 2130837739;
        public static final int fulls_menu_ic = 2130837740;
        public static final int game_tab_sel = 2130837741;
        public static final int gift_bg = 2130837742;
        public static final int gift_bg_select = 2130837743;
        public static final int gift_bg_selected = 2130837744;
        public static final int gift_new = 2130837745;
        public static final int gift_num = 2130837746;
        public static final int gift_select = 2130837747;
        public static final int gift_star = 2130837748;
        public static final int gift_tfbg = 2130837749;
        public static final int gift_tftopbottombg = 2130837750;
        public static final int gold_cz = 2130837751;
        public static final int gonggao_icon = 2130837752;
        public static final int gradient = 2130837753;
        public static final int gray_round_corner = 2130837754;
        public static final int gray_shadow_90 = 2130837755;
        public static final int guankanlishi_icon = 2130837756;
        public static final int guanzhu_ic = 2130837757;
        public static final int guard1 = 2130837758;
        public static final int guard2 = 2130837759;
        public static final int guard3 = 2130837760;
        public static final int guard4 = 2130837761;
        public static final int guard_bg = 2130837762;
        public static final int guard_lv_icon = 2130837763;
        public static final int guard_m_1 = 2130837764;
        public static final int guard_m_2 = 2130837765;
        public static final int guard_m_3 = 2130837766;
        public static final int guard_month = 2130837767;
        public static final int guard_type_1 = 2130837768;
        public static final int guard_type_2 = 2130837769;
        public static final int guard_y_1 = 2130837770;
        public static final int guard_y_2 = 2130837771;
        public static final int guard_y_3 = 2130837772;
        public static final int guard_y_4 = 2130837773;
        public static final int guard_yeard = 2130837774;
        public static final int guardagain1 = 2130837775;
        public static final int guardagain2 = 2130837776;
        public static final int guardagain3 = 2130837777;
        public static final int guardagain4 = 2130837778;
        public static final int guide1 = 2130837779;
        public static final int guide2 = 2130837780;
        public static final int guide3 = 2130837781;
        public static final int head_bg = 2130837782;
        public static final int head_bg1 = 2130837783;
        public static final int head_bg_2 = 2130837784;
        public static final int head_sign_award = 2130837785;
        public static final int hot_bg = 2130837786;
        public static final int huodong = 2130837787;
        public static final int ic_indicator = 2130837788;
        public static final int ic_indicator_focused = 2130837789;
        public static final int ic_launcher = 2130837790;
        public static final int ic_logo = 2130837791;
        public static final int ic_page_indicator = 2130837792;
        public static final int ic_page_indicator_focused = 2130837793;
        public static final int ico_block = 2130837794;
        public static final int ico_money = 2130837795;
        public static final int ico_name = 2130837796;
        public static final int ico_pwd = 2130837797;
        public static final int ico_sex_boy = 2130837798;
        public static final int ico_sex_girl = 2130837799;
        public static final int ico_task = 2130837800;
        public static final int icon_address = 2130837801;
        public static final int icon_arrow_down = 2130837802;
        public static final int icon_arrow_up = 2130837803;
        public static final int icon_chat = 2130837804;
        public static final int icon_checkbox = 2130837805;
        public static final int icon_checkbox_selected = 2130837806;
        public static final int icon_count = 2130837807;
        public static final int icon_exp = 2130837808;
        public static final int icon_expression = 2130837809;
        public static final int icon_gift = 2130837810;
        public static final int icon_gold_coin = 2130837811;
        public static final int icon_guard = 2130837812;
        public static final int icon_guard_bg = 2130837813;
        public static final int icon_guard_def = 2130837814;
        public static final int icon_head = 2130837815;
        public static final int icon_huo = 2130837816;
        public static final int icon_id = 2130837817;
        public static final int icon_intimacy_def = 2130837818;
        public static final int icon_vellavik = 2130837819;
        public static final int icon_vellavik_selected = 2130837820;
        public static final int icon_land_light = 2130837821;
        public static final int icon_land_sound = 2130837822;
        public static final int icon_light = 2130837823;
        public static final int icon_linkmic = 2130837824;
        public static final int icon_living = 2130837825;
        public static final int icon_lock = 2130837826;
        public static final int icon_money = 2130837827;
        public static final int icon_more = 2130837828;
        public static final int icon_nickname = 2130837829;
        public static final int icon_peoplenumber = 2130837830;
        public static final int icon_phone = 2130837831;
        public static final int icon_point = 2130837832;
        public static final int icon_point_pre = 2130837833;
        public static final int icon_prize = 2130837834;
        public static final int icon_protect = 2130837835;
        public static final int icon_qin = 2130837836;
        public static final int icon_qq = 2130837837;
        public static final int icon_qq_selected = 2130837838;
        public static final int icon_rank = 2130837839;
        public static final int icon_reward = 2130837840;
        public static final int icon_room = 2130837841;
        public static final int icon_roommanager = 2130837842;
        public static final int icon_sign = 2130837843;
        public static final int icon_sign_bg = 2130837844;
        public static final int icon_sign_border2 = 2130837845;
        public static final int icon_sign_close = 2130837846;
        public static final int icon_signrule_bg = 2130837847;
        public static final int icon_sina = 2130837848;
        public static final int icon_sina_selected = 2130837849;
        public static final int icon_sun = 2130837850;
        public static final int icon_super_def = 2130837851;
        public static final int icon_tdsh = 2130837852;
        public static final int icon_unsigned_btn = 2130837853;
        public static final int icon_vip = 2130837854;
        public static final int icon_wechat = 2130837855;
        public static final int icon_wechat_selected = 2130837856;
        public static final int icon_xin = 2130837857;
        public static final int icon_ydliving = 2130837858;
        public static final int icon_zhubotuan = 2130837859;
        public static final int im_head_bg = 2130837860;
        public static final int img_allow_left = 2130837861;
        public static final int img_allow_right = 2130837862;
        public static final int img_anchorgroup_line = 2130837863;
        public static final int img_anchorgroup_weikaiqi = 2130837864;
        public static final int img_anchorgroup_xuweiyidai = 2130837865;
        public static final int img_btn_back = 2130837866;
        public static final int img_btn_focus = 2130837867;
        public static final int img_btn_follow = 2130837868;
        public static final int img_btn_normal = 2130837869;
        public static final int img_btn_signin = 2130837870;
        public static final int img_checkbox_checked = 2130837871;
        public static final int img_checkbox_default = 2130837872;
        public static final int img_head_bg_1 = 2130837873;
        public static final int img_head_bg_2 = 2130837874;
        public static final int img_head_bg_3 = 2130837875;
        public static final int img_head_def = 2130837876;
        public static final int img_head_top_1 = 2130837877;
        public static final int img_head_top_2 = 2130837878;
        public static final int img_head_top_3 = 2130837879;
        public static final int img_help_normal = 2130837880;
        public static final int img_help_press = 2130837881;
        public static final int img_icon_guibintequan = 2130837882;
        public static final int img_icon_jianglitequan = 2130837883;
        public static final int img_icon_rank_item1 = 2130837884;
        public static final int img_icon_rank_item2 = 2130837885;
        public static final int img_icon_rank_item3 = 2130837886;
        public static final int img_icon_shenfentequan = 2130837887;
        public static final int img_icon_shouhutequan = 2130837888;
        public static final int img_input_edit = 2130837889;
        public static final int img_item_focus = 2130837890;
        public static final int img_jiantou_e = 2130837891;
        public static final int img_jiantou_s = 2130837892;
        public static final int img_listview_item_arrow = 2130837893;
        public static final int img_noble_check = 2130837894;
        public static final int img_person_top_bg = 2130837895;
        public static final int img_progressbar_bg = 2130837896;
        public static final int img_progressbar_progress = 2130837897;
        public static final int img_rank_item_bottom_1 = 2130837898;
        public static final int img_rank_item_bottom_2 = 2130837899;
        public static final int img_rank_item_bottom_3 = 2130837900;
        public static final int img_rank_item_first = 2130837901;
        public static final int img_rank_shadow_1 = 2130837902;
        public static final int img_rank_shadow_2 = 2130837903;
        public static final int img_rank_shadow_3 = 2130837904;
        public static final int img_rank_type_normal = 2130837905;
        public static final int img_rank_type_selected = 2130837906;
        public static final int img_tishi = 2130837907;
        public static final int img_title_left = 2130837908;
        public static final int img_tonext = 2130837909;
        public static final int img_top_back = 2130837910;
        public static final int img_welcome_bottom = 2130837911;
        public static final int img_welcome_top = 2130837912;
        public static final int img_white = 2130837913;
        public static final int indicator_arrow = 2130837914;
        public static final int indicator_background = 2130837915;
        public static final int indicator_bg_bottom = 2130837916;
        public static final int indicator_bg_top = 2130837917;
        public static final int input_bg = 2130837918;
        public static final int input_white = 2130837919;
        public static final int inputbg = 2130837920;
        public static final int intimacy = 2130837921;
        public static final int intimacy_progress = 2130837922;
        public static final int item_allmessage = 2130837923;
        public static final int item_chat1 = 2130837924;
        public static final int item_chat11 = 2130837925;
        public static final int item_chat12 = 2130837926;
        public static final int item_chat13 = 2130837927;
        public static final int item_chat2 = 2130837928;
        public static final int item_chat3 = 2130837929;
        public static final int item_chat4 = 2130837930;
        public static final int item_guardprice = 2130837931;
        public static final int item_guardprice_n = 2130837932;
        public static final int item_guardprice_s = 2130837933;
        public static final int item_report_bg = 2130837934;
        public static final int item_roomname_bg = 2130837935;
        public static final int item_shout1 = 2130837936;
        public static final int item_shout2 = 2130837937;
        public static final int item_shout3 = 2130837938;
        public static final int jinbi = 2130837939;
        public static final int jubao_menu_ic = 2130837940;
        public static final int juxian_icon = 2130837941;
        public static final int kou1 = 2130837942;
        public static final int kou2 = 2130837943;
        public static final int kz_account_icon_image = 2130837944;
        public static final int kz_back_img = 2130837945;
        public static final int kz_close_img = 2130837946;
        public static final int kz_code_icon_image = 2130837947;
        public static final int kz_combox_button = 2130837948;
        public static final int kz_combox_button_focus = 2130837949;
        public static final int kz_combox_button_normal = 2130837950;
        public static final int kz_corner_frame_image = 2130837951;
        public static final int kz_delete_account = 2130837952;
		public static final int umeng_socialize_title_right_bt=0x7f02037b;
		public static final int umeng_socialize_title_right_bt_normal=0x7f02037c;
		public static final int umeng_socialize_title_right_bt_selected=0x7f02037d;
		public static final int umeng_socialize_title_tab_button_left=0x7f02037e;
		public static final int umeng_socialize_title_tab_button_right=0x7f02037f;
		public static final int umeng_socialize_title_tab_left_normal=0x7f020380;
		public static final int umeng_socialize_title_tab_left_pressed=0x7f020381;
		public static final int umeng_socialize_title_tab_right_normal=0x7f020382;
		public static final int umeng_socialize_title_tab_right_pressed=0x7f020383;
		public static final int umeng_socialize_tumblr=0x7f020384;
		public static final int umeng_socialize_tumblr_gray=0x7f020385;
		public static final int umeng_socialize_twitter=0x7f020386;
		public static final int umeng_socialize_tx_off=0x7f020387;
		public static final int umeng_socialize_tx_on=0x7f020388;
		public static final int umeng_socialize_wechat=0x7f020389;
		public static final int umeng_socialize_wechat_gray=0x7f02038a;
		public static final int umeng_socialize_whatsapp=0x7f02038b;
		public static final int umeng_socialize_whatsapp_gray=0x7f02038c;
		public static final int umeng_socialize_window_shadow_pad=0x7f02038d;
		public static final int umeng_socialize_wxcircle=0x7f02038e;
		public static final int umeng_socialize_wxcircle_gray=0x7f02038f;
		public static final int umeng_socialize_x_button=0x7f020390;
		public static final int umeng_socialize_yixin=0x7f020391;
		public static final int umeng_socialize_yixin_circle=0x7f020392;
		public static final int umeng_socialize_yixin_circle_gray=0x7f020393;
		public static final int umeng_socialize_yixin_gray=0x7f020394;
		public static final int umeng_socialize_ynote=0x7f020395;
		public static final int umeng_socialize_ynote_gray=0x7f020396;
		public static final int unfollow=0x7f020397;
		public static final int user_rank_1=0x7f020398;
		public static final int user_rank_2=0x7f020399;
		public static final int user_rank_3=0x7f02039a;
		public static final int user_rank_4=0x7f02039b;
		public static final int user_rank_5=0x7f02039c;
		public static final int user_type_3=0x7f02039d;
		public static final int user_type_4=0x7f02039e;
		public static final int user_type_40=0x7f02039f;
		public static final int user_type_60=0x7f0203a0;
		public static final int user_type_99=0x7f0203a1;
		public static final int vpi__tab_indicator=0x7f0203a2;
		public static final int vpi__tab_selected_focused_holo=0x7f0203a3;
		public static final int vpi__tab_selected_holo=0x7f0203a4;
		public static final int vpi__tab_selected_pressed_holo=0x7f0203a5;
		public static final int vpi__tab_unselected_focused_holo=0x7f0203a6;
		public static final int vpi__tab_unselected_holo=0x7f0203a7;
		public static final int vpi__tab_unselected_pressed_holo=0x7f0203a8;
		public static final int wechat_fav=0x7f0203a9;
		public static final int whiteround=0x7f0203aa;
		public static final int wodeshouhu=0x7f0203ab;
		public static final int xiaoxi_icon=0x7f0203ac;
		public static final int zhanghu_icon=0x7f0203ad;
		public static final int zhanghu_sw_bj=0x7f0203ae;
		public static final int zhanghu_sww_bj=0x7f0203af;
    }

    public static final class anim {
		public static final int alpha_in=0x7f050000;
		public static final int alpha_out=0x7f050001;
		public static final int anim_null=0x7f050002;
		public static final int bottom_in=0x7f050003;
		public static final int bottom_out=0x7f050004;
		public static final int dialog_custom_progress_image=0x7f050005;
		public static final int loading=0x7f050006;
		public static final int novice_hide=0x7f050007;
		public static final int novice_show=0x7f050008;
		public static final int progress=0x7f050009;
		public static final int push_bottom_in=0x7f05000a;
		public static final int push_bottom_out=0x7f05000b;
		public static final int push_left_in=0x7f05000c;
		public static final int push_left_out=0x7f05000d;
		public static final int push_right_in=0x7f05000e;
		public static final int push_right_out=0x7f05000f;
		public static final int push_top_in=0x7f050010;
		public static final int push_top_out=0x7f050011;
		public static final int scale_in_enter=0x7f050012;
		public static final int scale_noble_noselected=0x7f050013;
		public static final int scale_noble_selected=0x7f050014;
		public static final int scale_out_exit=0x7f050015;
		public static final int scale_to_right=0x7f050016;
		public static final int slide_in_from_bottom=0x7f050017;
		public static final int slide_in_from_top=0x7f050018;
		public static final int slide_out_to_bottom=0x7f050019;
		public static final int slide_out_to_top=0x7f05001a;
		public static final int umeng_socialize_fade_in=0x7f05001b;
		public static final int umeng_socialize_fade_out=0x7f05001c;
		public static final int umeng_socialize_shareboard_animation_in=0x7f05001d;
		public static final int umeng_socialize_shareboard_animation_out=0x7f05001e;
		public static final int umeng_socialize_slide_in_from_bottom=0x7f05001f;
		public static final int umeng_socialize_slide_out_from_bottom=0x7f050020;
    }

    public static final class attr {
		public static final int auto_select_effect=0x7f010082;
		public static final int blurRadius=0x7f010034;
		public static final int border_color=0x7f01000c;
		public static final int border_width=0x7f01000b;
		public static final int canLoop=0x7f010018;
		public static final int centered=0x7f010000;
		public static final int ci_background=0x7f01000f;
		public static final int ci_gravity=0x7f010011;
		public static final int ci_margin=0x7f01000e;
		public static final int ci_mode=0x7f010012;
		public static final int ci_radius=0x7f01000d;
		public static final int ci_selected_background=0x7f010010;
		public static final int clipPadding=0x7f010085;
		public static final int column=0x7f01009a;
		public static final int cursor_color=0x7f010001;
		public static final int cursor_height=0x7f010002;
		public static final int cursor_offset=0x7f010003;
		public static final int deletableTextColor=0x7f010080;
		public static final int deletableTextSize=0x7f010081;
		public static final int dividerWidth=0x7f010035;
		public static final int downSampling=0x7f010033;
		public static final int end_Y_offset=0x7f010020;
		public static final int fab_addButtonColorNormal=0x7f010029;
		public static final int fab_addButtonColorPressed=0x7f010028;
		public static final int fab_addButtonPlusIconColor=0x7f01002b;
		public static final int fab_addButtonSize=0x7f01002a;
		public static final int fab_addButtonStrokeVisible=0x7f01002c;
		public static final int fab_colorDisabled=0x7f010022;
		public static final int fab_colorNormal=0x7f010023;
		public static final int fab_colorPressed=0x7f010021;
		public static final int fab_expandDirection=0x7f01002f;
		public static final int fab_icon=0x7f010024;
		public static final int fab_labelStyle=0x7f01002d;
		public static final int fab_labelsPosition=0x7f01002e;
		public static final int fab_plusIconColor=0x7f01000a;
		public static final int fab_size=0x7f010025;
		public static final int fab_stroke_visible=0x7f010027;
		public static final int fab_title=0x7f010026;
		public static final int fadeDelay=0x7f010091;
		public static final int fadeLength=0x7f010092;
		public static final int fades=0x7f010090;
		public static final int fillColor=0x7f010013;
		public static final int footerColor=0x7f010086;
		public static final int footerIndicatorHeight=0x7f010089;
		public static final int footerIndicatorStyle=0x7f010088;
		public static final int footerIndicatorUnderlinePadding=0x7f01008a;
		public static final int footerLineHeight=0x7f010087;
		public static final int footerPadding=0x7f01008b;
		public static final int freezesAnimation=0x7f010032;
		public static final int gapWidth=0x7f010037;
		public static final int gifSource=0x7f010030;
		public static final int gravity=0x7f010084;
		public static final int innnerColor=0x7f010078;
		public static final int isBorderVisible=0x7f01007b;
		public static final int isDeletable=0x7f01007f;
		public static final int isOpaque=0x7f010031;
		public static final int layoutManager=0x7f010067;
		public static final int linePosition=0x7f01008c;
		public static final int lineWidth=0x7f010036;
		public static final int max_row=0x7f01001b;
		public static final int max_running_per_row=0x7f01001d;
		public static final int max_select=0x7f010083;
		public static final int orientation=0x7f010093;
		public static final int outerColor=0x7f010079;
		public static final int outerWidth=0x7f01007a;
		public static final int pageColor=0x7f010014;
		public static final int pick_interval=0x7f01001c;
		public static final int pstsDividerColor=0x7f01003b;
		public static final int pstsDividerPadding=0x7f010040;
		public static final int pstsIndicatorColor=0x7f010039;
		public static final int pstsIndicatorHeight=0x7f01003d;
		public static final int pstsPaddingOffset=0x7f01003e;
		public static final int pstsScrollOffset=0x7f010042;
		public static final int pstsSelectTextColor=0x7f01003c;
		public static final int pstsShouldExpand=0x7f010044;
		public static final int pstsTabBackground=0x7f010043;
		public static final int pstsTabPaddingLeftRight=0x7f010041;
		public static final int pstsTextAllCaps=0x7f010045;
		public static final int pstsTextColor=0x7f010038;
		public static final int pstsUnderlineColor=0x7f01003a;
		public static final int pstsUnderlineHeight=0x7f01003f;
		public static final int ptrAdapterViewBackground=0x7f010064;
		public static final int ptrAnimationStyle=0x7f010060;
		public static final int ptrDrawable=0x7f01005a;
		public static final int ptrDrawableBottom=0x7f010066;
		public static final int ptrDrawableEnd=0x7f01005c;
		public static final int ptrDrawableStart=0x7f01005b;
		public static final int ptrDrawableTop=0x7f010065;
		public static final int ptrHeaderBackground=0x7f010055;
		public static final int ptrHeaderSubTextColor=0x7f010057;
		public static final int ptrHeaderTextAppearance=0x7f01005e;
		public static final int ptrHeaderTextColor=0x7f010056;
		public static final int ptrListViewExtrasEnabled=0x7f010062;
		public static final int ptrMode=0x7f010058;
		public static final int ptrOverScroll=0x7f01005d;
		public static final int ptrRefreshableViewBackground=0x7f010054;
		public static final int ptrRotateDrawableWhilePulling=0x7f010063;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010061;
		public static final int ptrShowIndicator=0x7f010059;
		public static final int ptrSubHeaderTextAppearance=0x7f01005f;
		public static final int pwBarColor=0x7f010049;
		public static final int pwBarLength=0x7f010051;
		public static final int pwBarWidth=0x7f010050;
		public static final int pwCircleColor=0x7f01004e;
		public static final int pwContourColor=0x7f010052;
		public static final int pwContourSize=0x7f010053;
		public static final int pwDelayMillis=0x7f01004d;
		public static final int pwRadius=0x7f01004f;
		public static final int pwRimColor=0x7f01004a;
		public static final int pwRimWidth=0x7f01004b;
		public static final int pwSpinSpeed=0x7f01004c;
		public static final int pwText=0x7f010046;
		public static final int pwTextColor=0x7f010047;
		public static final int pwTextSize=0x7f010048;
		public static final int radius=0x7f010015;
		public static final int reverseLayout=0x7f010069;
		public static final int roundHeight=0x7f010077;
		public static final int roundWidth=0x7f010076;
		public static final int rpb_color=0x7f01006f;
		public static final int rpb_colors=0x7f010070;
		public static final int rpb_rotation_speed=0x7f010075;
		public static final int rpb_strokewidth=0x7f010071;
		public static final int rpb_sweep_max=0x7f010074;
		public static final int rpb_sweep_min=0x7f010073;
		public static final int rpb_sweep_speed=0x7f010072;
		public static final int rrHeight=0x7f01001a;
		public static final int rrWidth=0x7f010019;
		public static final int rvp_flingFactor=0x7f01006c;
		public static final int rvp_singlePageFling=0x7f01006d;
		public static final int rvp_triggerOffset=0x7f01006b;
		public static final int selectedBold=0x7f01008d;
		public static final int selectedColor=0x7f010004;
		public static final int show_debug=0x7f01001e;
		public static final int snap=0x7f010016;
		public static final int spanCount=0x7f010068;
		public static final int stackFromEnd=0x7f01006a;
		public static final int start_Y_offset=0x7f01001f;
		public static final int strokeColor=0x7f010017;
		public static final int strokeWidth=0x7f010005;
		public static final int style=0x7f01006e;
		public static final int tab_color_light=0x7f010006;
		public static final int tab_color_normal=0x7f010007;
		public static final int tagLayoutColor=0x7f01007c;
		public static final int tagTextColor=0x7f01007d;
		public static final int tagTextSize=0x7f01007e;
		public static final int title=0x7f010009;
		public static final int titlePadding=0x7f01008e;
		public static final int topPadding=0x7f01008f;
		public static final int unselectedColor=0x7f010008;
		public static final int vpiCirclePageIndicatorStyle=0x7f010094;
		public static final int vpiIconPageIndicatorStyle=0x7f010095;
		public static final int vpiLinePageIndicatorStyle=0x7f010096;
		public static final int vpiTabPageIndicatorStyle=0x7f010098;
		public static final int vpiTitlePageIndicatorStyle=0x7f010097;
		public static final int vpiUnderlinePageIndicatorStyle=0x7f010099;
    }

    public static final class bool {
		public static final int default_circle_indicator_centered=0x7f090000;
		public static final int default_circle_indicator_snap=0x7f090001;
		public static final int default_line_indicator_centered=0x7f090002;
		public static final int default_title_indicator_selected_bold=0x7f090003;
		public static final int default_underline_indicator_fades=0x7f090004;
    }

    public static final class color {
		public static final int background_gary=0x7f0a0000;
		public static final int background_tab_pressed=0x7f0a0001;
		public static final int bg_crew_divider=0x7f0a0002;
		public static final int bg_view_normal=0x7f0a0003;
		public static final int black_33=0x7f0a0004;
		public static final int colorBackgroundGray=0x7f0a0005;
		public static final int colorBlack=0x7f0a0006;
		public static final int colorBlacktpy44=0x7f0a0007;
		public static final int colorDivide=0x7f0a0008;
		public static final int colorDw=0x7f0a0009;
		public static final int colorDwDark=0x7f0a000a;
		public static final int colorGold=0x7f0a000b;
		public static final int colorGray=0x7f0a000c;
		public static final int colorGrayDark=0x7f0a000d;
		public static final int colorGrayDiver=0x7f0a000e;
		public static final int colorGreen=0x7f0a000f;
		public static final int colorHitTextGray=0x7f0a0010;
		public static final int colorItemEnable=0x7f0a0011;
		public static final int colorTextBlack=0x7f0a0012;
		public static final int colorTransparent=0x7f0a0013;
		public static final int colorWhite=0x7f0a0014;
		public static final int color_comm_bg=0x7f0a0015;
		public static final int color_top_bg=0x7f0a0016;
		public static final int common_bg=0x7f0a0017;
		public static final int common_dtru_cor=0x7f0a0018;
		public static final int common_inner_bg=0x7f0a0019;
		public static final int common_text_b_cor=0x7f0a001a;
		public static final int common_text_c_cor=0x7f0a001b;
		public static final int common_text_d_cor=0x7f0a001c;
		public static final int default_circle_indicator_fill_color=0x7f0a001d;
		public static final int default_circle_indicator_page_color=0x7f0a001e;
		public static final int default_circle_indicator_stroke_color=0x7f0a001f;
		public static final int default_line_indicator_selected_color=0x7f0a0020;
		public static final int default_line_indicator_unselected_color=0x7f0a0021;
		public static final int default_title_indicator_footer_color=0x7f0a0022;
		public static final int default_title_indicator_selected_color=0x7f0a0023;
		public static final int default_title_indicator_text_color=0x7f0a0024;
		public static final int default_underline_indicator_selected_color=0x7f0a0025;
		public static final int divline=0x7f0a0026;
		public static final int divlineFF=0x7f0a0027;
		public static final int item_click_color=0x7f0a0045;
		public static final int line=0x7f0a0028;
		public static final int menu_text_color=0x7f0a0046;
		public static final int message_item=0x7f0a0029;
		public static final int orange=0x7f0a002a;
		public static final int rank_index_item_click_color=0x7f0a0047;
		public static final int setting_text_color=0x7f0a0048;
		public static final int textblack=0x7f0a002b;
		public static final int title_color=0x7f0a002c;
		public static final int transparent=0x7f0a002d;
		public static final int transparent2=0x7f0a002e;
		public static final int umeng_socialize_color_group=0x7f0a002f;
		public static final int umeng_socialize_comments_bg=0x7f0a0030;
		public static final int umeng_socialize_divider=0x7f0a0031;
		public static final int umeng_socialize_edit_bg=0x7f0a0032;
		public static final int umeng_socialize_grid_divider_line=0x7f0a0033;
		public static final int umeng_socialize_list_item_bgcolor=0x7f0a0034;
		public static final int umeng_socialize_list_item_textcolor=0x7f0a0035;
		public static final int umeng_socialize_text_friends_list=0x7f0a0036;
		public static final int umeng_socialize_text_share_content=0x7f0a0037;
		public static final int umeng_socialize_text_time=0x7f0a0038;
		public static final int umeng_socialize_text_title=0x7f0a0039;
		public static final int umeng_socialize_text_ucenter=0x7f0a003a;
		public static final int umeng_socialize_ucenter_bg=0x7f0a003b;
		public static final int vpi__background_holo_dark=0x7f0a003c;
		public static final int vpi__background_holo_light=0x7f0a003d;
		public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0a003e;
		public static final int vpi__bright_foreground_disabled_holo_light=0x7f0a003f;
		public static final int vpi__bright_foreground_holo_dark=0x7f0a0040;
		public static final int vpi__bright_foreground_holo_light=0x7f0a0041;
		public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0a0042;
		public static final int vpi__bright_foreground_inverse_holo_light=0x7f0a0043;
		public static final int white=0x7f0a0044;
		public static final int vpi__dark_theme=0x7f0a0049;
    }

    public static final class dimen {
		public static final int actionbar_height=0x7f080008;
		public static final int actionbar_item_height=0x7f080009;
		public static final int actionbar_item_width=0x7f08000a;
		public static final int activity_horizontal_margin=0x7f080007;
		public static final int activity_vertical_margin=0x7f08000b;
		public static final int alphabet_size=0x7f08000c;
		public static final int anchor_group_gridview_margin=0x7f08000d;
		public static final int anchor_height=0x7f080000;
		public static final int anchor_intimacy_height=0x7f080001;
		public static final int anchor_intimacy_width=0x7f080002;
		public static final int anchor_width=0x7f080003;
		public static final int banner_height=0x7f080004;
		public static final int body_padding_large=0x7f08000e;
		public static final int body_padding_medium=0x7f08000f;
		public static final int default_circle_indicator_radius=0x7f080010;
		public static final int default_circle_indicator_stroke_width=0x7f080011;
		public static final int default_line_indicator_gap_width=0x7f080012;
		public static final int default_line_indicator_line_width=0x7f080013;
		public static final int default_line_indicator_stroke_width=0x7f080014;
		public static final int default_textsize=0x7f080015;
		public static final int default_title_indicator_clip_padding=0x7f080016;
		public static final int default_title_indicator_footer_indicator_height=0x7f080017;
		public static final int default_title_indicator_footer_indicator_underline_padding=0x7f080018;
		public static final int default_title_indicator_footer_line_height=0x7f080019;
		public static final int default_title_indicator_footer_padding=0x7f08001a;
		public static final int default_title_indicator_text_size=0x7f08001b;
		public static final int default_title_indicator_title_padding=0x7f08001c;
		public static final int default_title_indicator_top_padding=0x7f08001d;
		public static final int dp_15=0x7f08001e;
		public static final int dp_150=0x7f08001f;
		public static final int dp_60=0x7f080020;
		public static final int draw_height=0x7f080021;
		public static final int dw_btn_height=0x7f080022;
		public static final int fab_actions_spacing=0x7f080023;
		public static final int fab_icon_size=0x7f080024;
		public static final int fab_labels_margin=0x7f080025;
		public static final int fab_plus_icon_size=0x7f080026;
		public static final int fab_plus_icon_stroke=0x7f080027;
		public static final int fab_shadow_offset=0x7f080028;
		public static final int fab_shadow_radius=0x7f080029;
		public static final int fab_size_mini=0x7f08002a;
		public static final int fab_size_normal=0x7f08002b;
		public static final int fab_stroke_width=0x7f08002c;
		public static final int float_b_height=0x7f08002d;
		public static final int float_b_width=0x7f08002e;
		public static final int focus_top_padding=0x7f08002f;
		public static final int follow_width=0x7f080030;
		public static final int giftheight=0x7f080031;
		public static final int giftwidth=0x7f080032;
		public static final int guard_pop_msg_panel_height=0x7f080033;
		public static final int guardheight=0x7f080034;
		public static final int guardwidth=0x7f080035;
		public static final int header_footer_left_right_padding=0x7f080036;
		public static final int header_footer_top_bottom_padding=0x7f080037;
		public static final int home_grade_margin=0x7f080038;
		public static final int imbottommargin=0x7f080039;
		public static final int imparentheight=0x7f08003a;
		public static final int imtopmargin=0x7f08003b;
		public static final int indicator_corner_radius=0x7f08003c;
		public static final int indicator_internal_padding=0x7f08003d;
		public static final int indicator_right_padding=0x7f08003e;
		public static final int intimacyoffsetx=0x7f08003f;
		public static final int intimacytextsize=0x7f080040;
		public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f080041;
		public static final int item_touch_helper_swipe_escape_max_velocity=0x7f080042;
		public static final int item_touch_helper_swipe_escape_velocity=0x7f080043;
		public static final int live_action_size=0x7f080005;
		public static final int live_menu_land_width=0x7f080044;
		public static final int live_menu_port_width=0x7f080045;
		public static final int liveinfo_margin_top=0x7f080046;
		public static final int logindialogwidth=0x7f080047;
		public static final int main_tab_icon_size=0x7f080048;
		public static final int noble_adapter_item_size_1=0x7f080049;
		public static final int noble_adapter_item_size_2=0x7f08004a;
		public static final int noble_adapter_panel_outside=0x7f08004b;
		public static final int popheight=0x7f08004c;
		public static final int popoffsetx=0x7f08004d;
		public static final int progressbar_textsize=0x7f08004e;
		public static final int rank_top_fhb_icon_height=0x7f08004f;
		public static final int rank_top_fhb_icon_margin_left=0x7f080050;
		public static final int rank_top_fhb_icon_width=0x7f080051;
		public static final int rank_type_btn_height=0x7f080052;
		public static final int rank_type_btn_normal_width=0x7f080053;
		public static final int rank_type_btn_selected_width=0x7f080054;
		public static final int rankheight=0x7f080055;
		public static final int rankwidth=0x7f080056;
		public static final int rpb_stroke_width=0x7f080057;
		public static final int speaker_image_padding=0x7f080058;
		public static final int speaker_image_size=0x7f080059;
		public static final int test_dp=0x7f080006;
		public static final int text_size_large=0x7f08005a;
		public static final int text_size_medium=0x7f08005b;
		public static final int text_size_small=0x7f08005c;
		public static final int text_size_xlarge=0x7f08005d;
		public static final int umeng_socialize_pad_window_height=0x7f08005e;
		public static final int umeng_socialize_pad_window_width=0x7f08005f;
		public static final int vendor_image_size=0x7f080060;
		public static final int videoheight=0x7f080061;
		public static final int videomargintop=0x7f080062;
    }
}
