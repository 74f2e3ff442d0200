package evtenia.net.mobile.chinaunicom;

public final class R {
    public static final class style {
        public static final int allcourse_ltimes_title = 2131230720;
        public static final int left_menu_title = 2131230721;
        public static final int setting_title = 2131230722;
        public static final int sort_allcourse_title = 2131230723;
        public static final int sort_title = 2131230724;
        public static final int ContentOverlay = 2131230725;

        public static final int ProgressBar_Mini = 2131230726;
        public static final int SwipeBackLayout = 2131230727;
        public static final int Theme_dialog = 2131230728;
        public static final int add_dialog = 2131230729;
        public static final int base_large_progressbar_style = 2131230730;
        public static final int base_listview_style = 2131230731;


        public static final int bottom_copyright = 2131230732;
        public static final int checkboxStyle = 2131230733;
        public static final int clock_loading_normal = 2131230734;
        public static final int comment_red_title_style = 2131230735;
        public static final int course_gridview_item_title = 2131230736;
        public static final int course_list_item_other = 2131230737;
        public static final int course_list_item_other_grey = 2131230738;
        public static final int course_list_item_title = 2131230739;
        public static final int course_listview_item_other = 2131230740;
        public static final int course_listview_item_other_h = 2131230741;

        public static final int course_listview_item_title = 2131230742;
        public static final int course_listview_item_title_h = 2131230743;
        public static final int course_listview_sortlist_title = 2131230744;
        public static final int course_sort_popwindow_anim_style = 2131230745;

        public static final int detail_bar_centent = 2131230746;
        public static final int detail_bar_centent_h = 2131230747;
        public static final int detail_bar_title = 2131230748;
        public static final int detail_bar_title_h = 2131230749;
        public static final int detail_item_title = 2131230750;
        public static final int detail_item_title_h = 2131230751;
        public static final int detail_listview_item_other = 2131230752;
        public static final int detail_listview_item_other_grey = 2131230753;
        public static final int detail_listview_item_other_h = 2131230754;
        public static final int detail_listview_item_title = 2131230755;
        public static final int detailtitle_style = 2131230756;
        public static final int dialog = 2131230757;
        public static final int download_item_title = 2131230758;

        public static final int download_item_title_h = 2131230759;
        public static final int download_item_title_small = 2131230760;
        public static final int download_item_title_small1 = 2131230761;
        public static final int download_item_title_small_h = 2131230762;
        public static final int download_item_title_small_value = 2131230763;
        public static final int download_item_title_small_value_h = 2131230764;


        public static final int download_list_item_other = 2131230765;
        public static final int download_list_item_title = 2131230766;
        public static final int downloaded_tab_top = 2131230767;
        public static final int downloaded_tab_top_h = 2131230768;

        public static final int downloading_content = 2131230769;
        public static final int downloading_tab_top = 2131230770;
        public static final int downloading_tab_top_h = 2131230771;

        public static final int exam_dtl_dialog_content_style = 2131230772;
        public static final int exam_dtl_dialog_name_style = 2131230773;
        public static final int exam_dtl_dialog_title_style = 2131230774;
        public static final int exam_list_item_content = 2131230775;
        public static final int favorites_tab_left = 2131230776;
        public static final int favorites_tab_right = 2131230777;
        public static final int h_btn_text_style = 2131230778;
        public static final int h_detailcontent_style = 2131230779;
        public static final int h_detailplayrecord_style = 2131230780;
        public static final int h_detailtitle_style = 2131230781;
        public static final int h_detailtitle_style_h = 2131230782;
        public static final int h_download_title_style = 2131230783;
        public static final int h_downloadtitle_style = 2131230784;
        public static final int h_headtitle_style = 2131230785;

        public static final int h_headtitle_style_download = 2131230786;
        public static final int h_mycourse_detail_title_style = 2131230787;
        public static final int h_typecontent_style = 2131230788;
        public static final int h_typedesc_style = 2131230789;
        public static final int h_videotitle_style = 2131230790;
        public static final int head_title_style = 2131230791;
        public static final int head_title_style_h = 2131230792;
        public static final int head_title_style_radiobtn = 2131230793;
        public static final int headtitle_style = 2131230794;
        public static final int htmlSaveButtonStyle = 2131230795;
        public static final int learnGoBackButtonStyle = 2131230796;
        public static final int learnItemStyle = 2131230797;
        public static final int learnListItem = 2131230798;
        public static final int learnTabTextStyle = 2131230799;
        public static final int learnTitleStyle = 2131230800;
        public static final int loading_small = 2131230801;

