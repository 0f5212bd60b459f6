/*
 * Forwards a keyboard state change to a script callback. It builds message 1, holding the callback
 * and a bundle with the value under key0, and sends it through KonyMain.uz().
 */
package melvoRix.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class KeyboardStateCallback implements BooleanCallback2 {
   final Function callback;

   KeyboardStateCallback(Function callback) {
      this.callback = callback;
   }

   @Override
   public void onChanged(boolean value) {
      Message message = Message.obtain();
      message.what = 1;
      message.obj = this.callback;
      Bundle bundle = new Bundle();
      bundle.putSerializable("key0", value);
      // On API 29 and above the bundle also carries keepVKBOpen set to true.
      if (Build.VERSION.SDK_INT >= 29) {
         bundle.putSerializable("keepVKBOpen", true);
      }

      message.setData(bundle);
      // When there is no activity context, the message is built but never sent.
      if (KonyMain.getActContext() != null) {
         KonyMain.getActContext();
         KonyMain.uz().sendMessage(message);
      }

   }
}
