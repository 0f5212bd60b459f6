/*
 * Handles messages on the given looper for the VM. handleMessage routes through a keyed dispatcher
 * that acts only when the key's remainder is 2. Messages with what 6 clear queued what-1 messages,
 * and all other what values are ignored.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.android.KonyMain;

class VmMessageHandler extends Handler {
   final AutomationThread owner;

   VmMessageHandler(AutomationThread owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   private Object dispatchMessage(int key, Object... args) {
      if (key % (LazyKeyHolder.getKey() ^ 0x318826d3) != 2) {
         return null;
      } else {
         Message message = (Message)args[0];

         // Messages 1 and 7 go to the VM; 6 drops pending message 1 for the same target.
         try {
            if (message.what != 1 && message.what != 7) {
               if (message.what == 6) {
                  // Removes only pending what-1 messages with the same obj; a null obj removes
                  // every pending what-1 message.
                  this.removeMessages(1, message.obj);
               }
            } else {
               // Any exception from handling is swallowed, so a failing message does not propagate
               // out of handleMessage on the looper thread.
               KonyMain.fz().uqz(message);
            }
         } catch (Exception e) {
         }

         return null;
      }
   }

   public Object dispatch(int key, Object... args) {
      return this.dispatchMessage(key, args);
   }

   @Override
   public void handleMessage(Message message) {
      this.dispatchMessage(262907, message);
   }
}
