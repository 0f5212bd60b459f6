/*
 * Runnable that reports result code 50001 for every requested permission name, in one array with
 * the same length and order as the names.
 */
package melvoRix.bridge;

import java.util.Arrays;

class FillAndNotifyTask implements Runnable {
   final String[] names;
   final PermissionCallback callback;

   FillAndNotifyTask(String[] names, PermissionCallback callback) {
      this.names = names;
      this.callback = callback;
   }

   @Override
   public void run() {
      int[] results = new int[this.names.length];
      Arrays.fill(results, 50001);
      // A plain PermissionCallback that is not an ExtendedPermissionCallback gets no call at all.
      if (this.callback instanceof ExtendedPermissionCallback) {
         ((ExtendedPermissionCallback)this.callback).onPermissionsResult(this.names, results);
      }

   }
}
