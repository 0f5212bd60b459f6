/*
 * Sends gesture events for one widget id to script callbacks while holding the WidgetLock monitor.
 * run() calls the private handler with a fixed selector, while dispatch() passes on a selector
 * chosen by the caller. The handler does work only when the selector passes a check based on the
 * shared key. It visits each gesture binder registered under the widget id whose state has a
 * config table and sets match[0]. If that state also has a callback, it builds an event table,
 * sends a message and reports a UI event. Every accepted call ends by notifying one thread that
 * waits on the lock.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;

class WidgetEventTask implements Runnable {
   final LuaWidget widget;
   final int widgetId;
   /**
    * A one-element array owned by the caller; element 0 is set to true when any binder has a
    * config table and is never cleared here, so the caller can read the result after run().
    */
   final Boolean[] match;
   /**
    * Chooses how the type name is built for values 1 to 4; any other value leaves the starting
    * name in place. The raw number is also stored in the event table.
    */
   final int eventType;
   /**
    * Two coordinates; pos[0] and pos[1] are copied into the event table under two keys built at
    * run time.
    */
   final Double[] pos;

   WidgetEventTask(LuaWidget widget, int widgetId, Boolean[] match, int eventType, Double[] pos) {
      this.widget = widget;
      this.widgetId = widgetId;
      this.match = match;
      this.eventType = eventType;
      this.pos = pos;
   }

   private Object sendWidgetEvent(int selector, Object... args) {
      // Only the expected selector does any work
      if (selector % (LazyKeyHolder.getKey() ^ 0x318826d3) != 4246) {
         return null;
      }
      // All of the lookup, table building and sending happens while holding WidgetLock's monitor,
      // which the final notify also requires.
      synchronized (WidgetLock.getLock()) {
         LuaWidget widget = this.widget;
         // Only a GestureWidget has tap detectors; any other widget goes straight to the notify
         // and nothing is sent.
         if (widget instanceof GestureWidget) {
            // Looks up the binders registered under this widget id; null means none are
            // registered, so nothing is sent.
            SparseArray<GestureBinder> entries = (SparseArray) ((GestureWidget) widget).getTapDetectors().get(widgetId);
            if (entries != null) {
               // Write position into infoChars; it starts at 0 and is reset after each sent event,
               // so each binder's info key is built from the start.
               int keyLength = 0;
               for (int index = 0; index < entries.size(); index++) {
                  WidgetState2 gesture = entries.valueAt(index).listener;
                  LuaTable config = (LuaTable) gesture.tables.get(WidgetState2.SWIPE_SUFFIX);
                  // A binder with no config table is skipped. A binder with a config but no
                  // callback still sets match[0] but sends nothing.
                  if (config != null) {
                     match[0] = true;
                     Function callback = (Function) gesture.values.get(WidgetState2.SWIPE_SUFFIX);
                     if (callback != null) {
                        String typeName = "";
                        int type = this.eventType;
                        // Each type value builds its name with a different shift. For type 2,
                        // position i adds three times the key plus i to the character's index. For
                        // type 4 it subtracts KeyTable.values[i mod table length] XOR (i times
                        // step plus key), because ^ binds more loosely than + and *.
                        if (type == 1) {
                           typeName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x646e));
                        } else if (type == 2) {
                           short key = (short) (LazyKeyHolder.getKey() ^ 0xffffcd6f);
                           int[] chars = new int[5];
                           StringCursor cursor = new StringCursor("");
                           int length = 0;
                           while (cursor.hasNext()) {
                              int code = cursor.nextChar();
                              FlagsMapper mapper = FlagsMapper.forFlags(code);
                              chars[length] = mapper.getValueAt(key + key + key + length + mapper.getIndexOf(code));
                              length++;
                           }
                           typeName = new String(chars, 0, length);
                        } else if (type == 3) {
                           typeName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffe6eb),
                                 (short) (LazyKeyHolder.getKey() ^ 0xffffb009));
                        } else if (type == 4) {
                           short key = (short) (LazyKeyHolder.getKey() ^ 0x7982);
                           short step = (short) (LazyKeyHolder.getKey() ^ 0xd90);
                           int[] chars = new int[6];
                           StringCursor cursor = new StringCursor("");
                           int length = 0;
                           while (cursor.hasNext()) {
                              int code = cursor.nextChar();
                              FlagsMapper mapper = FlagsMapper.forFlags(code);
                              chars[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[length % KeyTable.values.length] ^ length * step + key));
                              length++;
                           }
                           typeName = new String(chars, 0, length);
                        }
                        // The raw numeric type goes into the table even when no name was built for
                        // it.
                        int typeCode = this.eventType;
                        // Event details handed to the callback
                        LuaTable eventInfo = new LuaTable();
                        // In the info key's loop, position i subtracts infoKey XOR i from the
                        // character's index, and infoChars can hold 11 characters.
                        short infoKey = (short) (LazyKeyHolder.getKey() ^ 0x53dd);
                        int[] infoChars = new int[11];
                        StringCursor infoCursor = new StringCursor("");
                        while (infoCursor.hasNext()) {
                           int code = infoCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           infoChars[keyLength] = mapper.getValueAt(mapper.getIndexOf(code) - (infoKey ^ keyLength));
                           keyLength++;
                        }
                        // Event table entries in order: the constant 2.0, the config table, the
                        // numeric type, the two coordinates, then width and height, each under a
                        // key built at run time.
                        eventInfo.setTable(new String(infoChars, 0, keyLength), 2.0);
                        eventInfo.setTable(NativeUtils.decodeString("",
                              (short) (LazyKeyHolder.getKey() ^ 0x1a72), (short) (LazyKeyHolder.getKey() ^ 0x67fc)), config);
                        eventInfo.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x4734),
                              (short) (LazyKeyHolder.getKey() ^ 0x6d42)), (double) typeCode);
                        short xKey = (short) (LazyKeyHolder.getKey() ^ 0xb6e);
                        short xStep = (short) (LazyKeyHolder.getKey() ^ 0x190);
                        int[] xChars = new int[8];
                        StringCursor xCursor = new StringCursor("");
                        int xLength = 0;
                        while (xCursor.hasNext()) {
                           int code = xCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           // Here * binds more tightly than ^, so position i adds (i times xStep)
                           // XOR xKey to the index.
                           xChars[xLength] = mapper.getValueAt((xLength * xStep ^ xKey) + mapper.getIndexOf(code));
                           xLength++;
                        }
                        eventInfo.setTable(new String(xChars, 0, xLength), pos[0]);
                        short yKey = (short) (LazyKeyHolder.getKey() ^ 0x6af6);
                        short yOffset = (short) (LazyKeyHolder.getKey() ^ 0x291c);
                        int[] yChars = new int[8];
                        StringCursor yCursor = new StringCursor("");
                        int yLength = 0;
                        while (yCursor.hasNext()) {
                           int code = yCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           // For this key, position i adds yKey plus yOffset plus i to the
                           // character's index.
                           yChars[yLength] = mapper.getValueAt(yKey + yLength + mapper.getIndexOf(code) + yOffset);
                           yLength++;
                        }
                        eventInfo.setTable(new String(yChars, 0, yLength), pos[1]);
                        // Width and height are the widget view's current pixel size as doubles; a
                        // view that has not been laid out yet reports 0 for both.
                        View widgetView = this.widget.getWidget();
                        short widthKey = (short) (LazyKeyHolder.getKey() ^ 0x495f);
                        int[] widthChars = new int[11];
                        StringCursor widthCursor = new StringCursor("");
                        int widthLength = 0;
                        while (widthCursor.hasNext()) {
                           int code = widthCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           widthChars[widthLength] = mapper.getValueAt((widthKey ^ widthLength) + mapper.getIndexOf(code));
                           widthLength++;
                        }
                        eventInfo.setTable(new String(widthChars, 0, widthLength), (double) widgetView.getWidth());
                        short heightKey = (short) (LazyKeyHolder.getKey() ^ 0x5ada);
                        int[] heightChars = new int[12];
                        StringCursor heightCursor = new StringCursor("");
                        int heightLength = 0;
                        while (heightCursor.hasNext()) {
                           int code = heightCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           // Position i subtracts twice heightKey plus i from the index; the
                           // buffer holds 12 characters.
                           heightChars[heightLength] = mapper.getValueAt(mapper.getIndexOf(code) - (heightKey + heightKey + heightLength));
                           heightLength++;
                        }
                        eventInfo.setTable(new String(heightChars, 0, heightLength), (double) widgetView.getHeight());
                        // The payload is the gesture's data, or null when the state has no gesture
                        // object.
                        Serializable payload = WidgetState2.getGesture(gesture) != null ? WidgetState2.getGesture(gesture).getGestureData() : null;
                        // Built the same way as KeyboardStateCallback's message: what is 1 and obj
                        // is the callback, sent through KonyMain.uz().
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = callback;
                        // A capacity of 1 is only a hint; the bundle grows to hold the widget, the
                        // event table and the payload.
                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc285)),
                              this.widget);
                        short tableKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdd76);
                        int[] tableChars = new int[4];
                        StringCursor tableCursor = new StringCursor("");
                        int tableLength = 0;
                        while (tableCursor.hasNext()) {
                           int code = tableCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           int charIndex = mapper.getIndexOf(code);
                           // The table value is XORed with (twice tableKey plus i), and the
                           // character's index is then added.
                           tableChars[tableLength] = mapper.getValueAt((KeyTable.values[tableLength % KeyTable.values.length] ^ tableKey + tableKey + tableLength) + charIndex);
                           tableLength++;
                        }
                        bundle.putSerializable(new String(tableChars, 0, tableLength), eventInfo);
                        bundle.putSerializable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x21ed),
                              (short) (LazyKeyHolder.getKey() ^ 0x5741)), payload);
                        message.setData(bundle);
                        // One message is sent for each binder that has both a config and a
                        // callback, so a single run can send several messages.
                        KonyMain.uz().sendMessage(message);
                        LuaWidget target = this.widget;
                        short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x1e2);
                        int[] nameChars = new int[7];
                        StringCursor nameCursor = new StringCursor("");
                        int nameLength = 0;
                        while (nameCursor.hasNext()) {
                           int code = nameCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           nameChars[nameLength] = mapper.getValueAt(nameKey + nameKey + nameLength + mapper.getIndexOf(code));
                           nameLength++;
                        }
                        String eventName = new String(nameChars, 0, nameLength);
                        // The UI event detail joins, in this order, a built prefix, the widget id,
                        // a separator of at most one character and the type name.
                        StringBuilder builder = new StringBuilder()
                              .append(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7a04))).append(widgetId);
                        short sepKey = (short) (LazyKeyHolder.getKey() ^ 0x5dbd);
                        short sepOffset = (short) (LazyKeyHolder.getKey() ^ 0x764b);
                        int[] sepChars = new int[1];
                        StringCursor sepCursor = new StringCursor("");
                        int sepLength = 0;
                        while (sepCursor.hasNext()) {
                           int code = sepCursor.nextChar();
                           FlagsMapper mapper = FlagsMapper.forFlags(code);
                           sepChars[sepLength] = mapper.getValueAt(sepKey + sepLength + mapper.getIndexOf(code) - sepOffset);
                           sepLength++;
                        }
                        // Reset before the next binder; without it, a second event would keep
                        // writing past the end of the 11-slot infoChars buffer.
                        keyLength = 0;
                        // Reported after the message is sent, so the callback's message is queued
                        // before this UI event is recorded.
                        target.reportUIEvent(eventName, builder.append(new String(sepChars, 0, sepLength)).append(typeName).toString());
                     }
                  }
               }
            }
         }
         // notify wakes only one waiting thread, and it runs on every accepted selector whether or
         // not anything was sent.
         WidgetLock.getLock().notify();
         return null;
      }
   }

   public Object dispatch(int selector, Object... args) {
      return this.sendWidgetEvent(selector, args);
   }

   @Override
   public void run() {
      // run() always passes this fixed selector, so whether it does anything depends on the key
      // check.
      this.sendWidgetEvent(215601);
   }
}
