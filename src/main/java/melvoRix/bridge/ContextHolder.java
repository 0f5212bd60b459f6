package melvoRix.bridge;

import android.content.Context;

import com.solvavo.libintf.JSLibrary;

/** The native-backed library that BridgeLibrary hands its calls to, with the application context. */
public class ContextHolder extends JSLibrary {

    final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
