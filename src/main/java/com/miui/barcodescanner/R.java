package com.miui.barcodescanner;

public final class R {
    public static final class anim {
        public static final int qrcode_frament_layout_hide = 0x7f040000;
        public static final int qrcode_frament_layout_show = 0x7f040001;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int background = 0x7f070001;
        public static final int black_70_transparent = 0x7f070007;
        public static final int dialog_text_color = 0x7f07000d;
        public static final int gray = 0x7f070004;
        public static final int green = 0x7f070005;
        public static final int possible_result_points = 0x7f07000b;
        public static final int red = 0x7f070003;
        public static final int result_view = 0x7f07000a;
        public static final int sub_title = 0x7f07000c;
        public static final int text = 0x7f070002;
        public static final int viewfinder_frame = 0x7f070008;
        public static final int viewfinder_laser = 0x7f070009;
        public static final int viewfinder_mask = 0x7f070000;
        public static final int white_transparent = 0x7f070006;
    }

    public static final class dimen {
        public static final int barcode_tips_textView_fontSize = 0x7f080013;
        public static final int barcode_tips_textView_fontsize = 0x7f08000b;
        public static final int barcode_tips_textView_top = 0x7f08000a;
        public static final int dialog_checkbox_font_size = 0x7f080011;
        public static final int dialog_padding = 0x7f080012;
        public static final int dialog_tips_font_size = 0x7f080010;
        public static final int framingRectCornerPatternWidth = 0x7f080003;
        public static final int framingRectHeight = 0x7f080001;
        public static final int framingRectWidth = 0x7f080000;
        public static final int laserWidth = 0x7f080002;
        public static final int qr_code_margin_bottom = 0x7f080005;
        public static final int qr_code_padding_left = 0x7f080006;
        public static final int qr_code_padding_top = 0x7f080008;
        public static final int qr_code_size = 0x7f080004;
        public static final int qr_size = 0x7f080009;
        public static final int result_text_padding_left_right = 0x7f080007;
        public static final int settings_content_padding_bottom = 0x7f08000f;
        public static final int settings_content_padding_horizontal = 0x7f08000d;
        public static final int settings_content_padding_top = 0x7f08000e;
        public static final int viewfinder_view_margin_top = 0x7f08000c;
    }

    public static final class drawable {
        public static final int add = 0x7f020000;
        public static final int add_button_default = 0x7f020001;
        public static final int add_button_pressed = 0x7f020002;
        public static final int barcode_background_blue = 0x7f020003;
        public static final int barcode_background_gray = 0x7f020004;
        public static final int barcode_background_green = 0x7f020005;
        public static final int barcode_background_red = 0x7f020006;
        public static final int barcode_scanner = 0x7f020007;
        public static final int copy = 0x7f020008;
        public static final int copy_button_default = 0x7f020009;
        public static final int copy_button_pressed = 0x7f02000a;
        public static final int flash_button_close = 0x7f02000b;
        public static final int flash_button_open = 0x7f02000c;
        public static final int flash_button_pressed = 0x7f02000d;
        public static final int flash_close = 0x7f02000e;
        public static final int flash_open = 0x7f02000f;
        public static final int framing_rect = 0x7f020010;
        public static final int ic_qrcode_app_background = 0x7f020011;
        public static final int ic_qrcode_app_symbol = 0x7f020012;
        public static final int ic_qrcode_back = 0x7f020013;
        public static final int ic_qrcode_back_pressed = 0x7f020014;
        public static final int ic_qrcode_cloud_album_background = 0x7f020015;
        public static final int ic_qrcode_cloud_album_symbol = 0x7f020016;
        public static final int ic_qrcode_contacts_background = 0x7f020017;
        public static final int ic_qrcode_contacts_symbol = 0x7f020018;
        public static final int ic_qrcode_qq_background = 0x7f020019;
        public static final int ic_qrcode_qq_symbol = 0x7f02001a;
        public static final int ic_qrcode_text_background = 0x7f02001b;
        public static final int ic_qrcode_text_symbol = 0x7f02001c;
        public static final int ic_qrcode_web_background = 0x7f02001d;
        public static final int ic_qrcode_web_symbol = 0x7f02001e;
        public static final int ic_qrcode_wechat_background = 0x7f02001f;
        public static final int ic_qrcode_wechat_symbol = 0x7f020020;
        public static final int ic_qrcode_wifi_background = 0x7f020021;
        public static final int ic_qrcode_wifi_symbol = 0x7f020022;
        public static final int laser_scanner = 0x7f020023;
        public static final int picker = 0x7f020024;
        public static final int picker_button_default = 0x7f020025;
        public static final int picker_button_pressed = 0x7f020026;
        public static final int qrcode_back_btn = 0x7f020027;
        public static final int qrcode_details_info_content_bg = 0x7f020028;
        public static final int send_sms = 0x7f020029;
        public static final int sms_normal = 0x7f02002a;
        public static final int sms_press = 0x7f02002b;
        public static final int title = 0x7f02002c;
        public static final int track_list_title_bar_bg = 0x7f02002d;
    }

