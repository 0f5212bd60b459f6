package release.build;

public final class R {
    private R() {
        // should not be invoked
    }
}
