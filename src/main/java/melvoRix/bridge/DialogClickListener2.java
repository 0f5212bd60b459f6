/*
 * Click handler for a DialogBuilder's dialog that closes the dialog, then reports false to the
 * builder's listener if one is set.
 */
package melvoRix.bridge;

import android.content.DialogInterface;

class DialogClickListener2 implements DialogInterface.OnClickListener {
   final DialogBuilder owner;

   DialogClickListener2(DialogBuilder dialogBuilder) {
      this.owner = dialogBuilder;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (owner.listener != null) {
         owner.listener.onToggle(false);
      }
   }
}
