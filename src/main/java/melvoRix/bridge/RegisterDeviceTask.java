package melvoRix.bridge;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.solvavo.android.KonyMain;

/** Fetches the Push Kit token off the caller's thread and hands it to the script's callbacks, or keeps it until they are set. */
class RegisterDeviceTask implements Runnable {
    final HuaweiPushKitManager manager;
    final String senderId;

    RegisterDeviceTask(HuaweiPushKitManager manager, String senderId) {
        this.manager = manager;
        this.senderId = senderId;
    }

    @Override
    public void run() {
        try {
            Context context = KonyMain.getAppContext();
            String token = HmsInstanceId.getInstance(context).getToken(this.senderId, "HCM");
            if (token != null) {
                if (ActionHandler3.getMode() != 0) {
                    ActionHandler3.handleToken(token);
                } else {
                    HuaweiPushKitManager.access$1800(context, token);
                }
            }
        } catch (ApiException e) {
            e.printStackTrace();

            ActionHandler3.reportError(e.getLocalizedMessage());
        }
    }
}