    public static final class id {
        public static final int auto_focus = 0x7f090000;
        public static final int back = 0x7f090010;
        public static final int barcode_comment = 0x7f090012;
        public static final int bottomPanel = 0x7f090018;
        public static final int bottomPanel2 = 0x7f09001d;
        public static final int bottom_handler = 0x7f090026;
        public static final int button_center = 0x7f090029;
        public static final int button_left = 0x7f090028;
        public static final int button_right = 0x7f09002a;
        public static final int content_title = 0x7f090025;
        public static final int decode = 0x7f090001;
        public static final int decode_failed = 0x7f090002;
        public static final int decode_succeeded = 0x7f090003;
        public static final int encode_failed = 0x7f090004;
        public static final int encode_succeeded = 0x7f090005;
        public static final int flash = 0x7f090019;
        public static final int flashText = 0x7f09001a;
        public static final int lable = 0x7f090021;
        public static final int laser_scanner = 0x7f090014;
        public static final int launch_product_query = 0x7f090006;
        public static final int not_tips = 0x7f09001f;
        public static final int picker = 0x7f09001b;
        public static final int picker2 = 0x7f09001e;
        public static final int pickerText = 0x7f09001c;
        public static final int preview_view = 0x7f09000c;
        public static final int qrcode_fragment = 0x7f09002b;
        public static final int qrcode_fragment_layout = 0x7f09002f;
        public static final int quit = 0x7f090007;
        public static final int recognize_button = 0x7f09000e;
        public static final int relativelayout = 0x7f090020;
        public static final int restart_preview = 0x7f090008;
        public static final int return_scan_result = 0x7f090009;
        public static final int scanBarcodeTips = 0x7f090015;
        public static final int search_book_contents_failed = 0x7f09000a;
        public static final int search_book_contents_succeeded = 0x7f09000b;
        public static final int selected_img = 0x7f09000d;
        public static final int settings = 0x7f09002e;
        public static final int sms_imageView = 0x7f090023;
        public static final int subTitleTextView = 0x7f090017;
        public static final int text = 0x7f090022;
        public static final int titleTextView = 0x7f090016;
        public static final int title_back = 0x7f09002c;
        public static final int title_bar = 0x7f090011;
        public static final int title_bar_layout = 0x7f09000f;
        public static final int title_txt = 0x7f09002d;
        public static final int type_background = 0x7f090030;
        public static final int type_symbol = 0x7f090024;
        public static final int viewfinder_view = 0x7f090013;
        public static final int warning_text = 0x7f090027;
    }

    public static final class layout {
        public static final int activity_picture_display = 0x7f030000;
        public static final int activity_result_display = 0x7f030001;
        public static final int bar_code_camera = 0x7f030002;
        public static final int barcode_settings = 0x7f030003;
        public static final int check_website_dialog = 0x7f030004;
        public static final int contact_item_view = 0x7f030005;
        public static final int preference_text_view = 0x7f030006;
        public static final int qrcode_fragment_details_content = 0x7f030007;
        public static final int qrcode_fragment_layout = 0x7f030008;
        public static final int qrcode_result_fragment = 0x7f030009;
        public static final int title = 0x7f03000a;
    }

    public static final class raw {
        public static final int beep = 0x7f060000;
    }

