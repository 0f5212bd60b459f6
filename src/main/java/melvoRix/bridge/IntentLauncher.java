/*
 * A permission callback that starts the stored intent through KonyMain.sj, together with a value
 * that KonyWeb.Dz derives from the owner's web view. Only when the result is 50002 does it first
 * attach the initial intent as the INITIAL_INTENTS extra.
 */
package melvoRix.bridge;

import android.content.Intent;
import android.os.Parcelable;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;

class IntentLauncher implements PermissionCallback {
   final ChromeClient owner;
   final Intent intent;
   final Intent initialIntent;

   IntentLauncher(ChromeClient owner, Intent intent, Intent initialIntent) {
      this.owner = owner;
      this.intent = intent;
      this.initialIntent = initialIntent;
   }

   @Override
   public void onResult(int result) {
      if (result == 50002) {
         this.intent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{this.initialIntent});
      }

      KonyMain.sj(this.intent, KonyWeb.Dz(this.owner.webView));
   }
}