        public static final int main_tab_allcourse = 2131230802;
        public static final int main_tab_bottom = 2131230803;
        public static final int main_tab_bottom1 = 2131230804;
        public static final int main_tab_bottom2 = 2131230805;
        public static final int main_tab_bottom_big = 2131230806;
        public static final int main_tab_more = 2131230807;
        public static final int main_tab_myfavorite = 2131230808;
        public static final int main_tab_recommend = 2131230809;


        public static final int menuTextStyle = 2131230810;
        public static final int menushow = 2131230811;
        public static final int more_menu_group_button_style = 2131230812;
        public static final int more_menu_underline_style = 2131230813;
        public static final int mycourse_userinfo = 2131230814;
        public static final int mycourse_userinfo_department = 2131230815;
        public static final int mycourse_userinfo_department_h = 2131230816;
        public static final int mycourse_userinfo_h = 2131230817;

        public static final int mycourse_userinfo_name = 2131230818;
        public static final int mycourse_userinfo_name_h = 2131230819;
        public static final int mycourse_userinfo_time = 2131230820;
        public static final int mycourse_userinfo_time_h = 2131230821;
        public static final int mydetail_anim_style = 2131230822;
        public static final int notify_progress_text = 2131230823;
        public static final int notify_title = 2131230824;
        public static final int notitle = 2131230825;
        public static final int play_loadding_ = 2131230826;
        public static final int popWindowItemStyle = 2131230827;
        public static final int popu_window_sort_text = 2131230828;
        public static final int progress_textview_style = 2131230829;
        public static final int question_listview_item_title = 2131230830;

        public static final int rememberPwdStyle = 2131230831;
        public static final int self_message_textcolor_dark = 2131230832;
        public static final int self_message_textcolor_light = 2131230833;
        public static final int show_empty = 2131230834;
        public static final int show_empty_h = 2131230835;
        public static final int show_empty_tip = 2131230836;
        public static final int show_empty_tip_h = 2131230837;
        public static final int sortlist_anim_style = 2131230838;
        public static final int student_title_text = 2131230839;
        public static final int surface_bottom_style_h = 2131230840;
        public static final int survey_child_item_title = 2131230841;
        public static final int survey_listview_item_other = 2131230842;
        public static final int survey_listview_item_title = 2131230843;
        public static final int user_face_image = 2131230844;
        public static final int xlistview = 2131230845;
    }

    public static final class string {
        public static final int AgentService = 2131492864;
        public static final int LoginService = 2131492865;
        public static final int Player_loading = 2131492866;
        public static final int UpdateURL = 2131492867;
        public static final int aboutUs = 2131492868;
        public static final int about_updatetime = 2131492869;
        public static final int account_locked = 2131492870;
        public static final int add = 2131492871;
        public static final int add_favorites = 2131492872;
        public static final int add_to_downloadlist_success = 2131492873;
        public static final int add_topic_content_hint = 2131492874;
        public static final int add_topic_submit_wait = 2131492875;
        public static final int add_topic_title_hint = 2131492876;
        public static final int al_no_csort = 2131492877;
        public static final int all_courses = 2131492878;
        public static final int allcourses = 2131492879;

        public static final int app_name = 2131492880;
        public static final int back = 2131492881;
        public static final int back_downloaded = 2131492882;
        public static final int baogang_app_name = 2131492883;

        public static final int bluetooth = 2131492884;
        public static final int bufferingupdate_loading = 2131492885;
        public static final int button_cancel_download = 2131492886;
        public static final int button_queue_for_wifi = 2131492887;
        public static final int button_start_now = 2131492888;
        public static final int cancel = 2131492889;
        public static final int cancel_favorites = 2131492890;
        public static final int category = 2131492891;
        public static final int cbp_dialogTitle = 2131492892;
        public static final int cbp_key = 2131492893;
        public static final int cbp_summary = 2131492894;
        public static final int cbp_title = 2131492895;
        public static final int cencel = 2131492896;

        public static final int choos_class_fail = 2131492897;
        public static final int choos_class_success = 2131492898;
        public static final int choose_level = 2131492899;
        public static final int choose_player_mode = 2131492900;
        public static final int class_details = 2131492901;
        public static final int class_evaluate = 2131492902;
        public static final int class_hits = 2131492903;
        public static final int class_hour = 2131492904;
        public static final int class_level = 2131492905;

        public static final int class_list = 2131492906;
        public static final int class_loading = 2131492907;
        public static final int class_object = 2131492908;
        public static final int class_objective = 2131492909;
        public static final int class_overview = 2131492910;
        public static final int class_sign_up_approval_hint = 2131492911;
        public static final int class_title = 2131492912;
        public static final int classes = 2131492913;

