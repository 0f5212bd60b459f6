/*
 * A dialer key listener that keeps its FormTextField and reports input type 3,
 * InputType.TYPE_CLASS_PHONE.
 */
package melvoRix.bridge;

import android.text.method.DialerKeyListener;

class PhoneKeyListener extends DialerKeyListener {
   final FormTextField owner;

   PhoneKeyListener(FormTextField controller) {
      this.owner = controller;
   }

   @Override
   public int getInputType() {
      return 3;
   }
}
