package com.dravivia.ai.sdk.client;

public final class R {
    private R() {
    }

    public static final class xml {

        public static int dravivia_ai_sdk_client_provider_paths = 0x7f13000c;

        private xml() {
        }
    }

    public static final class color {

        public static int DraviviaAiSDK_background_gray_color = 0x7f060095;

        public static int DraviviaAiSDK_common_dialog_background_gray_color = 0x7f060096;

        public static int DraviviaAiSDK_deepGray = 0x7f060097;

        public static int DraviviaAiSDK_deepGrayPress = 0x7f060098;

        public static int DraviviaAiSDK_divider_color = 0x7f060099;

        public static int DraviviaAiSDK_gray_color = 0x7f06009a;

        public static int DraviviaAiSDK_lightBlue = 0x7f06009b;

        public static int DraviviaAiSDK_lightBluePress = 0x7f06009c;

        public static int DraviviaAiSDK_mainTheme = 0x7f06009d;

        public static int DraviviaAiSDK_mainThemeBlack = 0x7f06009e;

        public static int DraviviaAiSDK_mainThemePress = 0x7f06009f;

        public static int DraviviaAiSDK_red = 0x7f0600a0;

        public static int DraviviaAiSDK_redPress = 0x7f0600a1;

        public static int DraviviaAiSDK_text_black = 0x7f0600a2;

        public static int DraviviaAiSDK_text_black_dark = 0x7f0600a3;

        public static int DraviviaAiSDK_text_black_light = 0x7f0600a4;

        public static int DraviviaAiSDK_text_black_medium = 0x7f0600a5;

        public static int DraviviaAiSDK_text_red = 0x7f0600a6;

        public static int DraviviaAiSDK_white = 0x7f0600a7;

        public static int DraviviaAiSDK_yellow = 0x7f0600a8;

        private color() {
        }
    }

    public static final class drawable {

        public static int icon_common_selected = 0x7f080103;

        public static int icon_dravivia_a_dialog_logo = 0x7f080230;

        public static int icon_dravivia_ai_dialog_background = 0x7f080231;

        public static int selector_dravivia_ai_common_button_blue_bg_10dp = 0x7f08038a;

        public static int selector_dravivia_ai_common_button_solid_white_border_blue_bg_10dp = 0x7f08038b;

        private drawable() {
        }
    }

    public static final class layout {

        public static int dialog_ai_camera_list = 0x7f0c0099;

        public static int dialog_plugin_install = 0x7f0c00f9;

        public static int dialog_plugin_upgrade = 0x7f0c00fa;

        public static int item_ai_camera_camera = 0x7f0c01b5;

        private layout() {
        }
    }

    public static final class id {

        public static int camera_desc = 0x7f090157;

        public static int check_icon = 0x7f09017a;

        public static int rv_camera_list = 0x7f09064e;

        public static int tvCancel = 0x7f090792;

        public static int tvConfirm = 0x7f090795;

        public static int tv_cancel = 0x7f090831;

        public static int tv_confirm = 0x7f090881;

        public static int tv_content = 0x7f090888;

        private id() {
        }
    }

    public static final class style {

        public static int dialog_style = 0x7f1104d2;

        private style() {
        }
    }

}