    public static final class string {
        public static final int accept = 0x7f0a0048;
        public static final int add_to_contacts = 0x7f0a000c;
        public static final int address = 0x7f0a0009;
        public static final int allow_check_website_security = 0x7f0a0047;
        public static final int app_details = 0x7f0a0020;
        public static final int app_name = 0x7f0a0000;
        public static final int back = 0x7f0a0046;
        public static final int barcode_into_rectangle = 0x7f0a0010;
        public static final int birthday = 0x7f0a000a;
        public static final int camera_error = 0x7f0a001a;
        public static final int cancel = 0x7f0a0049;
        public static final int choose_picture = 0x7f0a004f;
        public static final int close_flash_error = 0x7f0a0012;
        public static final int cloud_album_details = 0x7f0a003d;
        public static final int company = 0x7f0a0004;
        public static final int connect_wifi = 0x7f0a0038;
        public static final int contact_details = 0x7f0a0022;
        public static final int continue_access_web_url = 0x7f0a0029;
        public static final int continue_to_website = 0x7f0a0028;
        public static final int copy = 0x7f0a0001;
        public static final int copy_succeed = 0x7f0a0015;
        public static final int copy_text = 0x7f0a002f;
        public static final int copy_text_success = 0x7f0a0030;
        public static final int download_by_browser = 0x7f0a002a;
        public static final int download_qq = 0x7f0a003b;
        public static final int download_wechat = 0x7f0a002d;
        public static final int email = 0x7f0a0007;
        public static final int fail_generate_barcode = 0x7f0a0016;
        public static final int find_cloud_album = 0x7f0a003f;
        public static final int flash_lable = 0x7f0a0018;
        public static final int import_contact = 0x7f0a0025;
        public static final int launch_market = 0x7f0a002b;
        public static final int launch_qq = 0x7f0a003a;
        public static final int launch_wechat = 0x7f0a002c;
        public static final int name = 0x7f0a0002;
        public static final int nickname = 0x7f0a0003;
        public static final int not_insert_contact = 0x7f0a004e;
        public static final int not_recommend_access_web_url = 0x7f0a0027;
        public static final int not_tips = 0x7f0a004c;
        public static final int note = 0x7f0a000b;
        public static final int open_flash_error = 0x7f0a0011;
        public static final int phone = 0x7f0a0006;
        public static final int picker_lable = 0x7f0a0019;
        public static final int place_barcode_into_rectangle = 0x7f0a000f;
        public static final int qq_details = 0x7f0a0039;
        public static final int qr_code_details = 0x7f0a0024;
        public static final int recognize = 0x7f0a000d;
        public static final int recognize_fail = 0x7f0a000e;
        public static final int scan_fail = 0x7f0a0013;
        public static final int scan_qrcode = 0x7f0a001f;
        public static final int scan_result = 0x7f0a0017;
        public static final int secure_access_web_url = 0x7f0a0026;
        public static final int see_app_details = 0x7f0a002e;
        public static final int settings = 0x7f0a004d;
        public static final int success_message_import_from_account = 0x7f0a0031;
        public static final int tips_message = 0x7f0a004a;
        public static final int tips_title = 0x7f0a004b;
        public static final int url_is_phish = 0x7f0a001d;
        public static final int url_is_safety = 0x7f0a001b;
        public static final int url_is_unknown = 0x7f0a001e;
        public static final int url_is_unsafety = 0x7f0a001c;
        public static final int url_check_address = 0x7f0a0050;
        public static final int vcard_prompt = 0x7f0a0014;
        public static final int visit_cloud_album = 0x7f0a003e;
        public static final int web_url_apk_warning = 0x7f0a0033;
        public static final int web_url_warning = 0x7f0a0032;
        public static final int website_details = 0x7f0a0021;
        public static final int wechat_details = 0x7f0a0023;
        public static final int wifi_connect_current_connetion = 0x7f0a0045;
        public static final int wifi_connect_fail = 0x7f0a0042;
        public static final int wifi_connect_not_found = 0x7f0a0044;
        public static final int wifi_connect_success = 0x7f0a0043;
        public static final int wifi_connecting = 0x7f0a0040;
        public static final int wifi_details = 0x7f0a0037;
        public static final int wifi_open_fail = 0x7f0a0041;
        public static final int wifi_pwd = 0x7f0a0035;
        public static final int wifi_security = 0x7f0a0036;
        public static final int wifi_ssid = 0x7f0a0034;
        public static final int wifi_warning = 0x7f0a003c;
        public static final int title = 0x7f0a0005;
        public static final int web = 0x7f0a0008;
    }

    public static final class style {
        public static final int ContactItemRule = 0x7f0b0002;
        public static final int FlashButton = 0x7f0b0003;
        public static final int FlashText = 0x7f0b0004;
        public static final int PanelView = 0x7f0b0005;
        public static final int PreferenceCategoryWithSummary = 0x7f0b0009;
        public static final int ResultDisplayText = 0x7f0b0007;
        public static final int ScanBarcodeTipsStyle = 0x7f0b0006;
        public static final int SettingsActivityTheme = 0x7f0b0008;
        public static final int TitleButton = 0x7f0b0001;
        public static final int TitleText = 0x7f0b0000;
    }

    public static final class xml {
        public static final int barcode_settings_preferences = 0x7f050000;
        public static final int preferences = 0x7f050001;
        public static final int qrcode_details = 0x7f050002;
        public static final int settings = 0x7f050003;
    }
}
