package evtenia.net.mobile.chinaunicom;

public final class R {
    public static final class anim {
        public static final int bottom_in_from_down=0x7f040000;
        public static final int bottom_out_to_down=0x7f040001;
        public static final int clock_loading=0x7f040002;
        public static final int coursecenter_listview_header_hide=0x7f040003;
        public static final int coursecenter_listview_header_show=0x7f040004;
        public static final int episode_in_from_right=0x7f040005;
        public static final int episode_out_to_right=0x7f040006;
        public static final int head_in_from_up=0x7f040007;
        public static final int head_out_to_up=0x7f040008;
        public static final int keep_anim=0x7f040009;
        public static final int loading=0x7f04000a;
        public static final int menu_in=0x7f04000b;
        public static final int menu_out=0x7f04000c;
        public static final int mydetail_pophidden_anim=0x7f04000d;
        public static final int mydetail_popshow_anim=0x7f04000e;
        public static final int popuwindow_hidden=0x7f04000f;
        public static final int popuwindow_show=0x7f040010;
        public static final int push_left_in=0x7f040011;
        public static final int push_left_out=0x7f040012;
        public static final int push_right_in=0x7f040013;
        public static final int push_right_out=0x7f040014;
        public static final int slide_in_from_bottom=0x7f040015;
        public static final int slide_in_from_top=0x7f040016;
        public static final int slide_left_in=0x7f040017;
        public static final int slide_left_out=0x7f040018;
        public static final int slide_out_to_bottom=0x7f040019;
        public static final int slide_out_to_top=0x7f04001a;
        public static final int slide_right_in=0x7f04001b;
        public static final int slide_right_out=0x7f04001c;
        public static final int sortlist_popshow_anim=0x7f04001d;
        public static final int verbar_out_to_left=0x7f04001e;
        public static final int weather_base_loading_large_anim=0x7f04001f;
        public static final int weather_refresh_rotate=0x7f040020;
        public static final int webviewtitle_show=0x7f040021;
        public static final int zoom_in=0x7f040022;
        public static final int zoom_out=0x7f040023;
    }
    public static final class array {
        public static final int login_protocol_apply=0x7f090000;
        public static final int login_proxy_apply=0x7f090001;
        public static final int lp_name=0x7f090002;
    }
    public static final class attr {
    	public static final int weight=0x7f010008;
		public static final int SwipeBackLayoutStyle = 0x7f010000;
		public static final int border_width = 0x7f010001;
		public static final int border_color = 0x7f010002;
		public static final int position = 0x7f010004;
		public static final int handle = 0x7f010005;
		public static final int animationDuration = 0x7f010003;
		public static final int content = 0x7f010006;
		public static final int linearFlying = 0x7f010007;
		public static final int closedHandle = 0x7f01000a;
		public static final int openedHandle = 0x7f010009;
		
		public static final int starImageSize = 0x7f01001e;
		public static final int starImageWidth = 0x7f01001f;
		public static final int starImageHeight = 0x7f010020;
        public static final int starImagePadding = 0x7f010021;
        public static final int starNum = 0x7f010023;
        public static final int starCount = 0x7f010022;
		public static final int starEmpty = 0x7f010024;
		public static final int starFill = 0x7f010025;
    	public static final int starHalf = 0x7f010026;
    	public static final int clickable = 0x7f010027;
    	public static final int halfstart = 0x7f010028;
		/**
    	 	环形progressBar
    	*/ 
    	public static final int roundColor = 0x7f010029;
    	public static final int roundProgressColor = 0x7f01002a;
    	public static final int roundWidth = 0x7f01002b;
        public static final int textColor = 0x7f01002c;
        public static final int textSize = 0x7f01002d;
        public static final int style = 0x7f010030;

    	 public static final int edge_size = 0x7f010035;
         
    	public static final int layout_width=0x7f01003d;
    	public static final int layout_height=0x7f01003e; 
    	
    	public static final int max = 0x7f01002e;
    	public static final int textIsDisplayable=0x7f01002f;
    	
