/*
 * Runnable that posts a message with what = 7 to the handler returned by KonyMain.uz(). The
 * message carries the stored callback Function as obj and, under key0, the app name resolved from
 * KonyMain.Vo.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class MessageSenderTask implements Runnable {
   final AndroidLibrary owner;
   final Function callback;

   MessageSenderTask(AndroidLibrary androidLibrary, Function function) {
      this.owner = androidLibrary;
      this.callback = function;
   }

   public Object unsupported(int id, Object... payload) {
      throw null;
   }

   @Override
   public void run() {
      Message msg = Message.obtain();
      msg.what = 7;
      msg.obj = this.callback;
      Bundle data = new Bundle(1);
      // The name is resolved when run executes, not when the task is built.
      data.putSerializable("key0", AnimationHelper.resolveAppName(KonyMain.Vo));
      msg.setData(data);
      KonyMain.uz().sendMessage(msg);
   }
}
