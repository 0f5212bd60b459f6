package io.abstracta.qrcamera;

/**
 * Resource identifiers.
 */
public final class R {

    public static final class id {

        public static int btnBack = 2131230795;

        public static int btnFlash = 2131230796;

        public static int camera = 2131230798;

        public static int flxHeader = 2131230840;

        public static int flxMessage = 2131230841;

        public static int flxSwitchFlash = 2131230842;

        public static int hole = 2131230848;

        public static int imgCircleFlash = 2131230858;

        public static int overlay = 2131230881;

        public static int txtMessage = 2131230951;

        public static int zxing_barcode_scanner = 2131230968;

        public static int zxing_barcode_surface = 2131230969;

        public static int zxing_viewfinder_view = 2131230979;

        private id() {}
    }

    public static final class drawable {

        public static int img_btn_back = 2131165435;

        public static int img_btn_flash = 2131165436;

        public static int message_box = 2131165482;

        private drawable() {}
    }

    public static final class color {

        public static int colorGreen = 2131034157;

        public static int colorMessageBox = 2131034158;

        public static int zxing_custom_possible_result_points = 2131034217;

        private color() {}
    }

    public static final class string {

        public static int button_back = 2131624000;

        public static int button_close = 2131624001;

        public static int button_flash = 2131624002;

        public static int img_button_back = 2131624052;

        public static int img_button_close = 2131624053;

        public static int img_button_flash = 2131624054;

        public static int message_qr_invalid = 2131624064;

        public static int message_qr_scan = 2131624065;

        public static int message_qr_timeout = 2131624066;

        private string() {}
    }

    public static final class layout {

        public static int template_google = 2131427370;

        public static int template_zxing_activity = 2131427371;

        public static int template_zxing_scanner = 2131427372;

        private layout() {}
    }

    public static final class style {

        public static int AppThemeQR = 2131689477;

        public static int AppThemeQR_Green = 2131689478;

        public static int AppThemeQR_NoActionBar = 2131689479;

        private style() {}
    }

    private R() {
    }
}
