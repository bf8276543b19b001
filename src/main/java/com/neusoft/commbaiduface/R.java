package com.neusoft.commbaiduface;

public final class R {

    private R() {
    }

    public static final class array {

        public static final int commsiface_http = 2130903040;

        private array() {
        }
    }

    public static final class color {

        public static final int transparent = 2131100009;
        public static final int white = 2131100013;

        private color() {
        }
    }

    public static final class drawable {

        public static final int bg_tips = 2131230819;
        public static final int bg_tips_no = 2131230820;
        public static final int module_face_loading_1001 = 2131230903;
        public static final int module_face_loading_10010 = 2131230904;
        public static final int module_face_loading_10011 = 2131230905;
        public static final int module_face_loading_10012 = 2131230906;
        public static final int module_face_loading_1002 = 2131230907;
        public static final int module_face_loading_1003 = 2131230908;
        public static final int module_face_loading_1004 = 2131230909;
        public static final int module_face_loading_1005 = 2131230910;
        public static final int module_face_loading_1006 = 2131230911;
        public static final int module_face_loading_1007 = 2131230912;
        public static final int module_face_loading_1008 = 2131230913;
        public static final int module_face_loading_1009 = 2131230914;
        public static final int module_face_loading_bk = 2131230915;
        public static final int module_face_progress_wait = 2131230916;

        private drawable() {
        }
    }

    public static final class id {

        public static final int change_iv = 2131296344;
        public static final int detect_bottom_tips = 2131296387;
        public static final int detect_close = 2131296388;
        public static final int detect_face_round = 2131296389;
        public static final int detect_result_image_layout = 2131296390;
        public static final int detect_root_layout = 2131296391;
        public static final int detect_sound = 2131296392;
        public static final int detect_success_image = 2131296393;
        public static final int detect_surface_layout = 2131296394;
        public static final int detect_surface_overlay = 2131296395;
        public static final int detect_surface_overlay_image = 2131296396;
        public static final int detect_surface_overlay_layout = 2131296397;
        public static final int detect_surface_view = 2131296398;
        public static final int detect_tips = 2131296399;
        public static final int detect_top_tips = 2131296400;
        public static final int dialog_view = 2131296413;
        public static final int img = 2131296490;
        public static final int liveness_bottom_tips = 2131296516;
        public static final int liveness_close = 2131296517;
        public static final int liveness_face_round = 2131296518;
        public static final int liveness_result_image_layout = 2131296519;
        public static final int liveness_root_layout = 2131296520;
        public static final int liveness_sound = 2131296521;
        public static final int liveness_success_image = 2131296522;
        public static final int liveness_surface_layout = 2131296523;
        public static final int liveness_surface_overlay = 2131296524;
        public static final int liveness_surface_overlay_image = 2131296525;
        public static final int liveness_surface_overlay_layout = 2131296526;
        public static final int liveness_surface_view = 2131296527;
        public static final int liveness_tips = 2131296528;
        public static final int liveness_top_tips = 2131296529;
        public static final int tipTextView = 2131296705;

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_face_detect = 2131492893;
        public static final int activity_face_detect_v3100 = 2131492894;
        public static final int activity_face_liveness = 2131492895;
        public static final int activity_face_liveness_v3100 = 2131492896;
        public static final int activity_loading = 2131492899;
        public static final int module_face_view_wait_pd = 2131492991;

        private layout() {
        }
    }

    public static final class mipmap {

        public static final int bg_face_round = 2131558400;
        public static final int ic_camera_change = 2131558408;
        public static final int ic_close = 2131558409;
        public static final int ic_close_ext = 2131558410;
        public static final int ic_disable_sound = 2131558411;
        public static final int ic_disable_sound_ext = 2131558412;
        public static final int ic_enable_sound = 2131558413;
        public static final int ic_enable_sound_ext = 2131558414;
        public static final int ic_success = 2131558417;
        public static final int ic_warning = 2131558418;

        private mipmap() {
        }
    }

    public static final class raw {

        public static final int detect_face_in = 2131689473;
        public static final int face_good = 2131689474;
        public static final int liveness_eye = 2131689475;
        public static final int liveness_head_down = 2131689476;
        public static final int liveness_head_left = 2131689477;
        public static final int liveness_head_left_right = 2131689478;
        public static final int liveness_head_right = 2131689479;
        public static final int liveness_head_up = 2131689480;
        public static final int liveness_mouth = 2131689481;

        private raw() {
        }
    }

    public static final class string {

        public static final int api_neupaas = 2131755051;
        public static final int detect_face_in = 2131755076;
        public static final int detect_head_down = 2131755077;
        public static final int detect_head_left = 2131755078;
        public static final int detect_head_right = 2131755079;
        public static final int detect_head_up = 2131755080;
        public static final int detect_keep = 2131755081;
        public static final int detect_low_light = 2131755082;
        public static final int detect_no_face = 2131755083;
        public static final int detect_occ_face = 2131755084;
        public static final int detect_standard = 2131755085;
        public static final int detect_timeout = 2131755086;
        public static final int detect_zoom_in = 2131755087;
        public static final int detect_zoom_out = 2131755088;
        public static final int liveness_eye = 2131755149;
        public static final int liveness_eye_left = 2131755150;
        public static final int liveness_eye_right = 2131755151;
        public static final int liveness_good = 2131755152;
        public static final int liveness_head_down = 2131755153;
        public static final int liveness_head_left = 2131755154;
        public static final int liveness_head_left_right = 2131755155;
        public static final int liveness_head_right = 2131755156;
        public static final int liveness_head_up = 2131755157;
        public static final int liveness_mouth = 2131755158;
        public static final int msg_error_common_refresh_token_failed_tip = 2131755203;
        public static final int msg_error_face_compare = 2131755204;
        public static final int msg_error_face_live = 2131755205;
        public static final int msg_error_face_search = 2131755206;
        public static final int msg_error_iscallback_auth_failed = 2131755207;
        public static final int msg_error_iscallback_net_failed = 2131755208;
        public static final int msg_error_iscallback_unknown_failed = 2131755209;
        public static final int msg_error_isrestadapter_check_net = 2131755210;
        public static final int si_base_core_app_name = 2131755254;
        public static final int si_base_net_app_name = 2131755255;
        public static final int si_base_net_time_out_2_toast_msg = 2131755256;
        public static final int si_base_net_time_out_ping_dest = 2131755257;

        private string() {
        }
    }

    public static final class style {

        public static final int CustomLoadingTheme = 2131820743;
        public static final int LoadingActivityTheme = 2131820749;
        public static final int Theme_NoTitle = 2131820953;
        public static final int si_base_update_AppTheme_Translucent = 2131821095;

        private style() {
        }
    }
}