        public static final int classes_detail = 2131492914;
        public static final int click_again_exit = 2131492915;
        public static final int close_csort = 2131492916;
        public static final int comment = 2131492917;
        public static final int commit_idea = 2131492918;
        public static final int completedcourse = 2131492919;
        public static final int compulsory_course = 2131492920;

        public static final int confirm = 2131492921;

        public static final int confirm_exit = 2131492922;
        public static final int confirm_exit_offline_login = 2131492923;
        public static final int confirm_select_course_down = 2131492924;
        public static final int confirm_select_course_hint = 2131492925;
        public static final int confirm_sign_up_hint = 2131492926;
        public static final int confirm_unselect_course_hint = 2131492927;

        public static final int cope_right = 2131492928;

        public static final int course = 2131492929;
        public static final int course_clicked = 2131492930;


        public static final int course_detail = 2131492931;
        public static final int course_detail_evaluate_hint = 2131492932;
        public static final int course_from = 2131492933;
        public static final int course_list_no_test = 2131492934;
        public static final int course_list_play = 2131492935;
        public static final int course_loading = 2131492936;

        public static final int course_loading_wait = 2131492937;
        public static final int course_nothing = 2131492938;
        public static final int courses_list = 2131492939;
        public static final int current_3G2G = 2131492940;
        public static final int current_WIFI = 2131492941;
        public static final int current_noNet = 2131492942;

        public static final int current_page = 2131492943;
        public static final int daily_practice = 2131492944;
        public static final int data_list_no_test = 2131492945;

        public static final int data_nonsupport_hint = 2131492946;
        public static final int delete = 2131492947;
        public static final int delete_failed = 2131492948;
        public static final int department = 2131492949;
        public static final int detail = 2131492950;
        public static final int detail_cNum = 2131492951;


        public static final int detail_chapterNum = 2131492952;
        public static final int detail_csort = 2131492953;
        public static final int detail_hits = 2131492954;
        public static final int detail_ltimes = 2131492955;
        public static final int detail_period = 2131492956;
        public static final int detail_post = 2131492957;
        public static final int detail_skills = 2131492958;

        public static final int detail_title = 2131492959;
        public static final int directory = 2131492960;

        public static final int discuss = 2131492961;
        public static final int discuss_add_topic = 2131492962;
        public static final int discuss_not_open_hint = 2131492963;

        public static final int douban = 2131492964;

        public static final int downline = 2131492965;
        public static final int download = 2131492966;

        public static final int download_chapter_exist = 2131492967;

        public static final int download_course_choose = 2131492968;

        public static final int download_file = 2131492969;
        public static final int download_finish = 2131492970;
        public static final int download_manage = 2131492971;
        public static final int download_no_space = 2131492972;
        public static final int download_overtime = 2131492973;
        public static final int download_unknown_title = 2131492974;
        public static final int downloaded = 2131492975;
        public static final int downloaded_done = 2131492976;
        public static final int downloaded_empty = 2131492977;
        public static final int downloaded_empty_tip = 2131492978;


        public static final int downloaded_manage = 2131492979;
        public static final int downloaded_remind = 2131492980;
        public static final int downloading = 2131492981;

        public static final int downloading_empty = 2131492982;
        public static final int downloading_empty_tip = 2131492983;
        public static final int downloading_overtime = 2131492984;

        public static final int downloading_pause = 2131492985;
        public static final int dropbox = 2131492986;
        public static final int elective = 2131492987;
        public static final int elective_course = 2131492988;
        public static final int electronic_book_detail = 2131492989;

        public static final int email = 2131492990;
        public static final int end_time = 2131492991;

        public static final int error_hand_hint = 2131492992;


        public static final int error_offline_login = 2131492993;
        public static final int etp_dialogTitle = 2131492994;
        public static final int etp_key = 2131492995;

        public static final int etp_summary = 2131492996;
        public static final int etp_title = 2131492997;

        public static final int evaluatecourse = 2131492998;
        public static final int evernote = 2131492999;
        public static final int exam = 2131493000;
        public static final int exam_check = 2131493001;


        public static final int exam_detail_wait = 2131493002;
        public static final int exam_genaration = 2131493003;
        public static final int exit = 2131493004;
        public static final int exitApp = 2131493005;

        public static final int exit_survey = 2131493006;

        public static final int facebook = 2131493007;

        public static final int facebookmessenger = 2131493008;
        public static final int fav_fail = 2131493009;
        public static final int fav_success = 2131493010;

        public static final int feedback = 2131493011;

        public static final int feedback_fail = 2131493012;
        public static final int feedback_isNull = 2131493013;
        public static final int feedback_offline = 2131493014;
        public static final int feedback_ok = 2131493015;

