package melvoRix.bridge;

import android.webkit.SafeBrowsingResponse;

// Casts an untyped callback argument to SafeBrowsingResponse.
public final class SafeBrowsingCaster {

    public static SafeBrowsingResponse cast(Object targetObject) {
        return (SafeBrowsingResponse) targetObject;
    }
}
