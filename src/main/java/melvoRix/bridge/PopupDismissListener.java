/*
 * When the popup is dismissed, clears focus from its content view if KonyMain.zo is below 16, then
 * forwards the dismissal to the popup's callback when one is set.
 */
package melvoRix.bridge;

import android.widget.PopupWindow;

import com.solvavo.android.KonyMain;

class PopupDismissListener implements PopupWindow.OnDismissListener {
   final KonyPopup popup;

   PopupDismissListener(KonyPopup popup) {
      this.popup = popup;
   }

   @Override
   public void onDismiss() {
      if(KonyMain.zo < 16) {
         this.popup.getContentView().clearFocus();
      }

      if(KonyPopup.getCallback(this.popup) != null) {
         KonyPopup.getCallback(this.popup).onDismiss();
      }

   }
}
