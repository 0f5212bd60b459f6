package melvoRix.bridge;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.CompoundButton;

/**
 * The answer to the geolocation prompt of a browser widget's ChromeClient: the buttons grant or
 * refuse the origin, the check box tells whether to remember it, cancelling refuses. The same
 * prompt as GeolocationPrompt, for a ChromeClient host.
 */
class PermissionDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, CompoundButton.OnCheckedChangeListener {
   private boolean remember = false;
   private String origin;
   private GeolocationPermissions.Callback callback;
   final ChromeClient host;

   PermissionDialogListener(ChromeClient host, String origin, GeolocationPermissions.Callback callback) {
      this.host = host;
      this.origin = origin;
      this.callback = callback;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      this.callback.invoke(this.origin, false, false);
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      this.remember = b;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int n) {
      this.callback.invoke(this.origin, n == -1, this.remember);
   }
}
