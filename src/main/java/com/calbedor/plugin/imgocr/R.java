package com.calbedor.plugin.imgocr;

public final class R {

    public static final class string {

        public static final int app_name = 0x58080000;
        public static final int nodata_text_action = 0x58080001;
        public static final int nodata_text_tip = 0x58080002;
        public static final int ocr_network_error_info = 0x58080003;
        public static final int open_camera_error = 0x58080004;
        public static final int open_flight_error = 0x58080005;
    }

    public static final class attr {

        public static final int inner_corner_color = 0x58010003;
        public static final int inner_corner_length = 0x58010004;
        public static final int inner_corner_width = 0x58010005;
        public static final int inner_height = 0x58010001;
        public static final int inner_margintop = 0x58010002;
        public static final int inner_scan_bitmap = 0x58010006;
        public static final int inner_scan_speed = 0x58010007;
        public static final int inner_width = 0x58010000;
    }

    public static final class color {

        public static final int color01 = 0x58050000;
        public static final int color02 = 0x58050001;
        public static final int color03 = 0x58050002;
        public static final int color04 = 0x58050003;
        public static final int color05 = 0x58050004;
        public static final int color06 = 0x58050005;
        public static final int color07 = 0x58050006;
        public static final int color08 = 0x58050007;
        public static final int color09 = 0x58050008;
        public static final int color10 = 0x58050009;
        public static final int color11 = 0x5805000a;
        public static final int color12 = 0x5805000b;
        public static final int color13 = 0x5805000c;
        public static final int color14 = 0x5805000d;
        public static final int color15 = 0x5805000e;
        public static final int color16 = 0x5805000f;
        public static final int color17 = 0x58050010;
        public static final int color18 = 0x58050011;
        public static final int color19 = 0x58050012;
        public static final int color20 = 0x58050013;
        public static final int color21 = 0x58050014;
        public static final int color22 = 0x58050015;
        public static final int color23 = 0x58050016;
        public static final int color24 = 0x58050017;
        public static final int color25 = 0x58050018;
        public static final int color26 = 0x58050019;
        public static final int possible_result_points = 0x5805001a;
        public static final int result_view = 0x5805001b;
        public static final int textcolor01 = 0x5805001c;
        public static final int textcolor02 = 0x5805001d;
        public static final int textcolor03 = 0x5805001e;
        public static final int textcolor04 = 0x5805001f;
        public static final int textcolor05 = 0x58050020;
        public static final int textcolor06 = 0x58050021;
        public static final int textcolor07 = 0x58050022;
        public static final int textcolor08 = 0x58050023;
        public static final int textcolor09 = 0x58050024;
        public static final int textcolor10 = 0x58050025;
        public static final int textcolor11 = 0x58050026;
        public static final int textcolor12 = 0x58050027;
        public static final int textcolor13 = 0x58050028;
        public static final int textcolor15 = 0x58050029;
        public static final int textcolor16 = 0x5805002a;
        public static final int textcolor17 = 0x5805002b;
        public static final int textcolor18 = 0x5805002c;
        public static final int textcolor19 = 0x5805002d;
        public static final int textcolor20 = 0x5805002e;
        public static final int textcolor21 = 0x5805002f;
        public static final int viewfinder_frame = 0x58050030;
        public static final int viewfinder_laser = 0x58050031;
        public static final int viewfinder_mask = 0x58050032;
    }

    public static final class dimen {

        public static final int common_nav_height = 0x58060000;
        public static final int font01 = 0x58060001;
        public static final int font02 = 0x58060002;
        public static final int font03 = 0x58060003;
        public static final int font04 = 0x58060004;
        public static final int font05 = 0x58060005;
        public static final int font06 = 0x58060006;
        public static final int font07 = 0x58060007;
        public static final int font08 = 0x58060008;
        public static final int font09 = 0x58060009;
        public static final int font10 = 0x5806000a;
        public static final int font11 = 0x5806000b;
        public static final int font12 = 0x5806000c;
        public static final int font13 = 0x5806000d;
    }

    public static final class drawable {

