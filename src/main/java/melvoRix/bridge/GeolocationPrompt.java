/*
 * Turns the result of a geolocation permission dialog into one call on the stored callback. The
 * checkbox updates remember. The positive button grants access, and any other button denies it,
 * each passing the current remember flag. Cancelling also denies.
 */
package melvoRix.bridge;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.CompoundButton;

class GeolocationPrompt implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, CompoundButton.OnCheckedChangeListener {
   private boolean remember = false;
   private String origin;
   private GeolocationPermissions.Callback callback;
   final CustomViewHost host;

   public GeolocationPrompt(CustomViewHost host, String origin, GeolocationPermissions.Callback callback) {
      this.host = host;
      this.origin = origin;
      this.callback = callback;
   }

   @Override
   public void onCancel(DialogInterface dialogInterface) {
      // Dismissing the dialog denies access and never persists the choice, whatever the checkbox
      // shows.
      this.callback.invoke(this.origin, false, false);
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      this.remember = b;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int n) {
      // -1 is DialogInterface.BUTTON_POSITIVE, so the negative and neutral buttons both take the
      // deny branch.
      if (n == -1) {
         this.callback.invoke(this.origin, true, this.remember);
      } else {
         this.callback.invoke(this.origin, false, this.remember);
      }

   }
}
