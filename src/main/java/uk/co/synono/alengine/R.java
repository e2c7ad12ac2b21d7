package uk.co.synono.alengine;

public final class R {
    public static final class anim {
        public static final int fade_in_1000 = 0x7f040000;
        public static final int fade_in_250 = 0x7f040001;
        public static final int fade_in_500 = 0x7f040002;
        public static final int fade_out_1000 = 0x7f040003;
        public static final int fade_out_250 = 0x7f040004;
        public static final int fade_out_500 = 0x7f040005;
        public static final int slide_in_left = 0x7f040006;
        public static final int slide_out_left = 0x7f040007;
    }
    public static final class color {
        public static final int default_background = 0x7f08001e;
        public static final int default_button_background = 0x7f080020;
        public static final int default_button_background_active = 0x7f080021;
        public static final int default_button_border = 0x7f080022;
        public static final int default_button_border_active = 0x7f080023;
        public static final int default_button_text = 0x7f080024;
        public static final int default_button_text_active = 0x7f080025;
        public static final int default_text_box_background = 0x7f080026;
        public static final int default_text_box_background_active = 0x7f080027;
        public static final int default_text_box_border = 0x7f080028;
        public static final int default_text_box_border_active = 0x7f080029;
        public static final int default_text_box_text = 0x7f08002a;
        public static final int default_text_box_text_active = 0x7f08002b;
        public static final int splash_background = 0x7f08001f;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020047;
        public static final int splash_image = 0x7f020053;
    }
    public static final class string {
        public static final int app_name = 0x7f07003a;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060008;
        public static final int AppTheme = 0x7f060009;
    }
}
