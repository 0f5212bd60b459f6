/*
 * Static pass-through to SafeBrowsingResponse.showInterstitial with the given flag.
 */
package melvoRix.bridge;

public final class SafeBrowsingUtil {

    public static void showInterstitial(android.webkit. SafeBrowsingResponse instance, boolean allowIntrstl) {
        instance.showInterstitial(allowIntrstl);
    }
}
