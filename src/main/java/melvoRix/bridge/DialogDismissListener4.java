package melvoRix.bridge;

import android.content.DialogInterface;

class DialogDismissListener4 implements DialogInterface.OnDismissListener {
   final CalendarField owner;

   DialogDismissListener4(CalendarField owner) {
      this.owner = owner;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.owner.focusListener.onFocusChange(this.owner, false);
      CalendarField.setDatePickerDialog(this.owner, null);
   }
}
