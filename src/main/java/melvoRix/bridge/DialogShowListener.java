/*
 * When the bottom sheet's dialog is shown, runs the sheet's action handler if one is set; with
 * none set, showing does nothing here.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
   final KonyBottomSheet owner;

   DialogShowListener(KonyBottomSheet owner) {
      this.owner = owner;
   }

   @Override
   public void onShow(DialogInterface dialog) {
      if (KonyBottomSheet.getActionHandler(this.owner) != null) {
         KonyBottomSheet.getActionHandler(this.owner).onAction();
      }

   }
}