        public static final int advert_shap = 0x58020000;
        public static final int bar_btn_icon_returntext_selector = 0x58020001;
        public static final int btn_close_exit = 0x58020002;
        public static final int btn_close_exit_press = 0x58020003;
        public static final int btn_take_photo = 0x58020004;
        public static final int btn_take_photo_press = 0x58020005;
        public static final int btn_take_photo_selector = 0x58020006;
        public static final int bubble_bg = 0x58020007;
        public static final int bubble_bg_up = 0x58020008;
        public static final int cam_focus = 0x58020009;
        public static final int camera_back = 0x5802000a;
        public static final int camera_exchange = 0x5802000b;
        public static final int camera_flash_off = 0x5802000c;
        public static final int camera_flash_on = 0x5802000d;
        public static final int camera_flip = 0x5802000e;
        public static final int camera_library = 0x5802000f;
        public static final int close_exit_selector = 0x58020010;
        public static final int discovery_logo_default_small = 0x58020011;
        public static final int expression = 0x58020012;
        public static final int hotseries_title_bg = 0x58020013;
        public static final int ic_launcher = 0x58020014;
        public static final int icon_ar = 0x58020015;
        public static final int icon_bar_back_normal = 0x58020016;

        public static final int icon_camera = 0x58020017;
        public static final int icon_capture = 0x58020018;
        public static final int icon_face = 0x58020019;
        public static final int icon_white_back = 0x5802001a;

        public static final int img_edit = 0x5802001b;
        public static final int light_weak_bg = 0x5802001c;
        public static final int list_item_selector = 0x5802001d;
        public static final int listitem_default_small = 0x5802001e;
        public static final int scan = 0x5802001f;
        public static final int scan_light = 0x58020020;
        public static final int scanblock = 0x58020021;
        public static final int scaning_frame = 0x58020022;
        public static final int scanning = 0x58020023;
        public static final int type_mark = 0x58020024;
    }

    public static final class layout {

        public static final int activity_main = 0x58030000;
        public static final int advert_small_pic_item = 0x58030001;
        public static final int camera_activity = 0x58030002;
        public static final int camera_fragment = 0x58030003;
        public static final int capture_fragment = 0x58030004;
        public static final int common_top_nav = 0x58030005;
        public static final int hotseries_item_layout = 0x58030006;
        public static final int imagecrop_layout = 0x58030007;
        public static final int listfooter_layout = 0x58030008;
        public static final int listheader_layout = 0x58030009;
        public static final int no_cardata_layout = 0x5803000a;
        public static final int operate_show = 0x5803000b;
        public static final int scan_camera_activity = 0x5803000c;
        public static final int scanimage_activity = 0x5803000d;
        public static final int searchcar_activity = 0x5803000e;
        public static final int searchcar_list_item = 0x5803000f;
        public static final int searchcar_list_nest_item = 0x58030010;
    }

    public static final class anim {

        public static final int imgocr_decelerate_interpolator = 0x58040000;
        public static final int imgocr_drop_down_channel = 0x58040001;
        public static final int imgocr_drop_up_channel = 0x58040002;
    }

    public static final class id {

