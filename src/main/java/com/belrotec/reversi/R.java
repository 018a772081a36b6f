package com.belrotec.reversi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int blackchip=0x7f020001;
        public static final int bluechip=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int redchip=0x7f020004;
        public static final int select1=0x7f020005;
        public static final int select2=0x7f020006;
        public static final int title=0x7f020007;
        public static final int whitechip=0x7f020008;
    }
    public static final class id {
        public static final int imageButton1=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int textView1=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class raw {
        public static final int chime13=0x7f040000;
        public static final int hazure=0x7f040001;
        public static final int pc01=0x7f040002;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
