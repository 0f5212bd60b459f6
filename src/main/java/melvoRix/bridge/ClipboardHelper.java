package melvoRix.bridge;

import android.content.ClipboardManager;

/**
 * Helper class for the clipboard calls of API level 28.
 */
public final class ClipboardHelper {

    /**
     * Clears the primary clip of the clipboard.
     */
    public static void clearPrimaryClip(ClipboardManager clipboard) {
        clipboard.clearPrimaryClip();
    }
}
