/*
 * Checks by reflection whether Huawei Mobile Services are usable, so no compile-time dependency on
 * the HMS library is needed. The result is true only when the availability call returns status 0.
 * It is false when the class is missing, any reflective step throws, or the status is non-zero.
 */
package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.lang.reflect.Method;

/**
 * A utility class for checking the availability of Huawei Mobile Services
 * (HMS) on the device.
 *
 */
public class HuaweiServicesUtil {
    private static final String logTag = "HuaweiMobileServicesUtil";

    public static Boolean isAvailable() {
        boolean success = true;
        Object status = null;
        try {
            final Class<?> forName = Class.forName("com.huawei.hms.api.HuaweiApiAvailability");
            final Method method = forName.getMethod("getInstance", new Class[0]);
            // getInstance is static, so the receiver passed to invoke is ignored.
            final Object invoke = method.invoke(forName, new Object[0]);
            final Method method2 = forName.getMethod("isHuaweiMobileServicesAvailable", Context.class);
            status = method2.invoke(invoke, new Object[]{KonyMain.getAppContext()});
        } catch (Exception ex) {
            KonyApplication.rz().Wcz(0, HuaweiServicesUtil.logTag, "HuaweiApiAvailability Class Not Available");
        }
        if (status != null) {
            // The status is unboxed from the Integer the reflective call returns; 0 keeps success
            // true, and any other value sets it false below.
            final int n = (Integer) status;
            String s = "isHuaweiMobileServicesAvailable(): (0 for SUCCESS) status = " + status;
            KonyApplication.rz().Wcz(0, HuaweiServicesUtil.logTag, s);
            if (n != 0) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }
}
