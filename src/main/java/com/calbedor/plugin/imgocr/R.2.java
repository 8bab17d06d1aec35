package com.calbedor.plugin.imgocr;

public final class R {

    public static final class layout {

        public static final int activity_main = 0x58030000;

        public static final int camera_activity = 0x58030001;

        public static final int common_top_nav = 0x58030002;

        public static final int imagecrop_layout = 0x58030003;

        public static final int listfooter_layout = 0x58030004;

        public static final int listheader_layout = 0x58030005;

        public static final int scanimage_activity = 0x58030006;

        public static final int searchcar_activity = 0x58030007;

        public static final int searchcar_list_item = 0x58030008;

        public static final int searchcar_list_nest_item = 0x58030009;

    }

    public static final class id {
        public static final int activity_main = 0x58080000;

        public static final int back = 0x58080003;

        public static final int bootomRly = 0x58080007;

        public static final int btn_ok = 0x58080013;

        public static final int cameraSwitch = 0x58080009;

        public static final int common_top_nav_back = 0x5808000B;

        public static final int common_top_nav_center_title = 0x5808000C;

        public static final int common_top_nav_right_img = 0x5808000F;

        public static final int common_top_nav_right_img2 = 0x58080010;

        public static final int common_top_nav_right_img3 = 0x58080011;

        public static final int common_top_nav_right_stub = 0x5808000D;

        public static final int common_top_nav_right_txt = 0x5808000E;

        public static final int containerLayout = 0x58080018;

        public static final int cropimage = 0x58080012;

        public static final int errorlayout = 0x5808001D;

        public static final int fl_thumbPic = 0x58080015;

        public static final int ib_feedback = 0x58080022;

        public static final int iv_carpic = 0x58080020;

        public static final int iv_preview = 0x58080019;

        public static final int iv_scanView = 0x5808001B;

        public static final int iv_thumbPic = 0x58080016;

        public static final int lightTips = 0x58080006;

        public static final int listView = 0x5808001E;

        public static final int lookPictureIv = 0x58080005;

        public static final int markview = 0x5808001A;

        public static final int my_surfaceView = 0x58080001;

        public static final int nestlistview = 0x5808001F;

        public static final int openLight = 0x58080004;

        public static final int owner_garage_main_topbar_layout = 0x5808001C;

        public static final int takePhoto = 0x58080008;

        public static final int topRly = 0x58080002;

        public static final int tv_brandname = 0x58080023;

        public static final int tv_carprice = 0x58080024;

        public static final int tv_matched = 0x58080021;

        public static final int tv_retakephoto = 0x58080014;

        public static final int tv_searchresult = 0x58080017;

        public static final int tv_tip = 0x5808000A;
    }

    public static final class drawable {

        public static final int bar_btn_icon_returntext_selector = 0x58020000;

        public static final int btn_take_photo = 0x58020001;

        public static final int btn_take_photo_press = 0x58020002;

        public static final int btn_take_photo_selector = 0x58020003;

        public static final int bubble_bg = 0x58020004;

        public static final int cam_focus = 0x58020005;

        public static final int camera_back = 0x58020006;

        public static final int camera_flash_auto = 0x58020007;

        public static final int camera_flash_off = 0x58020008;

        public static final int camera_flash_on = 0x58020009;

        public static final int camera_flip = 0x5802000A;

        public static final int camera_library = 0x5802000B;

        public static final int expression = 0x5802000C;

        public static final int expression_down = 0x5802000D;

        public static final int ic_launcher = 0x5802000E;

        public static final int icon_bar_back_normal = 0x5802000F;

        public static final int icon_bar_back_press = 0x58020010;

        public static final int img_edit = 0x58020011;

        public static final int light_weak_bg = 0x58020012;

        public static final int list_item_selector = 0x58020013;

        public static final int listitem_default_small = 0x58020014;

        public static final int pos_bl = 0x58020015;

        public static final int pos_br = 0x58020016;

        public static final int pos_tl = 0x58020017;

        public static final int pos_tr = 0x58020018;

        public static final int scaning_frame = 0x58020019;

        public static final int scanning = 0x5802001A;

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

        public static final int font10 = 0x5806000A;

        public static final int font11 = 0x5806000B;

        public static final int font12 = 0x5806000C;

        public static final int font13 = 0x5806000D;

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

        public static final int color11 = 0x5805000A;

        public static final int color12 = 0x5805000B;

        public static final int color13 = 0x5805000C;

        public static final int color14 = 0x5805000D;

        public static final int color15 = 0x5805000E;

        public static final int color16 = 0x5805000F;

        public static final int color18 = 0x58050010;

        public static final int color19 = 0x58050011;

        public static final int color20 = 0x58050012;

        public static final int color21 = 0x58050013;

        public static final int color22 = 0x58050014;

        public static final int color23 = 0x58050015;

        public static final int color24 = 0x58050016;

        public static final int color25 = 0x58050017;

        public static final int textcolor01 = 0x58050018;

        public static final int textcolor02 = 0x58050019;

        public static final int textcolor03 = 0x5805001A;

        public static final int textcolor04 = 0x5805001B;

        public static final int textcolor05 = 0x5805001C;

        public static final int textcolor06 = 0x5805001D;

        public static final int textcolor07 = 0x5805001E;

        public static final int textcolor08 = 0x5805001F;

        public static final int textcolor09 = 0x58050020;

        public static final int textcolor10 = 0x58050021;

        public static final int textcolor11 = 0x58050022;

        public static final int textcolor12 = 0x58050023;

        public static final int textcolor13 = 0x58050024;

        public static final int textcolor15 = 0x58050025;

        public static final int textcolor16 = 0x58050026;

        public static final int textcolor17 = 0x58050027;

        public static final int textcolor18 = 0x58050028;

        public static final int textcolor19 = 0x58050029;

        public static final int textcolor20 = 0x5805002A;

        public static final int textcolor21 = 0x5805002B;

    }


    public static final class attr {
    }

    public static final class anim {
        public static final int imgocr_decelerate_interpolator = 0x58040000;

        public static final int imgocr_drop_down_channel = 0x58040001;

        public static final int imgocr_drop_up_channel = 0x58040002;

    }

    public static final class string {

        public static final int app_name = 0x58070000;

        public static final int nodata_text_action = 0x58070001;

        public static final int nodata_text_tip = 0x58070002;

        public static final int ocr_network_error_info = 0x58070003;

        public static final int open_camera_error = 0x58070004;

    }
}
