package melvoRix.bridge;

import android.view.WindowInsets;

public final class InsetsTypes {

    public static int statusBarsType() {
        return WindowInsets.Type.statusBars();
    }
}
