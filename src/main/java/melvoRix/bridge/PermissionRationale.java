package melvoRix.bridge;

/** Bridge — Kony host permission rationale check. */
public final class PermissionRationale {
    public static boolean shouldShowRationale(com.solvavo.android.KonyMain act, String permission) {
        return act.shouldShowRequestPermissionRationale(permission);
    }
}