    	public static final int edge_flag=0x7f010036;
    	public static final int shadow_left=0x7f010037;
        public static final int shadow_right=0x7f010038;
        public static final int shadow_bottom=0x7f010039;
        
    	public static final int transitionDrawable=0x7f010031;
    	public static final int transitionDrawableLength=0x7f010032;
    	public static final int transitionTextColorUp=0x7f010033;
    	public static final int transitionTextColorDown=0x7f010034;

    	/**
    	 刷新
    	*/ 
    	 public static final int ptrAnimationStyle = 0x7f010017;
         public static final int ptrAdapterViewBackground = 0x7f01001b;
         public static final int ptrDrawableBottom = 0x7f01001d;
         public static final int ptrDrawableEnd = 0x7f010013;
         public static final int ptrDrawableStart = 0x7f010012;
         public static final int ptrDrawableTop = 0x7f01001c;
         public static final int ptrDrawable = 0x7f010011;
         public static final int ptrHeaderBackground = 0x7f01000c;
         public static final int ptrHeaderSubTextColor = 0x7f01000e;
         public static final int ptrHeaderTextAppearance = 0x7f010015;
         public static final int ptrHeaderTextColor = 0x7f01000d;
         public static final int ptrListViewExtrasEnabled = 0x7f010019;
         public static final int ptrMode = 0x7f01000f;
         public static final int ptrOverScroll = 0x7f010014;
         public static final int ptrRefreshableViewBackground = 0x7f01000b;
         public static final int ptrRotateDrawableWhilePulling = 0x7f01001a;
         public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010018;
         public static final int ptrShowIndicator = 0x7f010010;
         public static final int ptrSubHeaderTextAppearance = 0x7f010016;
         public static final int idleTimeout=0x7f01003a;
         public static final int decreaseButton=0x7f01003b;
    	 public static final int increaseButton=0x7f01003c;
    	 
         public static final int count=0x7f010040;
         public static final int color=0x7f01003f;
    }
    public static final class color {
    	public static final int discuss_blue = 0x7f0a0058;
    	public static final int discuss_writer=0x7f0a0059;
    	
        public static final int base_main_bg_color = 0x7f0a000d;
        
        public static final int color_title = 0x7f0a0024;
        
        public static final int color_listview = 0x7f0a0021;
        
        public static final int main_horizontal_line = 0x7f0a00aa;
        
        public static final int textview_color = 0x7f0a0134;
        
        public static final int mycourse_filter_text_color = 0x7f0a0132;
        
        public static final int mycourse_text=0x7f0a00cc;
        
        public static final int detail_learning_chapter = 0x7f0a0050;
        
        public static final int detailblue = 0x7f0a0052;
        
        public static final int list_item_stime_text = 0x7f0a009b;
        public static final int comment_content_line=0x7f0a0025;
        public static final int course_list_item_other_grey=0x7f0a0033;
        
        public static final int player_gray = 0x7f0a00e9;
        public static final int player_textcolor = 0x7f0a00ea;
        
        public static final int  phototextblue=0x7f0a00e7;
        public static final int  photolinegrey=0x7f0a00e6;
        public static final int  topicdetailgrey=0x7f0a011c;
        public static final int  commentblue=0x7f0a0027;
        public static final int  commenttoplinegrey=0x7f0a0029;
        public static final int  commentgrey=0x7f0a0028;
        
       public static final int fy_color = 0x7f0a0064;
       
       public static final int setting_summary=0x7f0a0101;
        
        public static final int main_page_selfmessage_bg = 0x7f0a00ab;
        public static final int main_color_blue = 0x7f0a00a8;
        public static final int main_color_green = 0x7f0a00a9;
        public static final int self_message_top = 0x7f0a0100;
        public static final int self_message_bottom = 0x7f0a00ff;
        
        public static final int color_text_selected = 0x7f0a0023;
        public static final int color_text_normal = 0x7f0a0022;
        public static final int color_content_black = 0x7f0a0020;
        public static final int color_content_5Bblack = 0x7f0a001f;
        
