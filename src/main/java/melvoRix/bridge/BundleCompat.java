package melvoRix.bridge;

import android.os.Bundle;

import java.io.Serializable;

public final class BundleCompat {
    public static Serializable getSerializable(Bundle bundle, String str, Class cls) {
        return bundle.getSerializable(str, cls);
    }
}
