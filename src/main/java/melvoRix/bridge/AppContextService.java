package melvoRix.bridge;

import android.content.Context;

/** The application context as AppBootstrap2 keeps it (AppBootstrap2.contextService). */
public class AppContextService {
    private final Context context;

    public AppContextService(Context context) {
        this.context = context;
    }
}