        public static final int list_item_line_color=0x7f0a009a;
        public static final int interact_line_bg=0x7f0a007d;
        public static final int all_course_bg=0x7f0a0004;
        public static final int course_color=0x7f0a002f;
        public static final int text_disabled=0x7f0a0115;
        public static final int text_color=0x7f0a0114;
        public static final int trans=0x7f0a011d;
        public static final int detail_tool_bar_bg=0x7f0a0051;
        public static final int course_detail_line_bg=0x7f0a0030;
        
        public static final int course_download_color=0x7f0a0032;
        public static final int course_select_color=0x7f0a0034;
        public static final int coursecenter_sort_text_normal = 0x7f0a0036;
        
        public static final int color_allcourse_sorttitle=0x7f0a012d;
        public static final int color_allcourse_second_sorttitle=0x7f0a012c;
        public static final int coursecenter_filter_text_normal=0x7f0a0035;
     
        public static final int date=0x7f0a004d;
        public static final int interact_title_bg = 0x7f0a007e;
        public static final int input_bar_bg = 0x7f0a007c;
        
         public static final int control_back=0x7f0a002a;
         public static final int mp3_lrc_text_active=0x7f0a00c6;
          public static final int progresscolor=0x7f0a00f1;
        public static final int viewfinder_frame=0x7f0a0121;
        public static final int viewfinder_laser=0x7f0a0122;
        
        public static final int login_bg = 0x7f0a009f;
        public static final int login_text_grey= 0x7f0a00a6;
        public static final int regist = 0x7f0a00f6;
        public static final int login_edit_frame_bg= 0x7f0a00a2;
        public static final int login_edit_bg= 0x7f0a00a1;
        public static final int login_out_btn_active_bg= 0x7f0a00a3;
        public static final int login_out_btn_normal_bg= 0x7f0a00a4;
        public static final int login_submit_btn_normal= 0x7f0a00a5;
        public static final int login_center_layout_bg= 0x7f0a00a0;
        
        public static final int  baostell_green=0x7f0a000c;
        
        public static final int listview_bg=0x7f0a009d;
        public static final int corner_bg=0x7f0a002c;
        public static final int text=0x7f0a0113;
        
        public static final int player_transparent = 0x7f0a00eb;
        public static final int more_tab_background=0x7f0a00c5;
        public static final int home_more_txt_color=0x7f0a006d;
        public static final int information_logout_btn_normal=0x7f0a007b; 
        public static final int listview_divider_color=0x7f0a009e;
        
        public static final int homepage_one_color=0x7f0a0075;
        public static final int homepage_two_color=0x7f0a0076;
        public static final int homepage_more_apply_color=0x7f0a0074;
        public static final int homepage_apply_bg_color=0x7f0a006e;
        public static final int course_detail_tool_bar_bg=0x7f0a0031;
        public static final int coursecenter_filter_text_color=0x7f0a0130;
        public static final int homepage_course_one_color=0x7f0a0071;
        public static final int homepage_course_two_color=0x7f0a0073;
        public static final int homepage_course_three_color=0x7f0a0072;
        public static final int homepage_course_four_color=0x7f0a0070;
        public static final int homepage_course_five_color=0x7f0a006f;
        public static final int weather_text1=0x7f0a0127;
        public static final int study_count_color=0x7f0a0110;
        
