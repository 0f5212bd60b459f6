package io.abstracta.statusbar;

public final class R {


    public static final class color {
        private color() {
        }

        public static int BBFOX = 0x7F050000;
        public static int MAINGREEN = 0x7F050001;
        public static int MINT = 0x7F050002;
    }

    private R() {
    }
}
