package sync.kony.com.syncv2library;

public final class R {
    private R() {
        // should not be invoked
    }

    public static final class string {
        public static int app_name1 = 2131623994;

        private string() {
        }
    }
}