        public static final int file_size = 2131493016;
        public static final int filedown_failed = 2131493017;
        public static final int finish = 2131493018;
        public static final int finish_course = 2131493019;
        public static final int finish_saosao = 2131493020;

        public static final int finish_time = 2131493021;
        public static final int first_login_network_error = 2131493022;

        public static final int flickr = 2131493023;
        public static final int forget_password = 2131493024;
        public static final int forgotPassword = 2131493025;
        public static final int foursquare = 2131493026;

        public static final int friendly_reminder = 2131493027;
        public static final int friendship_prompt = 2131493028;
        public static final int goback = 2131493029;
        public static final int google_plus_client_inavailable = 2131493030;
        public static final int googleplus = 2131493031;

        public static final int group_headquarter = 2131493032;

        public static final int help = 2131493033;

        public static final int help_center = 2131493034;
        public static final int hint = 2131493035;

        public static final int hit_list = 2131493036;


        public static final int hit_star = 2131493037;

        public static final int home_course_group = 2131493038;

        public static final int home_electronic_note = 2131493039;

        public static final int home_hot_course = 2131493040;
        public static final int home_local_recommend = 2131493041;

        public static final int home_more_apply = 2131493042;
        public static final int home_mycourse = 2131493043;
        public static final int home_myexam = 2131493044;

        public static final int home_mymessage = 2131493045;
        public static final int home_notice_detail = 2131493046;
        public static final int home_page = 2131493047;
        public static final int home_person = 2131493048;
        public static final int home_survey = 2131493049;
        public static final int home_system_notice = 2131493050;

        public static final int home_theme_programa = 2131493051;
        public static final int home_train_class = 2131493052;
        public static final int home_train_notice = 2131493053;
        public static final int homepage = 2131493054;
        public static final int hot = 2131493055;
        public static final int hotcourse = 2131493056;
        public static final int hour = 2131493057;
        public static final int hour1 = 2131493058;
        public static final int ilearning_html_courseware = 2131493059;
    }

    public static final class styleable {
        public static final int[] CircleImageView = {2130771969, 2130771970};
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] Gallery = {
                16842828
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
         * attribute's value can be found in the {@link #Gallery} array.
         */
        public static final int Gallery_android_galleryItemBackground = 0;

        public static final int[] Panel = {2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
        public static final int Panel_animationDuration = 0;
        public static final int Panel_closedHandle = 7;
        public static final int Panel_content = 3;
        public static final int Panel_handle = 2;
        public static final int Panel_linearFlying = 4;
        public static final int Panel_openedHandle = 6;
        public static final int Panel_position = 1;
        public static final int Panel_weight = 5;

        public static final int[] PullToRefresh = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

        public static final int[] RatingBar = {2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008};
        public static final int RatingBar_clickable = 9;
        public static final int RatingBar_halfstart = 10;
        public static final int RatingBar_starCount = 4;
        public static final int RatingBar_starEmpty = 6;
        public static final int RatingBar_starFill = 7;
        public static final int RatingBar_starHalf = 8;
        public static final int RatingBar_starImageHeight = 2;
        public static final int RatingBar_starImagePadding = 3;
        public static final int RatingBar_starImageSize = 0;
        public static final int RatingBar_starImageWidth = 1;
        public static final int RatingBar_starNum = 5;
        public static final int[] RoundProgressBar = {2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;

        public static final int[] SmoothButton = {2130772017, 2130772018, 2130772019, 2130772020};
        public static final int SmoothButton_transitionDrawable = 0;
        public static final int SmoothButton_transitionDrawableLength = 1;
        public static final int SmoothButton_transitionTextColorDown = 3;
        public static final int SmoothButton_transitionTextColorUp = 2;
        public static final int[] SwipeBackLayout = {2130772021, 2130772022, 2130772023, 2130772024, 2130772025};
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;

        public static final int[] Switcher = {2130771971, 2130772026, 2130772027, 2130772028};

        public static final int Switcher_animationDuration = 0;

        public static final int Switcher_decreaseButton = 2;

        public static final int Switcher_idleTimeout = 1;
        public static final int Switcher_increaseButton = 3;

        public static final int[] UnderLineLayout = {2130772029, 2130772030, 2130772031, 2130772032};

        public static final int UnderLineLayout_color = 2;
        public static final int UnderLineLayout_count = 3;
        public static final int UnderLineLayout_layout_height = 1;
        public static final int UnderLineLayout_layout_width = 0;
    }

    public static final class xml {
        public static final int preferences = 2131034112;
        public static final int proxypreference = 2131034113;
    }
}
