package io.abstracta.socialshare;

public final class R {


    public static final class xml {
        private xml() {
        }

        public static int filepath = 0x7F110000;
    }

    private R() {
    }
}
