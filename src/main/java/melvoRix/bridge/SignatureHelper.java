package melvoRix.bridge;

import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public final class SignatureHelper {
    public static Signature[] getSigners(final SigningInfo signingInfo) {
        return signingInfo.getApkContentsSigners();
    }
}
