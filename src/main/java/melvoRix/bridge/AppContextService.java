package melvoRix.bridge;

import android.content.Context;

/** The application context as AppBootstrap2 keeps it (AppBootstrap2.contextService). */
public class AppContextService {
    private final Context context;
    private boolean assetReloadPending;
    private boolean assetUpdatePending;

    public AppContextService(Context context) {
        this.context = context;
    }

    /** Whether the app's assets are to be reloaded before the scripts start (RequestHandler). */
    public boolean isAssetReloadPending() {
        return assetReloadPending;
    }

    /** Whether an update of the app's assets waits to be applied before the scripts start. */
    public boolean isAssetUpdatePending() {
        return assetUpdatePending;
    }

    public void setAssetReloadPending(boolean pending) {
        assetReloadPending = pending;
    }

    public void setAssetUpdatePending(boolean pending) {
        assetUpdatePending = pending;
    }
}
