/*
 * Keeps a single Wearable API connection that forwards data and message events from paired devices
 * to script callbacks. Callbacks set through setDataCallbacks and setMessageCallbacks become
 * listeners at once if the client is connected, or later in onConnected. Events reach the
 * callbacks as handler messages with what 1 posted to KonyMain.uz(), or, for changed data items,
 * through a DataEventTask thread. The activity lifecycle drives the connection: onStart connects,
 * and onStop removes the listeners and disconnects. Once both kinds of callback are cleared, the
 * client is released and the singleton dropped.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJSVM;

import java.util.Iterator;
import java.util.List;

public class WearableForeground extends WearableClientBase implements DataApi.DataListener, MessageApi.MessageListener {
   /**
    * Set by getInstance and reset to null when both kinds of callback are cleared, so the next
    * getInstance builds a new object.
    */
   private static WearableForeground instance;
   private static final String logTag = "KonyWearableForeground.";
   private Function secondaryCallback;
   private Function dataCallback;
   private Function messageCallback;
   private Function resultCallback;
   /**
    * These flags track whether this object is registered with each API, so a listener is never
    * added twice; onStop and the clear methods reset them.
    */
   private boolean dataListenerAdded = false;
   private boolean messageListenerAdded = false;

   /**
    * Joins the activity lifecycle so that onStart and onStop drive the connection. It connects
    * here only when KonyMain.XT is 1; otherwise the first onStart connects.
    */
   WearableForeground() {
      super(null);
      KonyMain.addActivityLifeCycleListener(this);
      if (KonyMain.XT == 1) {
         super.apiClient.connect();
      }

   }

   static Function getDataCallback(WearableForeground foreground) {
      return foreground.dataCallback;
   }

   public static WearableForeground getInstance() {
      if (instance == null) {
         instance = new WearableForeground();
      }

      return instance;
   }

   /**
    * Replaces both callbacks. The listener is added here only when KonyMain.XT is 1, the client is
    * connected and no listener has been added yet; otherwise onConnected adds it.
    */
   public synchronized void setMessageCallbacks(Function messageCallback, Function secondaryCallback) {
      synchronized(this) {
         this.messageCallback = messageCallback;
         this.secondaryCallback = secondaryCallback;
         if (KonyMain.XT == 1 && super.apiClient != null && super.apiClient.isConnected() && !this.messageListenerAdded) {
            Wearable.MessageApi.addListener(this.apiClient, this);
            this.messageListenerAdded = true;
         }
      }
   }

   /**
    * The callbacks are cleared only when the client is connected and the listener was added;
    * otherwise messageCallback stays set and the release below does not run.
    */
   public synchronized void clearMessageCallbacks() {
      synchronized(this) {
         if (super.apiClient != null && super.apiClient.isConnected()) {
            if (this.messageListenerAdded) {
               Wearable.MessageApi.removeListener(this.apiClient, this);
               this.messageCallback = null;
               this.secondaryCallback = null;
               this.messageListenerAdded = false;
            }
         }

         // Release happens only when neither kind of callback remains, because both listeners
         // share one client.
         if (this.messageCallback == null && this.dataCallback == null) {
            KonyMain.removeActivityLifeCycleListener(this);
            super.releaseClient();
            instance = null;
         }
      }
   }

   public synchronized void setDataCallbacks(Function dataCallback, Function resultCallback) {
      synchronized(this) {
         this.dataCallback = dataCallback;
         this.resultCallback = resultCallback;
         if (KonyMain.XT == 1 && super.apiClient != null && super.apiClient.isConnected() && !this.dataListenerAdded) {
            Wearable.DataApi.addListener(this.apiClient, this);
            this.dataListenerAdded = true;
         }
      }
   }

   @Override
   public void notifyConnectionResult(int result) {
      // The result goes to both resultCallback and secondaryCallback, each in its own Message and
      // Bundle, because a Message can be sent only once. hideProgress and keepVKBOpen travel in
      // the same bundle as the result.
      if (this.resultCallback != null) {
         Message resultMessage = Message.obtain();
         resultMessage.what = 1;
         resultMessage.obj = this.resultCallback;
         Bundle resultData = new Bundle(3);
         resultData.putSerializable("key0", result);
         resultData.putSerializable("hideProgress", true);
         resultData.putSerializable("keepVKBOpen", true);
         resultMessage.setData(resultData);
         KonyMain.uz().sendMessage(resultMessage);
      }

      if (this.secondaryCallback != null) {
         Message secondaryMessage = Message.obtain();
         secondaryMessage.what = 1;
         secondaryMessage.obj = this.secondaryCallback;
         Bundle secondaryData = new Bundle(3);
         secondaryData.putSerializable("key0", result);
         secondaryData.putSerializable("hideProgress", true);
         secondaryData.putSerializable("keepVKBOpen", true);
         secondaryMessage.setData(secondaryData);
         KonyMain.uz().sendMessage(secondaryMessage);
      }

   }

   @Override
   public synchronized void onConnected(Bundle connectionHint) {
      synchronized(this) {
         if (this.dataCallback != null && !this.dataListenerAdded) {
            Wearable.DataApi.addListener(this.apiClient, this);
            this.dataListenerAdded = true;
         }

         if (this.messageCallback != null && !this.messageListenerAdded) {
            Wearable.MessageApi.addListener(this.apiClient, this);
            this.messageListenerAdded = true;
         }

      }
   }

   @Override
   public void onConnectionSuspended(int cause) {
   }

   public void onDataChanged(DataEventBuffer buffer) {
      KonyApplication.rz().Wcz(0, "KonyWearableForeground.", "onDataChanged called ");
      if (this.dataCallback != null) {
         // Freezing copies the events so the buffer can be closed here while the worker threads
         // still use them. Only changed items, type 1, start a DataEventTask thread each; deleted
         // items are ignored.
         List events = FreezableUtils.freezeIterable(buffer);
         buffer.close();
         Iterator iterator = events.iterator();

         while(iterator.hasNext()) {
            DataEvent event = (DataEvent)iterator.next();
            if (event.getType() == 1) {
               (new Thread(new DataEventTask(this, event))).start();
            } else {
               event.getType();
            }
         }
      }

   }

   public void onMessageReceived(MessageEvent event) {
      KonyApplication.rz().Wcz(0, "KonyWearableForeground.", "onMessageReceived is called ");
      if (this.messageCallback != null) {
         Bundle data = new Bundle(5);
         data.putSerializable("key0", event.getPath());
         byte[] payload = event.getData();
         // key0 holds the path. key1 holds the payload decoded with the default charset, or a
         // kony.types.RawBytes object if that conversion throws UnsupportedOperationException, or
         // null for an empty payload. key2 holds the sending node's id.
         if (payload != null && payload.length > 0) {
            try {
               data.putSerializable("key1", new String(payload));
            } catch (UnsupportedOperationException e) {
               data.putSerializable("key1", KonyJSVM.createJSObject("kony.types.RawBytes", new Object[]{payload}));
            }
         } else {
            data.putSerializable("key1", (KonyJSObject)null);
         }

         data.putSerializable("key2", event.getSourceNodeId());
         Message message = Message.obtain();
         message.what = 1;
         message.obj = this.messageCallback;
         data.putSerializable("hideProgress", true);
         data.putSerializable("keepVKBOpen", true);
         message.setData(data);
         KonyMain.uz().sendMessage(message);
      }

   }

   @Override
   public void onStart() {
      if (super.apiClient != null) {
         super.apiClient.connect();
      }

   }

   @Override
   public void onStop() {
      // Listeners are removed only for callbacks that are still set, and the flags are reset so
      // that onConnected adds them again after the next onStart reconnects.
      if (super.apiClient != null) {
         if (this.dataCallback != null) {
            Wearable.DataApi.removeListener(this.apiClient, this);
            this.dataListenerAdded = false;
         }

         if (this.messageCallback != null) {
            Wearable.MessageApi.removeListener(this.apiClient, this);
            this.messageListenerAdded = false;
         }

         super.apiClient.disconnect();
      }

   }

   /**
    * Mirrors clearMessageCallbacks for the data side, and also drops resultCallback.
    */
   public synchronized void clearDataCallbacks() {
      synchronized(this) {
         if (super.apiClient != null && super.apiClient.isConnected()) {
            if (this.dataListenerAdded) {
               Wearable.DataApi.removeListener(this.apiClient, this);
               this.dataCallback = null;
               this.resultCallback = null;
               this.dataListenerAdded = false;
            }
         }

         if (this.dataCallback == null && this.messageCallback == null) {
            KonyMain.removeActivityLifeCycleListener(this);
            super.releaseClient();
            instance = null;
         }
      }
   }
}
