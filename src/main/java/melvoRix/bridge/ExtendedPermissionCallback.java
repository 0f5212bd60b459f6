package melvoRix.bridge;

import com.solvavo.vm.Function;

/**
 * A permission callback that hands the outcome to a script function (NativeBridge's
 * requestPermission and requestPermissions): one status, or with groupMode a table of the status of
 * each permission. Subclasses hear the status in onRequestResult().
 */
public class ExtendedPermissionCallback implements PermissionCallback {
   // answer with the status of each permission (onMultiResult) instead of one status
   boolean groupMode = false;
   // tell a permission denied with "Don't Ask Again" (50004) apart from a plain denial (50001)
   boolean legacyMode = false;
   private Function callback = null;

   public ExtendedPermissionCallback() {
   }

   public void setCallback(Function callback) {
      this.callback = callback;
   }

   public void setFlag(boolean legacyMode) {
      this.legacyMode = legacyMode;
   }

   public void setSilent(boolean groupMode) {
      this.groupMode = groupMode;
   }

   @Override
   public void onResult(int status) {
      NativeBridge.postStatus(this.callback, status);
      onRequestResult(status);
   }

   /** The status of each permission (groupMode), as PermissionHelper reports them. */
   public void onMultiResult(String[] permissions, int[] statuses) {
      onPermissionsResult(permissions, statuses);
   }

   /**
    * The status of each permission, 50002 granted: with groupMode the script hears them all, else
    * the one status of the request.
    */
   public void onPermissionsResult(String[] permissions, int[] statuses) {
      int status = statuses.length == 0 ? 50001 : 50002;
      for (int s : statuses) {
         if (s != 50002) {
            status = s;
            break;
         }
      }
      if (this.groupMode) {
         NativeBridge.postValues(this.callback, statuses, permissions);
         onRequestResult(status);
         return;
      }
      onResult(status);
   }

   /** The one status of the request; nothing more to do here. */
   public void onRequestResult(int status) {
   }
}
