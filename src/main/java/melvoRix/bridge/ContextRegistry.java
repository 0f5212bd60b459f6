package melvoRix.bridge;

import android.content.Context;

/** The application context, registered by AppBootstrap2 during start-up. */
public class ContextRegistry {
    private static Context context = null;

    public static void register(Context appContext) {
        context = appContext;
    }
}
