/*
 * Bridges Lua-side widget calls to Android UI work through one integer-keyed dispatch method. Thin
 * wrappers box their parameters into a varargs array and pass a fixed id. dispatch reduces that id
 * to a case number and casts each slot back by position. Some cases build a LuaTable of event
 * values (view size, positions, a fixed gesture type), send it in a Message with the callback
 * Function and the widget to the handler from KonyMain.uz(), then report a UI event on the widget.
 * Other cases post a task through KonyMain.yb, wait on the shared lock until woken, and turn a
 * failure into a LuaError with code 200.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

/**
 * Every member is static, and the class holds no state beyond its two constants.
 */
public class WidgetLock {
	/**
	 * Decoded during class initialization, so LazyKeyHolder.getKey() must already be usable the
	 * first time any member of this class is touched.
	 */
	private static final String blank = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6a38));

	/**
	 * Monitor shared by every blocking case: each one synchronizes on it, posts a task and waits.
	 * Case 1 returns it, so code outside dispatch can reach the same monitor to wake a waiter.
	 */
	private static final Object lock = new Object();

	/**
	 * Forwards all nine parameters in declaration order. dispatch reads them back by slot, so
	 * reordering a parameter here without matching the receiving case's casts would raise
	 * ClassCastException.
	 */
	private static void runLayoutAction(LuaWidget widget, Function callback, LuaTable widgetTable, int position,
										LuaTable eventData, Double[] positionArray, Double[] tapCountArray,
										Double[] scaleArray, int tapCount) {
		WidgetLock.dispatch(407253, widget, callback, widgetTable, position, eventData, positionArray, tapCountArray, scaleArray, tapCount);
	}

	// Every entry point routes through here; the id is reduced to a case number.
	// Table keys and messages are decoded inline, character by character.
	public static Object dispatch(int id, Object... objects) {
		// Java's % keeps the sign of the dividend, so the positive ids passed by the wrappers give
		// a non-negative case number. Ids that land on no listed case fall through and return
		// null. If the key xor came to zero, the modulo would throw ArithmeticException.
		int action = id % (LazyKeyHolder.getKey() ^ 0x318826d3);
		// Reset value written into the output arrays before they are filled from a table.
		Double zero = 0.0;
		// Used as the position counter only by case 9's first decode loop.
		int charIndex = 0;
		// Starting value of the one-slot flags array in cases 12 and 13; it stays false unless the
		// posted task sets it.
		Boolean handled = false;
		switch (action) {
			case 1: {
				return lock;
			}
			case 2: {
				// objects[3] and objects[8] are unboxed to int, so they must be non-null Integers
				// or this line throws.
				runLayoutAction((LuaWidget) objects[0], (Function) objects[1], (LuaTable) objects[2], (Integer) objects[3],
						(LuaTable) objects[4], (Double[]) objects[5], (Double[]) objects[6], (Double[]) objects[7],
						(Integer) objects[8]);
				break;
			}
			case 3: {
				// Same slot rules as case 2, with seven slots and Integers at positions 3 and 6.
				runWidgetTask((LuaWidget) objects[0], (Function) objects[1], (LuaTable) objects[2], (Integer) objects[3],
						(LuaTable) objects[4], (Double[]) objects[5], (Integer) objects[6]);
				break;
			}
			case 6: {
				// ds, ds1 and ds2 are each read at indexes 0 and 1 below, so each must have at
				// least two elements.
				LuaWidget widget = (LuaWidget) objects[0];
				Function function = (Function) objects[1];
				Object o = objects[2];
				Double[] ds = (Double[]) objects[3];
				Double[] ds1 = (Double[]) objects[4];
				Double[] ds2 = (Double[]) objects[5];
				int intValue = (Integer) objects[6];
				int intValue1 = (Integer) objects[7];
				// A fresh table is built for each event, so the table sent in the Message is not
				// shared with an earlier event.
				LuaTable table = new LuaTable();
				Integer integer = intValue;
				// The first entry stored is the int from objects[6], boxed as Integer; its key is
				// decoded at call time from a key-derived short.
				table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2da0)), integer);
				short s = (short) (LazyKeyHolder.getKey() ^ 0x2017);
				short s1 = (short) (LazyKeyHolder.getKey() ^ 0x7e15);
				// Each loop of this shape walks the code points of a literal. It finds each
				// point's index in its FlagsMapper, shifts that index by a key-derived amount that
				// also varies with the position, and maps the result back to a code point. codes
				// is sized for the result, and new String copies only the count actually filled.
				int[] codes = new int[11];
				StringCursor reader = new StringCursor("");
				int count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s + count) - s1);
					count++;
				}
				// The value under this key is always GestureWidget.TYPE_PINCH, so every table
				// built here carries the same type.
				table.setTable(new String(codes, 0, count), GestureWidget.TYPE_PINCH);
				if (o != null || o != LuaNil.nil) {
					table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x167d),
							(short) (LazyKeyHolder.getKey() ^ 0x2114)), o);
				}
				Double d1 = ds[0];
				table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2378)), d1);
				short s2 = (short) (LazyKeyHolder.getKey() ^ 0x130d);
				short s3 = (short) (LazyKeyHolder.getKey() ^ 0x14bb);
				int[] codes1 = new int[8];
				StringCursor reader1 = new StringCursor("");
				int count1 = 0;
				while (reader1.hasNext()) {
					int codePoint = reader1.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					int value = mapper.getIndexOf(codePoint);
					codes1[count1] = mapper.getValueAt((KeyTable.keys[count1 % KeyTable.keys.length] ^ s2 + s2 + count1 * s3) + value);
					count1++;
				}
				table.setTable(new String(codes1, 0, count1), ds[1]);
				// ds2 values pass through float before becoming Double again, so their precision
				// is cut to float: 0.1 comes back as 0.10000000149011612.
				float floatValue = ds2[0].floatValue();
				float floatValue1 = ds2[1].floatValue();
				Double d2 = (double) floatValue;
				short s4 = (short) (LazyKeyHolder.getKey() ^ 0x6a1a);
				short s5 = (short) (LazyKeyHolder.getKey() ^ 0x4754);
				int[] codes2 = new int[9];
				StringCursor reader2 = new StringCursor("");
				int count2 = 0;
				while (reader2.hasNext()) {
					int codePoint = reader2.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes2[count2] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s4 + count2) + s5);
					count2++;
				}
				table.setTable(new String(codes2, 0, count2), d2);
				Double d3 = (double) floatValue1;
				short s6 = (short) (LazyKeyHolder.getKey() ^ 0xffff8a44);
				short s7 = (short) (LazyKeyHolder.getKey() ^ 0xffffe9b0);
				int[] codes3 = new int[9];
				StringCursor reader3 = new StringCursor("");
				int count3 = 0;
				while (reader3.hasNext()) {
					int codePoint = reader3.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes3[count3] = mapper.getValueAt((count3 * s7 ^ s6) + mapper.getIndexOf(codePoint));
					count3++;
				}
				table.setTable(new String(codes3, 0, count3), d3);
				// Width and height are read from the Android View at send time, in pixels, and
				// stored as Double; a width of 320 becomes 320.0.
				View view = widget.getWidget();
				Double d4 = (double) view.getWidth();
				short s8 = (short) (LazyKeyHolder.getKey() ^ 0xffff9d44);
				short s9 = (short) (LazyKeyHolder.getKey() ^ 0xffffaebf);
				int[] codes4 = new int[11];
				StringCursor reader4 = new StringCursor("");
				int count4 = 0;
				while (reader4.hasNext()) {
					int codePoint = reader4.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes4[count4] = mapper.getValueAt(s8 + count4 + mapper.getIndexOf(codePoint) + s9);
					count4++;
				}
				table.setTable(new String(codes4, 0, count4), d4);
				Double d5 = (double) view.getHeight();
				table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffc55b)), d5);
				Double d6 = ds1[0];
				table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x751d)), d6);
				short s10 = (short) (LazyKeyHolder.getKey() ^ 0x6275);
				int[] codes5 = new int[12];
				StringCursor reader5 = new StringCursor("");
				int count5 = 0;
				while (reader5.hasNext()) {
					int codePoint = reader5.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes5[count5] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s10 + count5));
					count5++;
				}
				table.setTable(new String(codes5, 0, count5), ds1[1]);
				// Message.obtain takes a pooled Message. what is set to 1 and obj carries the Lua
				// callback. The Bundle carries the widget, the event table and a null third entry.
				// putSerializable accepts the first two because LuaWidget and LuaTable are
				// Serializable types.
				Message message = Message.obtain();
				message.what = 1;
				message.obj = function;
				Bundle bundle = new Bundle(1);
				bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6f8e)), widget);
				short s11 = (short) (LazyKeyHolder.getKey() ^ 0x59e8);
				short s12 = (short) (LazyKeyHolder.getKey() ^ 0x408b);
				int[] codes6 = new int[4];
				StringCursor reader6 = new StringCursor("");
				int count6 = 0;
				while (reader6.hasNext()) {
					int codePoint = reader6.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes6[count6] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (count6 * s12 ^ s11));
					count6++;
				}
				bundle.putSerializable(new String(codes6, 0, count6), table);
				bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffbf4d)), null);
				message.setData(bundle);
				// The message is queued on the handler from KonyMain.uz() rather than handled
				// here, so this case does not wait for it before reporting.
				KonyMain.uz().sendMessage(message);
				// The report's value is a decoded prefix followed by intValue1; with intValue1 = 2
				// it ends in "2".
				String s13 = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2f23)) + intValue1;
				short s14 = (short) (LazyKeyHolder.getKey() ^ 0x856);
				short s15 = (short) (LazyKeyHolder.getKey() ^ 0x292c);
				int[] codes7 = new int[7];
				StringCursor reader7 = new StringCursor("");
				int count7 = 0;
				while (reader7.hasNext()) {
					int codePoint = reader7.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes7[count7] = mapper.getValueAt(s14 + count7 + mapper.getIndexOf(codePoint) - s15);
					count7++;
				}
				widget.reportUIEvent(new String(codes7, 0, count7), s13);
				break;
			}
			case 7: {
				// KonyUtils.findWidget resolves the context array to a widget. The three tables
				// and the int go to the task unchanged.
				Object[] objectArray = (Object[]) objects[0];
				LuaTable table = (LuaTable) objects[1];
				LuaTable table1 = (LuaTable) objects[2];
				LuaTable table2 = (LuaTable) objects[3];
				int intValue = (Integer) objects[4];
				LuaWidget widget = KonyUtils.findWidget(objectArray);
				try {
					// The task is posted inside the synchronized block. Any code that must take
					// this monitor to notify can do so only after wait has released it, so a
					// notify cannot arrive before the wait starts.
					Object object = lock;
					synchronized (object) {
						KonyMain.yb(new WidgetUpdateTask(widget, intValue, table, table1, table2));
						// wait releases the monitor and blocks this thread until another thread
						// notifies on lock. There is no timeout, so a task that never signals
						// leaves the caller blocked.
						object.wait();
					}
				}
				catch (InterruptedException interruptedException) {
					// An interrupt is only logged; the case then breaks as if the task had
					// finished.
					interruptedException.printStackTrace();
				}
				catch (Exception exception) {
					// Any other failure, including one thrown while posting the task, is logged
					// and rethrown to Lua as LuaError code 200, with a decoded message and the
					// exception text.
					exception.printStackTrace();
					short s = (short) (LazyKeyHolder.getKey() ^ 0x5124);
					int[] codes = new int[16];
					StringCursor reader = new StringCursor("");
					int count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[count % KeyTable.keys.length] ^ s + count));
						count++;
					}
					throw new LuaError(200, new String(codes, 0, count), exception.toString());
				}
				break;
			}
			case 8: {
				LuaWidget widget = (LuaWidget) objects[0];
				Function function = (Function) objects[1];
				LuaTable table = (LuaTable) objects[2];
				int intValue = (Integer) objects[3];
				LuaTable table1 = (LuaTable) objects[4];
				Double[] ds = (Double[]) objects[5];
				Double[] ds1 = (Double[]) objects[6];
				Double[] ds2 = (Double[]) objects[7];
				int intValue1 = (Integer) objects[8];
				// The outputs are reset to 0.0 first, so a missing table entry leaves zeros rather
				// than values from an earlier call.
				ds[0] = zero;
				ds[1] = zero;
				ds1[0] = zero;
				ds1[1] = zero;
				ds2[0] = zero;
				ds2[1] = zero;
				short s = (short) (LazyKeyHolder.getKey() ^ 0x3dd);
				int[] codes = new int[5];
				StringCursor reader = new StringCursor("");
				int count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes[count] = mapper.getValueAt(s + count + mapper.getIndexOf(codePoint));
					count++;
				}
				Object object = table1.getTable(new String(codes, 0, count));
				// A key absent from table1 yields LuaNil.nil, which keeps the zeros. A present
				// entry must be a LuaTable whose list holds at least two Double values, or the
				// cast or get throws.
				LuaTable table3 = object != LuaNil.nil ? (LuaTable) object : null;
				if (table3 != null) {
					ds[0] = (Double) table3.list.get(0);
					ds[1] = (Double) table3.list.get(1);
				}
				short s1 = (short) (LazyKeyHolder.getKey() ^ 0x398e);
				int[] codes1 = new int[8];
				StringCursor reader1 = new StringCursor("");
				int count1 = 0;
				while (reader1.hasNext()) {
					int codePoint = reader1.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes1[count1] = mapper.getValueAt(s1 + s1 + s1 + count1 + mapper.getIndexOf(codePoint));
					count1++;
				}
				Object object1 = table1.getTable(new String(codes1, 0, count1));
				LuaTable table4 = object1 != LuaNil.nil ? (LuaTable) object1 : null;
				if (table4 != null) {
					ds1[0] = (Double) table4.list.get(0);
					ds1[1] = (Double) table4.list.get(1);
				}
				Object object2 = table1.getTable(NativeUtils.decodeString("",
						(short) (LazyKeyHolder.getKey() ^ 0x1432), (short) (LazyKeyHolder.getKey() ^ 0x3b3f)));
				LuaTable table5 = object2 != LuaNil.nil ? (LuaTable) object2 : null;
				if (table5 != null) {
					ds2[0] = (Double) table5.list.get(0);
					ds2[1] = (Double) table5.list.get(1);
				}
				// Passes the arrays as first, third, second, and the two ints swapped. This
				// matches sendLayoutEvent's order of boxBounds, clipBounds, paddingInsets, id,
				// event.
				WidgetLock.sendLayoutEvent(widget, function, table, ds, ds2, ds1, intValue1, intValue);
				break;
			}
			case 9: {
				LuaWidget widget = (LuaWidget) objects[0];
				Function function = (Function) objects[1];
				Object o = objects[2];
				Double[] ds = (Double[]) objects[3];
				// objects[4] is cast to Float, so a caller must box a float with Float rather than
				// Double.
				float floatValue = (Float) objects[4];
				int intValue = (Integer) objects[5];
				int intValue1 = (Integer) objects[6];
				LuaTable table = new LuaTable();
				short s = (short) (LazyKeyHolder.getKey() ^ 0x297b);
				short s1 = (short) (LazyKeyHolder.getKey() ^ 0x183c);
				int[] codes = new int[11];
				StringCursor reader = new StringCursor("");
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					// charIndex is the method-level counter, and it is also the length handed to
					// new String below.
					codes[charIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.keys[charIndex % KeyTable.keys.length] ^ charIndex * s1 + s));
					charIndex++;
				}
				// The value under this key is always GestureWidget.TYPE_SCALE.
				table.setTable(new String(codes, 0, charIndex), GestureWidget.TYPE_SCALE);
				short s2 = (short) (LazyKeyHolder.getKey() ^ 0xffffbd8e);
				int[] codes1 = new int[18];
				StringCursor reader1 = new StringCursor("");
				int count1 = 0;
				while (reader1.hasNext()) {
					int codePoint = reader1.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes1[count1] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s2 ^ count1));
					count1++;
				}
				// o is stored as given, without a nil check.
				table.setTable(new String(codes1, 0, count1), o);
				Double d1 = ds[0];
				table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5ab1), (short) (LazyKeyHolder.getKey() ^ 0x302)), d1);
				Double d2 = ds[1];
				table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5a9b), (short) (LazyKeyHolder.getKey() ^ 0x3b28)), d2);
				Double d3 = (double) widget.getWidget().getWidth();
				table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff956a),
						(short) (LazyKeyHolder.getKey() ^ 0xffff9733)), d3);
				Double d4 = (double) widget.getWidget().getHeight();
				table.setTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x48ee), (short) (LazyKeyHolder.getKey() ^ 0x1678)),
						d4);
				// intValue is both stored as a Double here and used below to choose the report
				// suffix.
				Double d5 = (double) intValue;
				short s3 = (short) (LazyKeyHolder.getKey() ^ 0xffffa930);
				int[] codes2 = new int[12];
				StringCursor reader2 = new StringCursor("");
				int count2 = 0;
				while (reader2.hasNext()) {
					int codePoint = reader2.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes2[count2] = mapper.getValueAt((s3 ^ count2) + mapper.getIndexOf(codePoint));
					count2++;
				}
				table.setTable(new String(codes2, 0, count2), d5);
				Double d6 = (double) floatValue;
				table.setTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x479c)), d6);
				Message message = Message.obtain();
				message.what = 1;
				message.obj = function;
				Bundle bundle = new Bundle(1);
				bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5c60)), widget);
				bundle.putSerializable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x605a)), table);
				bundle.putSerializable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x6b67), (short) (LazyKeyHolder.getKey() ^ 0x1999)), null);
				message.setData(bundle);
				KonyMain.uz().sendMessage(message);
				String s4 = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4cd8));
				StringBuilder builder;
				String s5;
				// intValue 1, 2 and 3 each pick a decoded suffix. Any other value returns null
				// before reportUIEvent runs, although the Message has already been sent. With
				// intValue 2 and intValue1 = 7, the report is that suffix followed by "7".
				if (intValue == 1) {
					builder = new StringBuilder();
					short s6 = (short) (LazyKeyHolder.getKey() ^ 0x17d7);
					int[] codes3 = new int[11];
					StringCursor reader3 = new StringCursor("");
					int count3 = 0;
					while (reader3.hasNext()) {
						int codePoint = reader3.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codes3[count3] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s6 + s6 + s6 + count3));
						count3++;
					}
					s5 = new String(codes3, 0, count3);
				} else if (intValue == 2) {
					builder = new StringBuilder();
					s5 = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x48d1),
							(short) (LazyKeyHolder.getKey() ^ 0x437b));
				} else {
					if (intValue != 3) {
						return null;
					}
					builder = new StringBuilder();
					s5 = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c76));
				}
				widget.reportUIEvent(s4, builder.append(s5).append(intValue1).toString());
				break;
			}
			case 10: {
				// Same blocking pattern and error handling as case 7, but posting a
				// WidgetRefreshTask.
				Object[] objectArray = (Object[]) objects[0];
				LuaTable table = (LuaTable) objects[1];
				LuaTable table1 = (LuaTable) objects[2];
				LuaTable table2 = (LuaTable) objects[3];
				int intValue = (Integer) objects[4];
				LuaWidget widget = KonyUtils.findWidget(objectArray);
				try {
					Object object = lock;
					synchronized (object) {
						KonyMain.yb(new WidgetRefreshTask(widget, intValue, table, table1, table2));
						object.wait();
					}
				}
				catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
				catch (Exception exception) {
					exception.printStackTrace();
					short s = (short) (LazyKeyHolder.getKey() ^ 0x7fb1);
					int[] codes = new int[17];
					StringCursor reader = new StringCursor("");
					int count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codes[count] = mapper.getValueAt(s + count + mapper.getIndexOf(codePoint));
						count++;
					}
					throw new LuaError(200, new String(codes, 0, count), exception.toString());
				}
				break;
			}
			case 11: {
				LuaWidget widget = (LuaWidget) objects[0];
				Function function = (Function) objects[1];
				LuaTable table = (LuaTable) objects[2];
				int intValue = (Integer) objects[3];
				LuaTable table1 = (LuaTable) objects[4];
				Double[] ds = (Double[]) objects[5];
				int intValue1 = (Integer) objects[6];
				// Reset to 0.0 so an absent first entry leaves zeros in ds.
				ds[0] = zero;
				ds[1] = zero;
				Object object = table1.getTable(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x27f8)));
				LuaTable table2 = object != LuaNil.nil ? (LuaTable) object : null;
				if (table2 != null) {
					ds[0] = (Double) table2.list.get(0);
					ds[1] = (Double) table2.list.get(1);
				}
				Object object1 = table1.getTable(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1cb6),
						(short) (LazyKeyHolder.getKey() ^ 0x6a18)));
				// A missing second entry becomes 0.0. A present one must be a Double; it is
				// narrowed to float here and boxed again as Float by postWidgetMessage.
				WidgetLock.postWidgetMessage(widget, function, table, ds,
						((Double) (object1 == LuaNil.nil ? new Double(0.0) : object1)).floatValue(), intValue1,
						intValue);
				break;
			}
			case 12: {
				Object[] objectArray = (Object[]) objects[0];
				Double[] ds = (Double[]) objects[1];
				int intValue = (Integer) objects[2];
				int intValue1 = (Integer) objects[3];
				LuaWidget widget = KonyUtils.findWidget(objectArray);
				// flags is a one-slot array so the posted task can report back through it; the
				// task could not change the local Boolean itself.
				Boolean[] flags = new Boolean[]{handled};
				try {
					Object object = lock;
					synchronized (object) {
						KonyMain.yb(new WidgetEventTask(widget, intValue, flags, intValue1, ds));
						object.wait();
					}
				}
				catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
				catch (Exception exception) {
					exception.printStackTrace();
					String s = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x207c),
							(short) (LazyKeyHolder.getKey() ^ 0x1c35));
					throw new LuaError(200, s, exception.toString());
				}
				// Unless the task set flags[0] to true, this case throws LuaError 200 with two
				// decoded strings. The check is also reached after an interrupt, since that catch
				// only logs.
				if (flags[0]) break;
				short s = (short) (LazyKeyHolder.getKey() ^ 0x3d13);
				int[] codes = new int[16];
				StringCursor reader = new StringCursor("");
				int count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (s ^ count));
					count++;
				}
				String s1 = new String(codes, 0, count);
				short s2 = (short) (LazyKeyHolder.getKey() ^ 0x63aa);
				short s3 = (short) (LazyKeyHolder.getKey() ^ 0x5d1b);
				int[] codes1 = new int[54];
				StringCursor reader1 = new StringCursor("");
				int count1 = 0;
				while (reader1.hasNext()) {
					int codePoint = reader1.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					int value = mapper.getIndexOf(codePoint);
					codes1[count1] = mapper.getValueAt((KeyTable.keys[count1 % KeyTable.keys.length] ^ s2 + s2 + count1 * s3) + value);
					count1++;
				}
				throw new LuaError(200, s1, new String(codes1, 0, count1));
			}
			case 13: {
				Object[] objectArray = (Object[]) objects[0];
				Double[] ds = (Double[]) objects[1];
				int intValue = (Integer) objects[2];
				int intValue1 = (Integer) objects[3];
				LuaWidget widget = KonyUtils.findWidget(objectArray);
				// Same contract as case 12. GestureEventTask takes both ints before flags, whereas
				// WidgetEventTask takes flags between them.
				Boolean[] flags = new Boolean[]{handled};
				try {
					Object object = lock;
					synchronized (object) {
						KonyMain.yb(new GestureEventTask(widget, intValue, intValue1, flags, ds));
						object.wait();
					}
				}
				catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
				catch (Exception exception) {
					exception.printStackTrace();
					String s = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2be7),
							(short) (LazyKeyHolder.getKey() ^ 0x3596));
					throw new LuaError(200, s, exception.toString());
				}
				// A false flag ends in the LuaError below, so this case either returns normally
				// with the flag set or throws.
				if (flags[0]) break;
				String s = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff9249),
						(short) (LazyKeyHolder.getKey() ^ 0xffff880c));
				short s1 = (short) (LazyKeyHolder.getKey() ^ 0x6632);
				short s2 = (short) (LazyKeyHolder.getKey() ^ 0x1aff);
				int[] codes = new int[54];
				StringCursor reader = new StringCursor("");
				int count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes[count] = mapper.getValueAt(s1 + count + mapper.getIndexOf(codePoint) + s2);
					count++;
				}
				throw new LuaError(200, s, new String(codes, 0, count));
			}
			case 14: {
				Object[] objectArray = (Object[]) objects[0];
				Double[] ds = (Double[]) objects[1];
				int intValue = (Integer) objects[2];
				// Posts WidgetEventTask2 with the output array and waits. With no flag, a normal
				// return means only that the wait ended.
				LuaWidget widget = KonyUtils.findWidget(objectArray);
				try {
					Object object = lock;
					synchronized (object) {
						KonyMain.yb(new WidgetEventTask2(widget, intValue, ds));
						object.wait();
					}
				}
				catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
				catch (Exception exception) {
					exception.printStackTrace();
					short s = (short) (LazyKeyHolder.getKey() ^ 0x3ef4);
					int[] codes = new int[17];
					StringCursor reader = new StringCursor("");
					int count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
						codes[count] = mapper.getValueAt((s ^ count) + mapper.getIndexOf(codePoint));
						count++;
					}
					throw new LuaError(200, new String(codes, 0, count), exception.toString());
				}
				break;
			}
		}
		// Every case except 1 either returns null here or throws, so only case 1 yields a value.
		return null;
	}

	/**
	 * The float is boxed with Float.valueOf, so the receiving slot must be cast as Float, not
	 * Double; the two ints are autoboxed to Integer.
	 */
	private static void postWidgetMessage(LuaWidget widget, Function callback, Object widgetTable, Double[] dimensions, float value, int id, int event) {
		WidgetLock.dispatch(350549, widget, callback, widgetTable, dimensions, Float.valueOf(value), id, event);
	}

	private static void sendLayoutEvent(LuaWidget widget, Function callback, Object widgetTable,
										Double[] boxBounds, Double[] clipBounds,
										Double[] paddingInsets, int id, int event) {
		// dispatch sees boxBounds, clipBounds and paddingInsets only as slots 3, 4 and 5 in this
		// order.
		WidgetLock.dispatch(314461, widget, callback, widgetTable, boxBounds, clipBounds, paddingInsets, id, event);
	}

	public static void runUiTaskBlockingAlt(Object[] context, LuaTable paramsFromLua,
											LuaTable tableFromLua, LuaTable paramDefList, int runFlag) {
		// Takes the same five arguments as runUiTaskBlocking but passes a different id, so it
		// reaches a different case.
		WidgetLock.dispatch(10320, context, paramsFromLua, tableFromLua, paramDefList, runFlag);
	}

	public static void fetchWidgetSize(Object[] context, Double[] outputSize, int widgetId) {
		// outputSize is an array reference, so anything the reached case writes into it is visible
		// to the caller after return.
		WidgetLock.dispatch(381484, context, outputSize, widgetId);
	}

	public static void runUiTaskBlocking(Object[] context, LuaTable paramsFromLua,
										 LuaTable tableFromLua, LuaTable paramDefList, int runFlag) {
		WidgetLock.dispatch(149502, context, paramsFromLua, tableFromLua, paramDefList, runFlag);
	}

	private static void runWidgetTask(LuaWidget widget, Function callback, LuaTable widgetTable,
									  int position, LuaTable eventData, Double[] dimensions, int tapCount) {
		WidgetLock.dispatch(350551, widget, callback, widgetTable, position, eventData, dimensions, tapCount);
	}

	public static void measureWidget(Object[] context, Double[] outputSize, int widgetId, int screenHint) {
		// Shares its signature with measureWidgetAlt; only the id passed to dispatch differs.
		WidgetLock.dispatch(237142, context, outputSize, widgetId, screenHint);
	}

	public static void measureWidgetAlt(Object[] context, Double[] outputSize, int widgetId, int screenHint) {
		WidgetLock.dispatch(484583, context, outputSize, widgetId, screenHint);
	}

	static void handleWidgetState(LuaWidget popover, Function callback, LuaTable widgetTable,
								  int position, LuaTable eventData, Double[] dimensions,
								  Double[] position1, Double[] delta, int id) {
		// Package-private, like applyWidgetTable, so only classes in this package can call it.
		WidgetLock.dispatch(381472, popover, callback, widgetTable, position, eventData, dimensions, position1, delta, id);
	}

	static void applyWidgetTable(LuaWidget widget, Function callback, LuaTable widgetTable,
								 int position, LuaTable eventData, Double[] dimensions, int tapCount) {
		WidgetLock.dispatch(396938, widget, callback, widgetTable, position, eventData, dimensions, tapCount);
	}

	static Object getLock() {
		// Passes an explicit empty array, so dispatch receives no arguments and returns whatever
		// the reached case returns.
		return WidgetLock.dispatch(41241, new Object[0]);
	}

}
