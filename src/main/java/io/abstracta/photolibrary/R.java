package io.abstracta.photolibrary;

public final class R {
    private R() {

    }

    public static final class string {
        public static int subFolder = 2131624114;

        private string() {

        }
    }
}
