/*
 * Push manager for Huawei Push Kit. On each register or deregister request it passes a notice of
 * the call to KonyApplication.rz().Wcz, then runs the matching task on a new thread so the caller
 * returns at once.
 */
package melvoRix.bridge;

import android.content.Context;

import com.solvavo.android.KonyApplication;

public class HuaweiPushKitManager extends ActionHandler3 {
   private static final String TAG = "KonyHuaweiPushKitManager";

   /**
    * A package-level bridge that lets other classes show the registration-id notification defined
    * in ActionHandler3.
    */
   static void access$1800(Context context, String registrationId) {
      ActionHandler3.showRegistrationIdNotification(context, registrationId);
   }

   @Override
   public void registerDevice(String senderId) {
      KonyApplication.rz().Wcz(0, "KonyHuaweiPushKitManager", "KonyHuaweiPushKitManager.registerForRemoteNotifications() called");
      // Each call starts its own thread, so calls made close together run in parallel with no
      // ordering between them.
      RegisterDeviceTask task = new RegisterDeviceTask(this, senderId);
      (new Thread(task)).start();
   }

   @Override
   public void deregisterDevice() {
      KonyApplication.rz().Wcz(0, "KonyHuaweiPushKitManager", "KonyHuaweiPushKitManager.deregisterRemoteNotifications() called");
      DeleteInstanceIdTask task = new DeleteInstanceIdTask(this);
      (new Thread(task)).start();
   }
}
