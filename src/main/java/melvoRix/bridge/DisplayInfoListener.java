/*
 * Listens for telephony display-info changes, derives a network type through NetworkTypeHelper,
 * and, if the owning NetworkLibrary2 has a callback registered, posts a Message to the owner's
 * main handler. The message carries what = 1, the callback as obj, and the type under "key0".
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;

class DisplayInfoListener extends PhoneStateListener {
   final NetworkLibrary2 owner;

   DisplayInfoListener(NetworkLibrary2 nl) {
      this.owner = nl;
   }

   public Object dispatch(int id, Object... args) {
      // Any call throws NullPointerException.
      throw null;
   }

   @Override
   public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
      super.onDisplayInfoChanged(info);
      int networkType = NetworkTypeHelper.networkType(info);
      Message message;
      Bundle bundle;
      // No message is sent while the owner has no callback.
      if (NetworkLibrary2.getCallback(owner) != null) {
         message = Message.obtain();
         message.what = 1;
         message.obj = NetworkLibrary2.getCallback(owner);
         // The capacity of 1 matches the single entry stored.
         bundle = new Bundle(1);
         bundle.putSerializable("key0", networkType);
         message.setData(bundle);
         this.owner.mainHandler.postMessage(message);
      }

   }
}
