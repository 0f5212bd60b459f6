package melvoRix.bridge;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.solvavo.android.KonyMain;

class DeleteInstanceIdTask implements Runnable {
    final HuaweiPushKitManager manager;

    DeleteInstanceIdTask(HuaweiPushKitManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HmsInstanceId.getInstance(KonyMain.getAppContext()).deleteAAID();
            ActionHandler3.notifyAaidDeleted();
        } catch (ApiException e) {
            e.printStackTrace();

            ActionHandler3.notifyAaidDeleteFailed(e.getLocalizedMessage());
        }
    }
}
