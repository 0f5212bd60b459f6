/*
 * Static helpers that read signing data: the SigningInfo of a PackageInfo, and the APK contents
 * signers of a SigningInfo.
 */
package melvoRix.bridge;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

public final class SignatureHelper {
    public static Signature[] getSigners(final SigningInfo signingInfo) {
        return signingInfo.getApkContentsSigners();
    }

    public static SigningInfo getSigningInfo(final PackageInfo packageInfo) {
        // Android fills this field only when the package was queried with
        // GET_SIGNING_CERTIFICATES; otherwise it is null.
        return packageInfo.signingInfo;
    }
}