        public static final int question_plate_group_item_bg=0x7f0a00f3;
        public static final int question_plate_group_item_bg2=0x7f0a00f4;
        public static final int student_listview_item_title=0x7f0a010f;
        public static final int student_listview_item_content_value=0x7f0a010e;
        public static final int student_listview_item_content_hint=0x7f0a010d;
        public static final int myexam_switch_page_progress_orange=0x7f0a00cf;
        public static final int myexam_switch_page_text_orange=0x7f0a00d0;
        public static final int undo_exam_title=0x7f0a0120;
        public static final int myexam_question_title_bg=0x7f0a00ce;
        public static final int myexam_question_title_active=0x7f0a00cd;
        public static final int myexam_undo_grid_edge=0x7f0a00d1;
        public static final int myexam_unselect_item_bg=0x7f0a00d2;
        public static final int pop_item_normal_bg=0x7f0a00ed;
        public static final int pop_item_press_bg=0x7f0a00ee;
        public static final int topic_bottom_bg=0x7f0a011b;
        public static final int mydetail_download_btn_bg=0x7f0a0133;
        public static final int photo_preview_select_album_layout_bg=0x7f0a00e5;
        public static final int background=0x7f0a000b;
        public static final int detailgray = 0x7f0a0053;
        public static final int detailgreen = 0x7f0a0054;
         public static final int buttonBackground = 0x7f0a0016;
         
         public static final int mainbggrey=0x7f0a00ac;
         public static final int mainleftbg=0x7f0a00ad;
         public static final int mainnormalitemtext=0x7f0a00ae;
         public static final int mainselecteditem=0x7f0a00af;
         public static final int maintopbg=0x7f0a00b0;
        
        public static final int download_text_color = 0x7f0a005f;
        public static final int download_fail = 0x7f0a005b;
        public static final int download_ing = 0x7f0a005c;
        public static final int download_text = 0x7f0a005d;
        public static final int download_text_active = 0x7f0a005e;
                 
        public static final int menu_text_color = 0x7f0a00bd;  
 		
 		public static final int clear_cache_button = 0x7f0a001a;  
 		public static final int clear_cancel_color = 0x7f0a001b; 
 		public static final int collect_layout_bg = 0x7f0a001c;  
 		public static final int collect_text_1 = 0x7f0a001d;  
 		public static final int collect_text_2 = 0x7f0a001e;  

