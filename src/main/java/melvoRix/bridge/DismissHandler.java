package melvoRix.bridge;

import android.content.DialogInterface;

/**
 * Tells the sheet's event sink that the bottom sheet dialog was dismissed.
 */
class DismissHandler implements DialogInterface.OnDismissListener {
   final KonyBottomSheet owner;

   DismissHandler(KonyBottomSheet owner) {
      this.owner = owner;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if (this.owner.eventSink != null) {
         this.owner.eventSink.onDismiss();
      }
   }
}
