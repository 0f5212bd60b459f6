/*
 * Runs a single background thread with its own Looper that receives APM messages, and lets other
 * threads hand it events and bridge-field updates before or after that looper exists. The static
 * invoke method picks a branch from the remainder of its id modulo a value derived from
 * LazyKeyHolder.getKey(). One branch starts the thread, one wraps a KonyAPMEvent, and one reads or
 * writes KonyMetricsBridge fields and then forwards the request. Messages created while handler is
 * still null are kept in pendingMessages under the class lock, and runLoop replays them in order
 * on the new thread before looping.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.apm.KonyAPM;
import com.solvavo.apm.KonyAPMEvent;

import java.util.ArrayList;

public class ApmEventThread extends Thread {
   public static final int MSG_NONE = 0;
   public static final int MSG_DISPATCH = 1;
   public static final int MSG_SEND_EVENT_4 = 4;
   public static final int MSG_SEND_EVENT = 13;
   public static final int MSG_START = 5;
   public static final int MSG_CLEAR_FIELD = 6;
   public static final int MSG_CLEAR = 7;
   public static final int MSG_SET_FIELD_8 = 8;
   public static final int MSG_SET_FIELD_9 = 9;
   public static final int MSG_SET_FIELD_10 = 10;
   public static final int MSG_SET_FIELD_11 = 11;
   public static final int MSG_SET_FIELD_12 = 12;
   public static final int MSG_SET_FIELD_2 = 2;
   public static final int MSG_SET_FIELD_14 = 14;
   public static final int MSG_GET_FIELD = 3;
   public static final int MSG_SET_FIELD_15 = 15;
   public static final int MSG_SET_FIELD_16 = 16;
   /**
    * Buffer for messages built before handler exists; guarded by the ApmEventThread class lock and
    * set back to null once replayed.
    */
   private static ArrayList<Message> pendingMessages;
   /**
    * Checked so the starting branch of invoke only creates a thread while none is stored.
    */
   private static ApmEventThread instance;
   /**
    * Handler bound to this thread's looper; null until runLoop creates it, and that decides
    * whether invoke sends directly or buffers.
    */
   private static Handler handler;

   /**
    * Does nothing unless the id gives the expected remainder; otherwise prepares a looper, creates
    * the handler and blocks in Looper.loop for the rest of the thread's life.
    */
   private Object runLoop(int id, Object... args) {

      int op = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
      if (op != 4246) {
         return null;
      }
      // Looper.prepare must come first, because a Handler binds to the looper of the thread that
      // creates it.
      Looper.prepare();
      handler = new ApmHandler(this);
      // Replays queued messages straight through handleMessage, in the order they were added,
      // under the same lock invoke uses to append them.
      synchronized (ApmEventThread.class) {
         ArrayList<Message> pending = pendingMessages;
         if (pending != null) {

            for (Message message : pending) {
               handler.handleMessage(message);
            }

            pendingMessages = null;
         }
      }

      // Blocks here, handling messages sent through handler, until the looper quits.
      Looper.loop();
      return null;
   }

   public static void postEvent(KonyAPMEvent evt) {
      invoke(82484, evt);
   }

   /**
    * Returns a value only from the field-reading requests; every other path, and any request while
    * KonyAPM is disabled, returns null.
    */
   public static Object invoke(int id, Object... args) {
      int op = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
      Object result = null;
      if (op != 3) {
         if (op == 4) {
            KonyAPMEvent evt = (KonyAPMEvent) args[0];

            // Events are dropped when APM is disabled; nothing is buffered.
            if (KonyAPM.isEnabled()) {
               Message msg = Message.obtain();
               msg.obj = evt;
               // 13 is the value of MSG_SEND_EVENT.
               msg.what = 13;
               if (handler != null) {
                  handler.sendMessage(msg);
               } else {
                  synchronized (ApmEventThread.class) {
                     if (pendingMessages == null) {
                        pendingMessages = new ArrayList<Message>();
                     }
                     pendingMessages.add(msg);
                  }
               }
            }
         } else if (op == 5) {
            if (instance == null) {
               ApmEventThread ime = new ApmEventThread();
               instance = ime;
               ime.start();
            }
         }
      } else {
         // Expects args[0] to be a boxed message id and args[1] an array whose first element is
         // the KonyMetricsBridge; other shapes throw at these casts.
         int msgId = (Integer) args[0];
         Object[] params = (Object[]) args[1];

         if (KonyAPM.isEnabled()) {
            // Fields are read and written at once on the calling thread, before the handler sees
            // the message. For example, MSG_SET_FIELD_9 with params {bridge, x} stores x in
            // customData and still posts the message.
            if (msgId == MSG_START) {
               result = ((KonyMetricsBridge) params[0]).userData;
            } else if (msgId == MSG_SET_FIELD_10) {
               result = ((KonyMetricsBridge) params[0]).customData;
            } else {

               if (msgId == MSG_SET_FIELD_9) {
                  if (params.length > 1) {
                     ((KonyMetricsBridge) params[0]).customData = params[1];
                  }
               } else if (msgId == MSG_SEND_EVENT_4) {
                  if (params.length > 1) {
                     ((KonyMetricsBridge) params[0]).userData = params[1];
                  }
               } else if (msgId == MSG_CLEAR_FIELD && params.length == 1){
                  ((KonyMetricsBridge) params[0]).userData = null;
               }

               // Every enabled request, reads included, is forwarded with the params array as
               // payload.
               Message msg = Message.obtain();
               msg.obj = params;
               msg.what = msgId;
               if (handler != null) {
                  handler.sendMessage(msg);
               } else {
                  synchronized (ApmEventThread.class) {
                     if (pendingMessages == null) {
                        pendingMessages = new ArrayList<Message>();
                     }
                     pendingMessages.add(msg);
                  }
               }
            }
         }
      }
      return result;
   }

   public static Object dispatchEvent(int msgId, Object[] params) {
      return invoke(72173, msgId, params);
   }

   public static void flushPending() {
      invoke(10315);
   }

   public Object handleRequest(int id, Object... args) {
      return ApmEventThread.this.runLoop(id, args);
   }

   @Override
   public void run() {
      // Thread entry point; passes a fixed id to runLoop.
      runLoop(236221);
   }
}