        public static final int actionbar_background_end = 0x7f0a0000;
        public static final int actionbar_background_start = 0x7f0a0001;
        public static final int actionbar_separator = 0x7f0a0002;
        public static final int aliceblue = 0x7f0a0003;
        public static final int analysis_bg = 0x7f0a0005;
        public static final int analysis_fg = 0x7f0a0006;
        public static final int antiquewhite = 0x7f0a0007;
        public static final int aqua = 0x7f0a0008;
        public static final int aquamarine = 0x7f0a0009;
        public static final int azure = 0x7f0a000a;
        public static final int beige = 0x7f0a000e;
        public static final int bisque = 0x7f0a000f;
        public static final int black = 0x7f0a0010;
        public static final int blanchedalmond = 0x7f0a0011;
        public static final int blue = 0x7f0a0012;
        public static final int blueviolet = 0x7f0a0013;
        public static final int brown = 0x7f0a0014;
        public static final int burlywood = 0x7f0a0015;
        public static final int cadetblue = 0x7f0a0017;
        public static final int chartreuse = 0x7f0a0018;
        public static final int chocolate = 0x7f0a0019;
        public static final int color_main_radio_btn = 0x7f0a012e;
        public static final int color_radiobtn = 0x7f0a012f;
        public static final int comment_list_btn_bg = 0x7f0a0026;
        public static final int coral = 0x7f0a002b;
        public static final int cornflowerblue = 0x7f0a002d;
        public static final int cornsilk = 0x7f0a002e;
        public static final int crimson = 0x7f0a0037;
        public static final int cyan = 0x7f0a0038;
        public static final int dark = 0x7f0a0039;
        public static final int darkblue = 0x7f0a003a;
        public static final int darkcyan = 0x7f0a003b;
        public static final int darkgoldenrod = 0x7f0a003c;
        public static final int darkgray = 0x7f0a003d;
        public static final int darkgreen = 0x7f0a003e;
        public static final int darkgrey = 0x7f0a003f;
        public static final int darkkhaki = 0x7f0a0040;
        public static final int darkmagenta = 0x7f0a0041;
        public static final int darkolivegreen = 0x7f0a0042;
        public static final int darkorange = 0x7f0a0043;
        public static final int darkorchid = 0x7f0a0044;
        public static final int darkred = 0x7f0a0045;
        public static final int darksalmon = 0x7f0a0046;
        public static final int darkseagreen = 0x7f0a0047;
        public static final int darkslateblue = 0x7f0a0048;
        public static final int darkslategray = 0x7f0a0049;
        public static final int darkslategrey = 0x7f0a004a;
        public static final int darkturquoise = 0x7f0a004b;
        public static final int darkviolet = 0x7f0a004c;
        public static final int deeppink = 0x7f0a004e;
        public static final int deepskyblue = 0x7f0a004f;
        public static final int detail_swicth_btn_text_color = 0x7f0a0131;
        public static final int dialog_btn = 0x7f0a0055;
        public static final int dialog_title = 0x7f0a0056;
        public static final int dimgrey = 0x7f0a0057;
        public static final int dodgerblue = 0x7f0a005a;
        public static final int firebrick = 0x7f0a0060;
        public static final int floralwhite = 0x7f0a0061;
        public static final int forestgreen = 0x7f0a0062;
        public static final int fuchsia = 0x7f0a0063;
        public static final int gainsboro = 0x7f0a0065;
        public static final int ghostwhite = 0x7f0a0066;
        public static final int gold = 0x7f0a0067;
        public static final int goldenrod = 0x7f0a0068;
        public static final int gray = 0x7f0a0069;
        public static final int green = 0x7f0a006a;
        public static final int greenyellow = 0x7f0a006b;
        public static final int grey = 0x7f0a006c;
        public static final int honeydew = 0x7f0a0077;
        public static final int hotpink = 0x7f0a0078;
        public static final int indianred = 0x7f0a0079;
        public static final int indigo = 0x7f0a007a;
        public static final int item_text = 0x7f0a007f;
        public static final int item_title = 0x7f0a0080;
        public static final int ivory = 0x7f0a0081;
        public static final int khaki = 0x7f0a0082;
        public static final int lavender = 0x7f0a0083;
        public static final int lavenderblush = 0x7f0a0084;
        public static final int lawngreen = 0x7f0a0085;
        public static final int lemonchiffon = 0x7f0a0086;
        public static final int light = 0x7f0a0087;
        public static final int light_color_green = 0x7f0a0088;
        public static final int lightblue = 0x7f0a0089;
        public static final int lightcoral = 0x7f0a008a;
        public static final int lightcyan = 0x7f0a008b;
        public static final int lightgoldenrodyellow = 0x7f0a008c;
        public static final int lightgray = 0x7f0a008d;
        public static final int lightgreen = 0x7f0a008e;
        public static final int lightpink = 0x7f0a008f;
        public static final int lightsalmon = 0x7f0a0090;
        public static final int lightseagreen = 0x7f0a0091;
        public static final int lightskyblue = 0x7f0a0092;
        public static final int lightslategray = 0x7f0a0093;
        public static final int lightslategrey = 0x7f0a0094;
        public static final int lightsteelblue = 0x7f0a0095;
        public static final int lightyellow = 0x7f0a0096;
        public static final int lime = 0x7f0a0097;
        public static final int limegreen = 0x7f0a0098;
        public static final int linen = 0x7f0a0099;
        public static final int listbackground = 0x7f0a009c;
        public static final int magenta = 0x7f0a00a7;
        public static final int map_circle = 0x7f0a00b1;
        public static final int map_circle_line = 0x7f0a00b2;
        public static final int maroon = 0x7f0a00b3;
        public static final int mediumaquamarine = 0x7f0a00b4;
        public static final int mediumblue = 0x7f0a00b5;
        public static final int mediumorchid = 0x7f0a00b6;
        public static final int mediumpurple = 0x7f0a00b7;
        public static final int mediumseagreen = 0x7f0a00b8;
        public static final int mediumslateblue = 0x7f0a00b9;
        public static final int mediumspringgreen = 0x7f0a00ba;
        public static final int mediumturquoise = 0x7f0a00bb;
        public static final int mediumvioletred = 0x7f0a00bc;
        public static final int midnightblue = 0x7f0a00be;
        public static final int mintcream = 0x7f0a00bf;
        public static final int mistyrose = 0x7f0a00c0;
        public static final int mobile_black = 0x7f0a00c1;
        public static final int mobile_blue = 0x7f0a00c2;
        public static final int moccasin = 0x7f0a00c3;
        public static final int more_left_menu_normal = 0x7f0a00c4;
        public static final int mycourse_filter_active = 0x7f0a00c7;
        public static final int mycourse_filter_bg_active = 0x7f0a00c8;
        public static final int mycourse_filter_bg_normal = 0x7f0a00c9;
        public static final int mycourse_filter_normal = 0x7f0a00ca;
        public static final int mycourse_filter_text_active = 0x7f0a00cb;
        public static final int myselft_tab_bg_active = 0x7f0a00d3;
        public static final int myselft_tab_bg_normal = 0x7f0a00d4;
        public static final int navajowhite = 0x7f0a00d5;
        public static final int navy = 0x7f0a00d6;
        public static final int nullcolor = 0x7f0a00d7;
        public static final int oldlace = 0x7f0a00d8;
        public static final int olive = 0x7f0a00d9;
        public static final int olivedrab = 0x7f0a00da;
        public static final int orange = 0x7f0a00db;
        public static final int orangered = 0x7f0a00dc;
        public static final int orchid = 0x7f0a00dd;
        public static final int palegoldenrod = 0x7f0a00de;
        public static final int palegreen = 0x7f0a00df;
        public static final int paleturquoise = 0x7f0a00e0;
        public static final int palevioletred = 0x7f0a00e1;
        public static final int papayawhip = 0x7f0a00e2;
        public static final int peachpuff = 0x7f0a00e3;
        public static final int peru = 0x7f0a00e4;
        public static final int pink = 0x7f0a00e8;
        public static final int plum = 0x7f0a00ec;
        public static final int possible_result_points = 0x7f0a00ef;
        public static final int powderblue = 0x7f0a00f0;
        public static final int purple = 0x7f0a00f2;
        public static final int red = 0x7f0a00f5;
        public static final int result_view = 0x7f0a00f7;
        public static final int rosybrown = 0x7f0a00f8;
        public static final int royalblue = 0x7f0a00f9;
        public static final int saddlebrown = 0x7f0a00fa;
        public static final int salmon = 0x7f0a00fb;
        public static final int sandybrown = 0x7f0a00fc;
        public static final int seagreen = 0x7f0a00fd;
        public static final int seashell = 0x7f0a00fe;
        public static final int sienna = 0x7f0a0102;
        public static final int silver = 0x7f0a0103;
        public static final int skyblue = 0x7f0a0104;
        public static final int slateblue = 0x7f0a0105;
        public static final int slategray = 0x7f0a0106;
        public static final int slategrey = 0x7f0a0107;
        public static final int slider_back = 0x7f0a0108;
        public static final int slider_front = 0x7f0a0109;
        public static final int snow = 0x7f0a010a;
        public static final int springgreen = 0x7f0a010b;
        public static final int steelblue = 0x7f0a010c;
        public static final int tan = 0x7f0a0111;
        public static final int teal = 0x7f0a0112;
        public static final int textcolor = 0x7f0a0116;
        public static final int thistle = 0x7f0a0117;
        public static final int tomato = 0x7f0a0118;
        public static final int tongyongbanben_login_backgroud = 0x7f0a0119;
        public static final int top_title_color = 0x7f0a011a;
        public static final int transparent = 0x7f0a011e;
        public static final int turquoise = 0x7f0a011f;
        public static final int viewfinder_mask = 0x7f0a0123;
        public static final int violet = 0x7f0a0124;
        public static final int vote_background = 0x7f0a0125;
        public static final int vote_top_text = 0x7f0a0126;
        public static final int wheat = 0x7f0a0128;
        public static final int white = 0x7f0a0129;
        public static final int whitesmoke = 0x7f0a012a;
        public static final int yellow = 0x7f0a012b;
    }
}
