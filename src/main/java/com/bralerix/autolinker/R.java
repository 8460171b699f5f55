package com.bralerix.autolinker;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int drawableBottom = 2130903378;

        public static int drawableLeft = 2130903381;

        public static int drawableRight = 2130903383;

        public static int drawableSize = 2130903385;

        public static int drawableTop = 2130903389;

        public static int roundHeight = 2130903860;

        public static int roundWidth = 2130903862;

        private attr() {
        }
    }

    public static final class color {
        public static int bg_bub_color = 2131034145;

        public static int black = 2131034146;

        public static int color_666666 = 2131034160;

        public static int color_blue = 2131034161;

        public static int color_gold = 2131034162;

        public static int color_green = 2131034163;

        public static int color_red = 2131034164;

        public static int color_white = 2131034165;

        public static int msff242728 = 2131034630;

        public static int text_default_color = 2131034708;

        public static int text_device_details_color = 2131034709;

        public static int text_select_color = 2131034710;

        public static int theme_color = 2131034711;

        public static int url_color = 2131034722;

        public static int white = 2131034723;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_bg = 2131165272;

        public static int bg_bg_d = 2131165273;

        public static int bg_bub = 2131165274;

        public static int bg_home_bottom = 2131165275;

        public static int bg_ll = 2131165276;

        public static int bg_logoff = 2131165277;

        public static int bg_no = 2131165278;

        public static int bg_open_d = 2131165279;

        public static int bg_open_s = 2131165280;

        public static int bg_pay = 2131165281;

        public static int bg_refresh = 2131165282;

        public static int bg_start = 2131165283;

        public static int bg_welcome_default = 2131165284;

        public static int common_dialog_shape = 2131165293;

        public static int ic_launcher_background = 2131165301;

        public static int ic_launcher_foreground = 2131165302;

        public static int icon_selector_about = 2131165310;

        public static int icon_selector_click = 2131165311;

        public static int input_over = 2131165312;

        public static int login_input = 2131165315;

        public static int shape_refresh_bg = 2131165357;

        public static int tab_text_color_selector = 2131165358;

        public static int update_dialog_shape = 2131165381;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_info = 2131230818;

        public static int btn_reset = 2131230819;

        public static int btn_send = 2131230820;

        public static int content = 2131230853;

        public static int et_change = 2131230905;

        public static int et_click_num = 2131230906;

        public static int et_scroll_time = 2131230907;

        public static int et_time = 2131230908;

        public static int fl_ad = 2131230919;

        public static int insider_line = 2131230949;

        public static int iv_back = 2131230959;

        public static int iv_clear = 2131230960;

        public static int iv_click = 2131230961;

        public static int iv_header = 2131230963;

        public static int iv_help = 2131230964;

        public static int iv_home = 2131230965;

        public static int iv_move = 2131230966;

        public static int iv_music = 2131230967;

        public static int iv_pay_result = 2131230968;

        public static int iv_play = 2131230969;

        public static int iv_remove = 2131230971;

        public static int iv_right = 2131230972;

        public static int iv_scroll = 2131230973;

        public static int iv_setting = 2131230974;

        public static int iv_vip = 2131230975;

        public static int iv_vip_hor = 2131230976;

        public static int iv_vip_level = 2131230977;

        public static int iv_wx = 2131230978;

        public static int line = 2131230986;

        public static int lv_vip = 2131230994;

        public static int pb_load = 2131231085;

        public static int rb_about = 2131231098;

        public static int rb_click = 2131231099;

        public static int rb_click1 = 2131231100;

        public static int rb_click2 = 2131231101;

        public static int rb_click3 = 2131231102;

        public static int rb_click4 = 2131231103;

        public static int rb_click5 = 2131231104;

        public static int rg_tab_1 = 2131231107;

        public static int rg_tab_bottom = 2131231108;

        public static int rl_bg = 2131231113;

        public static int rl_clear = 2131231114;

        public static int rl_cm = 2131231115;

        public static int rl_help = 2131231116;

        public static int rl_login = 2131231117;

        public static int rl_new = 2131231118;

        public static int rl_p1 = 2131231119;

        public static int rl_p2 = 2131231120;

        public static int rl_pay_type = 2131231121;

        public static int rl_question = 2131231122;

        public static int rl_realt = 2131231123;

        public static int rl_red = 2131231124;

        public static int rl_set = 2131231125;

        public static int rl_setting = 2131231126;

        public static int rl_start = 2131231127;

        public static int rl_title = 2131231128;

        public static int rl_ui = 2131231129;

        public static int rl_version = 2131231130;

        public static int rl_vip = 2131231131;

        public static int rv_logo = 2131231134;

        public static int rv_vip = 2131231135;

        public static int splash_container = 2131231176;

        public static int sw_change = 2131231198;

        public static int tv_app_name = 2131231264;

        public static int tv_cancel = 2131231267;

        public static int tv_click_num = 2131231268;

        public static int tv_clicker = 2131231269;

        public static int tv_close = 2131231270;

        public static int tv_confirm = 2131231271;

        public static int tv_conform = 2131231272;

        public static int tv_day = 2131231273;

        public static int tv_discount = 2131231274;

        public static int tv_email = 2131231275;

        public static int tv_font_name = 2131231277;

        public static int tv_fw = 2131231278;

        public static int tv_gold = 2131231280;

        public static int tv_load_dialog = 2131231281;

        public static int tv_logoff = 2131231282;

        public static int tv_msg = 2131231283;

        public static int tv_name = 2131231284;

        public static int tv_no_net = 2131231285;

        public static int tv_open_1 = 2131231286;

        public static int tv_open_2 = 2131231287;

        public static int tv_open_vip = 2131231288;

        public static int tv_p1 = 2131231289;

        public static int tv_p2 = 2131231290;

        public static int tv_pay = 2131231291;

        public static int tv_pay_result = 2131231292;

        public static int tv_pay_type = 2131231293;

        public static int tv_start = 2131231296;

        public static int tv_status_bar = 2131231297;

        public static int tv_time = 2131231298;

        public static int tv_title = 2131231299;

        public static int tv_username = 2131231300;

        public static int tv_vip = 2131231301;

        public static int tv_vip_get = 2131231302;

        public static int tv_vip_good = 2131231303;

        public static int tv_vip_rule = 2131231304;

        public static int tv_w = 2131231305;

        public static int tv_wx_login = 2131231306;

        public static int tv_x = 2131231307;

        public static int tv_ys = 2131231308;

        public static int webview = 2131231322;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;

        public static int activity_main = 2131427357;

        public static int activity_opin = 2131427358;

        public static int activity_order = 2131427359;

        public static int activity_question = 2131427360;

        public static int activity_set = 2131427361;

        public static int activity_setting = 2131427362;

        public static int activity_splash = 2131427363;

        public static int activity_teaching = 2131427364;

        public static int activity_ui = 2131427365;

        public static int activity_webview = 2131427366;

        public static int click_layout = 2131427367;

        public static int dialog_ad1 = 2131427384;

        public static int dialog_agreement = 2131427385;

        public static int dialog_cancel = 2131427386;

        public static int dialog_red = 2131427387;

        public static int fragment_about = 2131427388;

        public static int fragment_click = 2131427389;

        public static int item_vip = 2131427390;

        public static int item_vip_hor = 2131427391;

        public static int layout_refresh = 2131427392;

        public static int pay_result = 2131427446;

        public static int wx_login_popwindow = 2131427472;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int bg_red = 2131558400;

        public static int ic_launcher = 2131558401;

        public static int ic_launcher_foreground = 2131558402;

        public static int ic_launcher_round = 2131558403;

        public static int icon_about_d = 2131558404;

        public static int icon_about_s = 2131558405;

        public static int icon_add = 2131558406;

        public static int icon_back = 2131558407;

        public static int icon_call = 2131558408;

        public static int icon_clear = 2131558409;

        public static int icon_click = 2131558410;

        public static int icon_click1 = 2131558411;

        public static int icon_click2 = 2131558412;

        public static int icon_click3 = 2131558413;

        public static int icon_click4 = 2131558414;

        public static int icon_click5 = 2131558415;

        public static int icon_click_d = 2131558416;

        public static int icon_click_s = 2131558417;

        public static int icon_end = 2131558418;

        public static int icon_go = 2131558419;

        public static int icon_gold = 2131558420;

        public static int icon_header = 2131558421;

        public static int icon_hhh = 2131558422;

        public static int icon_logo = 2131558423;

        public static int icon_more = 2131558424;

        public static int icon_move = 2131558425;

        public static int icon_opin = 2131558426;

        public static int icon_pause = 2131558427;

        public static int icon_pay_fail = 2131558428;

        public static int icon_pay_select = 2131558429;

        public static int icon_pay_success = 2131558430;

        public static int icon_play = 2131558431;

        public static int icon_refresh = 2131558432;

        public static int icon_right = 2131558433;

        public static int icon_s1 = 2131558434;

        public static int icon_s2 = 2131558435;

        public static int icon_s3 = 2131558436;

        public static int icon_s4 = 2131558437;

        public static int icon_s5 = 2131558438;

        public static int icon_s6 = 2131558439;

        public static int icon_setting = 2131558440;

        public static int icon_ss = 2131558441;

        public static int icon_start = 2131558442;

        public static int icon_v1 = 2131558443;

        public static int icon_v2 = 2131558444;

        public static int icon_v3 = 2131558445;

        public static int icon_v4 = 2131558446;

        public static int icon_v5 = 2131558447;

        public static int icon_v7 = 2131558448;

        public static int icon_version = 2131558449;

        public static int icon_vip = 2131558450;

        public static int icon_vip1 = 2131558451;

        public static int icon_wx = 2131558452;

        public static int icon_wxpay = 2131558453;

        public static int t1 = 2131558456;

        public static int t2 = 2131558457;

        public static int t3 = 2131558458;

        public static int t4 = 2131558459;

        public static int t5 = 2131558460;

        public static int t6 = 2131558461;

        public static int t7 = 2131558462;

        public static int t8 = 2131558463;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        public static int description = 2131755045;

        public static int errcode_cancel = 2131755046;

        public static int errcode_deny = 2131755047;

        public static int errcode_success = 2131755048;

        public static int errcode_unknown = 2131755049;

        public static int errcode_unsupported = 2131755050;

        public static int str_cancel = 2131755148;

        public static int str_fw = 2131755149;

        public static int str_get = 2131755150;

        public static int str_rule = 2131755151;

        public static int str_rule_content = 2131755152;

        public static int str_ys = 2131755153;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AutoLinker = 2131820635;

        public static int CustomDialog = 2131820824;

        public static int ThemeSplash = 2131821235;

        public static int Theme_AutoLinker = 2131821056;

        public static int Theme_AutoLinker_NoActionBar = 2131821057;

        public static int commonDialog_style = 2131821585;

        private style() {
        }
    }

    public static final class styleable {
        public static int RoundAngleImageView_roundHeight = 0;

        public static int RoundAngleImageView_roundWidth = 1;

        public static int TabRadioButton_drawableBottom = 0;

        public static int TabRadioButton_drawableLeft = 1;

        public static int TabRadioButton_drawableRight = 2;

        public static int TabRadioButton_drawableSize = 3;

        public static int TabRadioButton_drawableTop = 4;

        public static int[] RoundAngleImageView = {2130903860, 2130903862};

        public static int[] TabRadioButton = {2130903378, 2130903381, 2130903383, 2130903385, 2130903389};

        private styleable() {
        }
    }

    public static final class xml {
        public static int allocation = 2131951616;

        public static int backup_rules = 2131951617;

        public static int data_extraction_rules = 2131951618;

        public static int file_paths = 2131951619;

        public static int network_config = 2131951620;

        private xml() {
        }
    }
}
