package com.android.volley;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int solid_black = 0x7f0600f9;

        public static final int photo_crop_dim_color = 0x7f0600e6;

        public static final int photo_crop_highlight_color = 0x7f0600e7;

        private color() {
        }
    }

    public static final class dimen {
        public static final int photo_preview_size = 0x7f070146;

        public static final int photo_crop_stroke_width = 0x7f070144;

        public static final int photo_crop_width = 0x7f070145;

        private dimen() {
        }
    }

    public static final class string {
        public static final int auth_failed = 0x7f120028;

        public static final int generic_error = 0x7f120050;

        public static final int generic_server_down = 0x7f120051;

        public static final int generic_server_timeout = 0x7f120052;

        public static final int no_internet = 0x7f120071;

        public static final int no_network_connection = 0x7f120072;

        public static final int parsing_failed = 0x7f120073;

        private string() {
        }
    }
}