        public static final int activity_main = 0x5807000a;
        public static final int addialog_root = 0x5807002f;
        public static final int advert_small_pic_item_pic = 0x5807000c;
        public static final int advert_small_pic_item_root_layout = 0x5807000b;
        public static final int advert_tips = 0x58070033;
        public static final int album = 0x58070039;
        public static final int auto_focus = 0x58070000;
        public static final int back = 0x5807000f;
        public static final int bootomRly = 0x58070013;
        public static final int btn_ok = 0x58070026;
        public static final int cameraSwitch = 0x58070015;
        public static final int close = 0x58070038;
        public static final int common_top_nav_back = 0x5807001a;
        public static final int common_top_nav_center_title = 0x5807001b;
        public static final int common_top_nav_right_img = 0x5807001e;
        public static final int common_top_nav_right_img2 = 0x5807001f;
        public static final int common_top_nav_right_img3 = 0x58070020;
        public static final int common_top_nav_right_stub = 0x5807001c;
        public static final int common_top_nav_right_txt = 0x5807001d;
        public static final int containerLayout = 0x5807003f;
        public static final int cropimage = 0x58070024;
        public static final int decode = 0x58070001;
        public static final int decode_failed = 0x58070002;
        public static final int decode_succeeded = 0x58070003;
        public static final int desc = 0x58070019;
        public static final int divider1 = 0x58070051;
        public static final int divider2 = 0x58070053;
        public static final int divider3 = 0x58070055;
        public static final int encode_failed = 0x58070004;
        public static final int encode_succeeded = 0x58070005;
        public static final int errorLayout = 0x58070034;
        public static final int errorlayout = 0x5807002b;
        public static final int fl_scanview = 0x58070042;
        public static final int fl_thumbPic = 0x58070028;
        public static final int fl_zxing_container = 0x58070037;
        public static final int hs_cars = 0x5807002d;
        public static final int ib_feedback = 0x5807004c;
        public static final int imgocr_bottom = 0x5807003a;
        public static final int imgocr_btn_camera = 0x5807003b;
        public static final int imgocr_btn_capture = 0x5807003e;
        public static final int imgocr_btn_distinguish = 0x5807003c;
        public static final int imgocr_btn_facescore = 0x5807003d;
        public static final int imgocr_scan_result_type = 0x5807004d;
        public static final int iv_blockview = 0x58070044;
        public static final int iv_carpic = 0x58070049;
        public static final int iv_pic = 0x58070022;
        public static final int iv_preview = 0x58070040;
        public static final int iv_scanView = 0x58070043;
        public static final int iv_thumbPic = 0x58070029;
        public static final int launch_product_query = 0x58070006;
        public static final int lightTips = 0x58070012;
        public static final int listView = 0x58070047;
        public static final int ll_bottombtn = 0x58070025;
        public static final int ll_config = 0x5807004f;
        public static final int ll_content = 0x5807002e;
        public static final int ll_hotseries = 0x5807002c;
        public static final int lookPictureIv = 0x58070011;
        public static final int markview = 0x58070041;
        public static final int my_surfaceView = 0x5807000d;
        public static final int nestlistview = 0x58070048;
        public static final int openLight = 0x58070010;
        public static final int operate_show_exit_layout = 0x58070035;
        public static final int operate_show_img = 0x58070031;
        public static final int operate_show_layout = 0x58070030;
        public static final int operate_show_loading_progress = 0x58070032;
        public static final int owner_garage_main_topbar_layout = 0x58070045;
        public static final int preview_view = 0x58070017;
        public static final int quit = 0x58070007;
        public static final int restart_preview = 0x58070008;
        public static final int return_scan_result = 0x58070009;
        public static final int rl_hotseriesitem = 0x58070021;
        public static final int scan_container = 0x58070036;
        public static final int takePhoto = 0x58070014;
        public static final int topRly = 0x5807000e;
        public static final int tv_brandname = 0x5807004b;
        public static final int tv_carprice = 0x5807004e;
        public static final int tv_matched = 0x5807004a;
        public static final int tv_port1 = 0x58070050;
        public static final int tv_port2 = 0x58070052;
        public static final int tv_port3 = 0x58070054;
        public static final int tv_port4 = 0x58070056;
        public static final int tv_retakephoto = 0x58070027;
        public static final int tv_searchresult = 0x5807002a;
        public static final int tv_tip = 0x58070016;
        public static final int tv_titile = 0x58070023;
        public static final int viewfinder_view = 0x58070018;
        public static final int vs_nodata = 0x58070046;

    }

    public static final class style {

        public static final int operate_dialog = 0x58090000;
    }

    public static final class styleable {

        public static final int[] innerrect = {
                0x58010000, 0x58010001, 0x58010002, 0x58010003,
                0x58010004, 0x58010005, 0x58010006, 0x58010007
        };

        public static final int innerrect_inner_corner_color = 3;
        public static final int innerrect_inner_corner_length = 4;
        public static final int innerrect_inner_corner_width = 5;
        public static final int innerrect_inner_height = 1;
        public static final int innerrect_inner_margintop = 2;
        public static final int innerrect_inner_scan_bitmap = 6;
        public static final int innerrect_inner_scan_speed = 7;
        public static final int innerrect_inner_width = 0;
    }

}
