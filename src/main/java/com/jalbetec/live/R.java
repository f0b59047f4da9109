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
}
