package melvoRix.bridge;

import android.widget.PopupWindow;

import com.solvavo.android.KonyMain;

class PopupDismissListener implements PopupWindow.OnDismissListener {
   final WidgetPopup popup;

   PopupDismissListener(WidgetPopup popup) {
      this.popup = popup;
   }

   @Override
   public void onDismiss() {
      if(KonyMain.zo < 16) {
         this.popup.getContentView().clearFocus();
      }

      if(WidgetPopup.getCallback(this.popup) != null) {
         WidgetPopup.getCallback(this.popup).onDismiss();
      }

   }
}
