package melvoRix.bridge;

/** Bridge — WindowInsets type mask for status bars. */
public final class StatusBarInsets2 {
    public static int statusBarsType() {
        return android.view.WindowInsets.Type.statusBars();
    }
}
