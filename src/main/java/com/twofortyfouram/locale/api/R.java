package com.twofortyfouram.locale.api;

public final class R {
    public static final class drawable {
        public static final int twofortyfouram_locale_ic_menu_dontsave = 0x7f02005a;
        public static final int twofortyfouram_locale_ic_menu_help = 0x7f02005b;
        public static final int twofortyfouram_locale_ic_menu_save = 0x7f02005c;
    }

    public static final class id {
        public static final int twofortyfouram_locale_menu_dontsave = 0x7f0a0006;
        public static final int twofortyfouram_locale_menu_help = 0x7f0a0007;
        public static final int twofortyfouram_locale_menu_save = 0x7f0a0008;
    }

    public static final class integer {
        public static final int twofortyfouram_locale_maximum_blurb_length = 0x7f0b0001;
    }

    public static final class string {
        public static final int twofortyfouram_locale_breadcrumb_format = 0x7f0c0028;
        public static final int twofortyfouram_locale_breadcrumb_separator = 0x7f0c0029;
        public static final int twofortyfouram_locale_menu_dontsave = 0x7f0c002a;
        public static final int twofortyfouram_locale_menu_help = 0x7f0c002b;
        public static final int twofortyfouram_locale_menu_save = 0x7f0c002c;
    }

    public static final class menu {
        public static final int twofortyfouram_locale_help_save_dontsave = 0x7f0e0001;
    }

    public static final class style {
        public static final int Theme_Locale_Dark = 0x7f0d003c;
        public static final int Theme_Locale_Dialog = 0x7f0d003d;
        public static final int Theme_Locale_Light = 0x7f0d003e;

        public static final int MotorolaListViewHackStyle = 0x7f0d008f;
    }
}
