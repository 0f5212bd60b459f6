/*
 * Exposes wearable operations to script code as a JSLibrary: execute receives a method name and an
 * argument array, compares the name against a chain of computed names, and passes the arguments to
 * one handler. Each handler that takes arguments checks them in order, treats LuaNil.nil and Java
 * null alike as an absent value, and throws LuaError with code 100 when the array is null or too
 * short and 101 when a present value has the wrong type or content. Checked values go to
 * WearableManager tasks, KonyWearableListenerService listeners or WearableForeground callback
 * pairs, so no state is kept in this class besides static text built when the class loads.
 */
package melvoRix.bridge;

import com.solvavo.api.io.RawBytes;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.api.wearable.KonyWearableListenerService;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

/**
 * Bridge for wearable library
 */
public class WearableLibrary extends JSLibrary {

	/**
	 * Installs or clears the data item listener on KonyWearableListenerService. A Function in the
	 * first slot becomes the listener, nil or null clears it by passing null, any other value
	 * raises error 101, and a null or empty array raises error 100 before the listener is touched.
	 */
	private void setWearableCallback(Object[] arguments) {
		// The function name is computed before any check so that every LuaError thrown by this
		// method carries it.
		String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x646c));
		Function callback;
		if (arguments == null || arguments.length < 1) {
			short key = (short) (LazyKeyHolder.getKey() ^ 0xffffd712);
			// Builds the error text one code point at a time: each code from the cursor is looked
			// up through FlagsMapper, its index is moved back by the key plus the running
			// position, and the value at the new index is stored; length counts the values
			// written, and the fixed array size caps how many codes the cursor may yield.
			int[] codes = new int[79];
			StringCursor cursor = new StringCursor("");
			int length = 0;
			while (cursor.hasNext()) {
				int code = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length));
				length++;
			}
			String message = new String(codes, 0, length);
			throw new LuaError(100, functionName, message);
		} else if (arguments[0] != null && arguments[0] != LuaNil.nil) {
			if (arguments[0] instanceof Function) {
				callback = (Function) arguments[0];
			} else {
				String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x43c8));
				throw new LuaError(101, functionName, message);
			}
		} else {
			callback = null;
		}
		// Reached only after all checks pass; callback may be null here, which clears the
		// listener.
		KonyWearableListenerService.setDataItemListener(callback);

	}

	/**
	 * Removes a named WearableManager task. The first slot must be present and neither nil nor
	 * null, and CommonUtil.Yz(argument, 2) must return non-null; that result is used as the task
	 * name. The only normal exit is the call to removeNamedTask, and every other path ends in a
	 * LuaError.
	 */
	private void removeWearableListener(Object[] arguments) {
		String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9ed6));
		if (arguments != null && arguments.length >= 1) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					// A null result rejects the argument with error 101; a non-null result is cast
					// to String, so any other type would throw ClassCastException instead.
					Object text = CommonUtil.Yz(argument, 2);
					if (text != null) {
						String listenerId = (String) text;
						WearableManager.getInstance().removeNamedTask(listenerId);
						return;
					}
					// Same loop shape as the message builders above, but the amount subtracted
					// from each index is three times the key plus the position; with key 2 at
					// position 4 that is 2+2+2+4 = 10.
					short key = (short) (LazyKeyHolder.getKey() ^ 0x42ae);
					int[] codes = new int[99];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + key + length));
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
			}
			// Reached when the first slot holds nil or null, giving error 101. Here the index is
			// moved forward by key and position and back by shift.
			short key = (short) (LazyKeyHolder.getKey() ^ 0xffffbf79);
			short shift = (short) (LazyKeyHolder.getKey() ^ 0xffff8c6f);
			int[] codes = new int[84];
			StringCursor cursor = new StringCursor("");
			int length = 0;
			while (cursor.hasNext()) {
				int code = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code) - shift);
				length++;
			}
			String message = new String(codes, 0, length);
			throw new LuaError(101, functionName, message);
		}
		// Reached only when the array is null or empty, giving error 100. Because + binds tighter
		// than ^, the subtracted amount is entry ^ (key + length), where the KeyTable entry cycles
		// by position modulo the table length; for entry 6, key 1 and position 2 that is 6 ^ 3 =
		// 5.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x20f8);
		int[] codes = new int[89];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ key + length));
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);
	}

	/**
	 * Registers a table task with WearableManager. The array must have at least three slots: a
	 * service id that converts to a string starting with a computed prefix, an optional non-empty
	 * LuaTable payload, an optional Function callback, and, only when a fourth slot exists, an
	 * optional LuaTable of options. Any failed check throws before addTableTask is called, so a
	 * task is added only with fully checked values.
	 */
	private void registerWearableService(Object[] arguments) {
		String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xfffff29e));
		// Three slots are required even though the second and third may hold nil, so script
		// callers must pass placeholders for them.
		if (arguments == null || arguments.length < 3) {
			String message = NativeUtils.decodeString("",
					(short) (LazyKeyHolder.getKey() ^ 0x1761), (short) (LazyKeyHolder.getKey() ^ 0x3254));
			throw new LuaError(100, functionName, message);
		}
		// A first slot of nil or null skips this whole block and falls to the error 101 at the end
		// of the method.
		if (arguments[0] != LuaNil.nil) {
			Object argument = arguments[0];
			if (argument != null) {
				Object text = CommonUtil.Yz(argument, 2);
				if (text == null) {
					String message = LibraryLocator.decodeLiteral("",
							(short) (LazyKeyHolder.getKey() ^ 0xffff8ea5));
					throw new LuaError(101, functionName, message);
				}
				String serviceId = (String) text;
				// An id that converts but lacks the prefix skips the registration block and is
				// rejected with error 101 after it.
				if (serviceId.startsWith(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x55c0), (short) (LazyKeyHolder.getKey() ^ 0x6b13)))) {
					Object payloadSlot = arguments[1];
					// The local nil is the same LuaNil.nil object, so comparing payloadSlot to it
					// is the same identity test used elsewhere.
					LuaNil nil = LuaNil.nil;
					LuaTable options = null;
					LuaTable payload;
					if (payloadSlot != nil) {
						Object payloadArgument = arguments[1];
						if (payloadArgument != null) {
							if (!(payloadArgument instanceof LuaTable)) {
								String message = NativeUtils.decodeString("",
										(short) (LazyKeyHolder.getKey() ^ 0x573f), (short) (LazyKeyHolder.getKey() ^ 0x2496));
								throw new LuaError(101, functionName, message);
							}
							payload = (LuaTable) payloadArgument;
							// An empty payload table is rejected, so a payload that reaches
							// addTableTask is either null or has at least one entry in its map.
							if (payload.map.size() == 0) {
								String message = NativeUtils.decodeString("",
										(short) (LazyKeyHolder.getKey() ^ 0x2315), (short) (LazyKeyHolder.getKey() ^ 0x7aa8));
								throw new LuaError(101, functionName, message);
							}
						} else {
							payload = null;
						}
					} else {
						payload = null;
					}
					Function callback;
					if (arguments[2] != LuaNil.nil) {
						Object callbackArgument = arguments[2];
						if (callbackArgument != null) {
							if (!(callbackArgument instanceof Function)) {
								String message = NativeUtils.decodeString("",
										(short) (LazyKeyHolder.getKey() ^ 0x62a7), (short) (LazyKeyHolder.getKey() ^ 0x64bb));
								throw new LuaError(101, functionName, message);
							}
							callback = (Function) callbackArgument;
						} else {
							callback = null;
						}
					} else {
						callback = null;
					}
					// The length test comes first so a three-slot array never reads index 3; in
					// that case options stays null.
					if (arguments.length > 3 && arguments[3] != LuaNil.nil) {
						Object optionsArgument = arguments[3];
						if (optionsArgument != null) {
							if (!(optionsArgument instanceof LuaTable)) {
								String message = LibraryLocator.decodeLiteral("",
										(short) (LazyKeyHolder.getKey() ^ 0x6b26));
								throw new LuaError(101, functionName, message);
							}
							options = (LuaTable) optionsArgument;
						}
					}
					// payload, callback and options may each be null here; only serviceId is
					// guaranteed present.
					WearableManager.getInstance().addTableTask(serviceId, payload, callback, options);
					return;
				}
				// Error 101 for an id without the prefix; the amount subtracted from each index is
				// twice the key plus the position.
				short key = (short) (LazyKeyHolder.getKey() ^ 0x677a);
				int[] codes = new int[97];
				StringCursor cursor = new StringCursor("");
				int length = 0;
				while (cursor.hasNext()) {
					int code = cursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + length));
					length++;
				}
				String message = new String(codes, 0, length);
				throw new LuaError(101, functionName, message);
			}
		}
		// Error 101 for a first slot holding nil or null.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x7441);
		int[] codes = new int[59];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			// Unlike most builders here the offset is added: the index becomes (entry ^ (key + key
			// + length)) + index, since + binds tighter than ^.
			codes[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ key + key + length) + index);
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(101, functionName, message);
	}

	/**
	 * Queues a watched task with WearableManager. The array needs at least three slots: a target
	 * that converts to a string with a computed prefix, optional data that must be a String or
	 * RawBytes, an optional Function callback, and options read only from a fourth slot. The shape
	 * mirrors registerWearableService, but the data slot accepts two types and has no emptiness
	 * check.
	 */
	private void sendWearableMessage(Object[] arguments) {
		String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x302f));
		if (arguments != null && arguments.length >= 3) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					Object text = CommonUtil.Yz(argument, 2);
					if (text == null) {
						String message = NativeUtils.decodeString("",
								(short) (LazyKeyHolder.getKey() ^ 0x4a40), (short) (LazyKeyHolder.getKey() ^ 0x55aa));
						throw new LuaError(101, functionName, message);
					}
					String target = (String) text;
					// The target must start with the computed prefix; otherwise the block is
					// skipped and error 101 follows it.
					if (target.startsWith(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2a71)))) {
						Object dataSlot = arguments[1];
						LuaNil nil = LuaNil.nil;
						LuaTable options = null;
						Object data;
						// When dataSlot is nil, the && short-circuits before data is assigned, and
						// the else branch then sets it to null; a Java null in the slot also
						// reaches that else.
						if (dataSlot != nil && (data = arguments[1]) != null) {
							// Any type other than String or RawBytes is rejected; an empty String
							// is not checked here.
							if (!(data instanceof String) && !(data instanceof RawBytes)) {
								short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9ae5);
								short shift = (short) (LazyKeyHolder.getKey() ^ 0xffff91ec);
								int[] codes = new int[83];
								StringCursor cursor = new StringCursor("");
								int length = 0;
								while (cursor.hasNext()) {
									int code = cursor.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) - shift);
									length++;
								}
								String message = new String(codes, 0, length);
								throw new LuaError(101, functionName, message);
							}
						} else {
							data = null;
						}
						Function callback;
						if (arguments[2] != LuaNil.nil) {
							Object callbackArgument = arguments[2];
							if (callbackArgument != null) {
								if (!(callbackArgument instanceof Function)) {
									short key = (short) (LazyKeyHolder.getKey() ^ 0xcea);
									short step = (short) (LazyKeyHolder.getKey() ^ 0x6ce5);
									int[] codes = new int[90];
									StringCursor cursor = new StringCursor("");
									int length = 0;
									while (cursor.hasNext()) {
										int code = cursor.next();
										FlagsMapper mapper = FlagsMapper.forFlags(code);
										// The subtracted amount is entry ^ (length * step + key);
										// with entry 4, position 2, step 3 and key 1 that is 4 ^ 7
										// = 3.
										codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ length * step + key));
										length++;
									}
									String message = new String(codes, 0, length);
									throw new LuaError(101, functionName, message);
								}
								callback = (Function) callbackArgument;
							} else {
								callback = null;
							}
						} else {
							callback = null;
						}
						// The options slot is read only when the array has a fourth element, so
						// three-slot calls pass null options.
						if (arguments.length > 3 && arguments[3] != LuaNil.nil) {
							Object optionsArgument = arguments[3];
							if (optionsArgument != null) {
								if (!(optionsArgument instanceof LuaTable)) {
									String message = LibraryLocator.decodeLiteral("",
											(short) (LazyKeyHolder.getKey() ^ 0xffffe78d));
									throw new LuaError(101, functionName, message);
								}
								options = (LuaTable) optionsArgument;
							}
						}
						// data, callback and options may be null; target is always a prefixed
						// string here.
						WearableManager.getInstance().addWatchedTask(target, data, callback, options);
						return;
					}
					// Error 101 for a target that converts but lacks the prefix.
					short key = (short) (LazyKeyHolder.getKey() ^ 0x3e6c);
					short step = (short) (LazyKeyHolder.getKey() ^ 0x46fb);
					int[] codes = new int[97];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int index = mapper.getIndexOf(code);
						codes[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ key + key + length * step) + index);
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
			}
			// Error 101 for a first slot holding nil or null; the index is moved forward by
			// (length * step ^ key).
			short key = (short) (LazyKeyHolder.getKey() ^ 0x996);
			short step = (short) (LazyKeyHolder.getKey() ^ 0x16ff);
			int[] codes = new int[60];
			StringCursor cursor = new StringCursor("");
			int length = 0;
			while (cursor.hasNext()) {
				int code = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				codes[length] = mapper.getValueAt((length * step ^ key) + mapper.getIndexOf(code));
				length++;
			}
			String message = new String(codes, 0, length);
			throw new LuaError(101, functionName, message);
		}
		// Error 100 for a null array or one with fewer than three slots.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x76e3);
		short shift = (short) (LazyKeyHolder.getKey() ^ 0x4ee);
		int[] codes = new int[70];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code) + shift);
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);
	}

	/**
	 * Takes two string arguments and an optional Function, then passes them to
	 * WearableManager.openAppInPlayStoreOnRemoteDevice. The function name is built locally into a
	 * five-slot array, so its cursor may yield at most five codes. Both strings go through
	 * CommonUtil.Yz(value, 2) and must give non-null results; each failed check has its own error
	 * 101, and a short array gives error 100.
	 */
	private void subscribeWearableChannel(Object[] arguments) {
		short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x5b3b);
		int[] nameCodes = new int[5];
		StringCursor nameCursor = new StringCursor("");
		int nameLength = 0;
		while (nameCursor.hasNext()) {
			int code = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// The name's offset is three times nameKey plus the position, subtracted from each
			// index.
			nameCodes[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (nameKey + nameKey + nameKey + nameLength));
			nameLength++;
		}
		String functionName = new String(nameCodes, 0, nameLength);
		if (arguments != null && arguments.length >= 3) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					Object text = CommonUtil.Yz(argument, 2);
					if (text != null) {
						String channel = (String) text;
						if (arguments[1] != LuaNil.nil) {
							Object topicArgument = arguments[1];
							if (topicArgument != null) {
								// The second slot goes through the same conversion as the first
								// and must also give non-null.
								Object topicText = CommonUtil.Yz(topicArgument, 2);
								if (topicText != null) {
									String topic = (String) topicText;
									Function callback;
									if (arguments[2] != LuaNil.nil) {
										Object callbackArgument = arguments[2];
										if (callbackArgument != null) {
											if (!(callbackArgument instanceof Function)) {
												short key = (short) (LazyKeyHolder.getKey() ^ 0x7509);
												short shift = (short) (LazyKeyHolder.getKey() ^ 0x40ce);
												int[] codes = new int[118];
												StringCursor cursor = new StringCursor("");
												int length = 0;
												while (cursor.hasNext()) {
													int code = cursor.next();
													FlagsMapper mapper = FlagsMapper.forFlags(code);
													// Error 101 for a non-Function callback; the index
													// moves forward by key and position and back by
													// shift.
													codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code) - shift);
													length++;
												}
												String message = new String(codes, 0, length);
												throw new LuaError(101, functionName, message);
											}
											callback = (Function) callbackArgument;
										} else {
											callback = null;
										}
									} else {
										callback = null;
									}
									// callback may be null when the third slot is nil or null;
									// channel and topic are always non-null strings here.
									WearableManager.getInstance().openAppInPlayStoreOnRemoteDevice(channel, topic, callback);
									return;
								}
								// Error 101 for a topic whose conversion returned null.
								short key = (short) (LazyKeyHolder.getKey() ^ 0xb00);
								int[] codes = new int[110];
								StringCursor cursor = new StringCursor("");
								int length = 0;
								while (cursor.hasNext()) {
									int code = cursor.next();
									FlagsMapper mapper = FlagsMapper.forFlags(code);
									codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ key + length));
									length++;
								}
								String message = new String(codes, 0, length);
								throw new LuaError(101, functionName, message);
							}
						}
						// Error 101 for a second slot holding nil or null; the index is simply
						// moved forward by key plus position.
						short key = (short) (LazyKeyHolder.getKey() ^ 0xffff90da);
						int[] codes = new int[82];
						StringCursor cursor = new StringCursor("");
						int length = 0;
						while (cursor.hasNext()) {
							int code = cursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							codes[length] = mapper.getValueAt(key + length + mapper.getIndexOf(code));
							length++;
						}
						String message = new String(codes, 0, length);
						throw new LuaError(101, functionName, message);
					}
					// Error 101 for a channel whose conversion returned null.
					short key = (short) (LazyKeyHolder.getKey() ^ 0x6b79);
					int[] codes = new int[118];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						codes[length] = mapper.getValueAt(key + key + key + length + mapper.getIndexOf(code));
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
			}
			// Error 101 for a first slot holding nil or null.
			short key = (short) (LazyKeyHolder.getKey() ^ 0x6992);
			short shift = (short) (LazyKeyHolder.getKey() ^ 0x317);
			int[] codes = new int[97];
			StringCursor cursor = new StringCursor("");
			int length = 0;
			while (cursor.hasNext()) {
				int code = cursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) - shift);
				length++;
			}
			String message = new String(codes, 0, length);
			throw new LuaError(101, functionName, message);
		}
		// Error 100 for a null array or fewer than three slots.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x65f4);
		short step = (short) (LazyKeyHolder.getKey() ^ 0x5332);
		int[] codes = new int[98];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ length * step + key));
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);
	}

	/**
	 * Installs or clears the message listener on KonyWearableListenerService, following the same
	 * rules as setWearableCallback: a Function sets it, nil or null clears it, any other value
	 * gives error 101, and a null or empty array gives error 100.
	 */
	private void setWearableListener(Object[] arguments) {
		short nameKey = (short) (LazyKeyHolder.getKey() ^ 0xffff810b);
		int[] nameCodes = new int[5];
		StringCursor nameCursor = new StringCursor("");
		int nameLength = 0;
		while (nameCursor.hasNext()) {
			int code = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			// The name offset is (entry ^ (nameKey + nameKey + nameLength)), added to the index.
			nameCodes[nameLength] = mapper.getValueAt((KeyTable.keys[nameLength % KeyTable.keys.length] ^ nameKey + nameKey + nameLength) + index);
			nameLength++;
		}
		String functionName = new String(nameCodes, 0, nameLength);
		if (arguments == null || arguments.length < 1) {
			String message = LibraryLocator.decodeLiteral("",
					(short) (LazyKeyHolder.getKey() ^ 0xe86));
			throw new LuaError(100, functionName, message);
		}
		Function listener;
		if (arguments[0] != LuaNil.nil) {
			Object argument = arguments[0];
			if (argument != null) {
				if (!(argument instanceof Function)) {
					short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9ea3);
					short step = (short) (LazyKeyHolder.getKey() ^ 0xffffeca2);
					int[] codes = new int[71];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						// The subtracted amount is length * step ^ key; with position 2, step 3
						// and key 5 that is 6 ^ 5 = 3.
						codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (length * step ^ key));
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
				listener = (Function) argument;
			} else {
				listener = null;
			}
		} else {
			listener = null;
		}
		// Called with null when the first slot is nil or null, which clears the listener.
		KonyWearableListenerService.setMessageListener(listener);
	}

	/**
	 * Adds a named task to WearableManager from a string id, a required Function handler and an
	 * optional Function completion. The id uses the same conversion as removeWearableListener,
	 * which removes a task by name through removeNamedTask. Unlike the optional callbacks
	 * elsewhere, the handler slot accepts no nil or null: both reach error 101.
	 */
	private void addWearableHandler(Object[] arguments) {
		short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x433f);
		short nameShift = (short) (LazyKeyHolder.getKey() ^ 0x260d);
		int[] nameCodes = new int[5];
		StringCursor nameCursor = new StringCursor("");
		int nameLength = 0;
		while (nameCursor.hasNext()) {
			int code = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// The name offset subtracts nameKey plus position and then nameShift from each index.
			nameCodes[nameLength] = mapper.getValueAt(mapper.getIndexOf(code) - (nameKey + nameLength) - nameShift);
			nameLength++;
		}
		String functionName = new String(nameCodes, 0, nameLength);
		if (arguments == null || arguments.length < 3) {
			String message = NativeUtils.decodeString("",
					(short) (LazyKeyHolder.getKey() ^ 0x232d), (short) (LazyKeyHolder.getKey() ^ 0x6ce2));
			throw new LuaError(100, functionName, message);
		}
		if (arguments[0] != LuaNil.nil) {
			Object argument = arguments[0];
			if (argument != null) {
				Object text = CommonUtil.Yz(argument, 2);
				if (text != null) {
					String handlerId = (String) text;
					if (arguments[1] != LuaNil.nil) {
						Object handlerArgument = arguments[1];
						if (handlerArgument != null) {
							// Only a Function continues; a present non-Function value gets the
							// error built just below, while nil or null falls to the later error.
							if (handlerArgument instanceof Function) {
								Function handler = (Function) handlerArgument;
								Function completion;
								if (arguments[2] != LuaNil.nil) {
									Object completionArgument = arguments[2];
									if (completionArgument != null) {
										if (!(completionArgument instanceof Function)) {
											String message = NativeUtils.decodeString("",
													(short) (LazyKeyHolder.getKey() ^ 0x3a94), (short) (LazyKeyHolder.getKey() ^ 0x6598));
											throw new LuaError(101, functionName, message);
										}
										completion = (Function) completionArgument;
									} else {
										completion = null;
									}
								} else {
									completion = null;
								}
								// completion may be null; handlerId and handler are always set
								// here.
								WearableManager.getInstance().addNamedTask(handlerId, handler, completion);
								return;
							}
							short key = (short) (LazyKeyHolder.getKey() ^ 0xffffed28);
							int[] codes = new int[111];
							StringCursor cursor = new StringCursor("");
							int length = 0;
							while (cursor.hasNext()) {
								int code = cursor.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								// The subtracted amount is key ^ length; with key 5 at position 3
								// that is 6.
								codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key ^ length));
								length++;
							}
							String message = new String(codes, 0, length);
							throw new LuaError(101, functionName, message);
						}
					}
					// Error 101 when the handler slot holds nil or null.
					short key = (short) (LazyKeyHolder.getKey() ^ 0x1439);
					short step = (short) (LazyKeyHolder.getKey() ^ 0x5b49);
					int[] codes = new int[91];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						int index = mapper.getIndexOf(code);
						codes[length] = mapper.getValueAt((KeyTable.keys[length % KeyTable.keys.length] ^ key + key + length * step) + index);
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
				// Error 101 when the id's conversion returned null.
				short key = (short) (LazyKeyHolder.getKey() ^ 0xffff8b72);
				short shift = (short) (LazyKeyHolder.getKey() ^ 0xffffa700);
				int[] codes = new int[96];
				StringCursor cursor = new StringCursor("");
				int length = 0;
				while (cursor.hasNext()) {
					int code = cursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) + shift);
					length++;
				}
				String message = new String(codes, 0, length);
				throw new LuaError(101, functionName, message);
			}
		}
		// Error 101 when the first slot holds nil or null.
		String message = NativeUtils.decodeString("",
				(short) (LazyKeyHolder.getKey() ^ 0xffff917e), (short) (LazyKeyHolder.getKey() ^ 0xffffe601));
		throw new LuaError(101, functionName, message);
	}

	/**
	 * Returns the array from WearableManager.getConnectedNodes unchanged; execute passes it
	 * straight back to the script side.
	 */
	private Object[] getPendingWearableResults() {
		return WearableManager.getInstance().getConnectedNodes();
	}

	/**
	 * Asks WearableManager.getCapabilityAsync for a string id with a required Function callback.
	 * Two slots are needed; nil, null or a non-Function in the second slot gives error 101, and
	 * the result is not returned here but goes through the callback.
	 */
	private void addWearableCallback(Object[] arguments) {
		short nameKey = (short) (LazyKeyHolder.getKey() ^ 0x3b26);
		int[] nameCodes = new int[5];
		StringCursor nameCursor = new StringCursor("");
		int nameLength = 0;
		while (nameCursor.hasNext()) {
			int code = nameCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// The name index is moved forward by nameKey ^ nameLength.
			nameCodes[nameLength] = mapper.getValueAt((nameKey ^ nameLength) + mapper.getIndexOf(code));
			nameLength++;
		}
		String functionName = new String(nameCodes, 0, nameLength);
		if (arguments != null && arguments.length >= 2) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					Object text = CommonUtil.Yz(argument, 2);
					if (text == null) {
						String message = LibraryLocator.decodeLiteral("",
								(short) (LazyKeyHolder.getKey() ^ 0x7d6c));
						throw new LuaError(101, functionName, message);
					}
					String callbackId = (String) text;
					if (arguments[1] != LuaNil.nil) {
						Object callbackArgument = arguments[1];
						if (callbackArgument != null) {
							if (callbackArgument instanceof Function) {
								Function callback = (Function) callbackArgument;
								// The only normal exit; every other path throws.
								WearableManager.getInstance().getCapabilityAsync(callbackId, callback);
								return;
							}
							short key = (short) (LazyKeyHolder.getKey() ^ 0xffff9b14);
							int[] codes = new int[87];
							StringCursor cursor = new StringCursor("");
							int length = 0;
							while (cursor.hasNext()) {
								int code = cursor.next();
								FlagsMapper mapper = FlagsMapper.forFlags(code);
								// Subtracts twice the key plus the position from each index.
								codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + key + length));
								length++;
							}
							String message = new String(codes, 0, length);
							throw new LuaError(101, functionName, message);
						}
					}
					// Error 101 when the callback slot holds nil or null.
					String message = LibraryLocator.decodeLiteral("",
							(short) (LazyKeyHolder.getKey() ^ 0x4b5d));
					throw new LuaError(101, functionName, message);
				}
			}
			// Error 101 when the first slot holds nil or null.
			String message = NativeUtils.decodeString("",
					(short) (LazyKeyHolder.getKey() ^ 0x2f3d), (short) (LazyKeyHolder.getKey() ^ 0xa8a));
			throw new LuaError(101, functionName, message);
		}
		// Error 100 for a null array or fewer than two slots.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x4ed4);
		int[] codes = new int[78];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(key + key + length + mapper.getIndexOf(code));
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] execute(String method, Object[] arguments) {
		// A null method would throw NullPointerException here. The comparisons use Objects.equals,
		// so matching is by content whether or not the string is interned.
		String name = method.intern();
		if (Objects.equals(name,
				NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff5fb), (short) (LazyKeyHolder.getKey() ^ 0xffffbd90)))) {
			registerWearableService(arguments);
		} else {
			// Names are computed only as the chain reaches them and again on every call, so a name
			// matched early skips building the later ones.
			short requestKey = (short) (LazyKeyHolder.getKey() ^ 0x3f92);
			short requestShift = (short) (LazyKeyHolder.getKey() ^ 0x6f7e);
			int[] requestCodes = new int[29];
			StringCursor requestCursor = new StringCursor("");
			int requestLength = 0;
			while (requestCursor.hasNext()) {
				int code = requestCursor.next();
				FlagsMapper mapper = FlagsMapper.forFlags(code);
				requestCodes[requestLength] = mapper.getValueAt(requestKey + requestLength + mapper.getIndexOf(code) + requestShift);
				requestLength++;
			}
			if (Objects.equals(name, new String(requestCodes, 0, requestLength))) {
				// Each matched branch hands over the whole argument array; the handler does its
				// own checks.
				handleWearableRequest(arguments);
			} else if (Objects.equals(name,
					LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xab6)))) {
				setWearableCallback(arguments);
			} else {
				short startKey = (short) (LazyKeyHolder.getKey() ^ 0x50a7);
				int[] startCodes = new int[32];
				StringCursor startCursor = new StringCursor("");
				int startLength = 0;
				while (startCursor.hasNext()) {
					int code = startCursor.next();
					FlagsMapper mapper = FlagsMapper.forFlags(code);
					startCodes[startLength] = mapper.getValueAt(mapper.getIndexOf(code) - (startKey + startKey + startLength));
					startLength++;
				}
				if (Objects.equals(name, new String(startCodes, 0, startLength))) {
					// Takes no arguments; it clears the data callbacks that handleWearableRequest
					// sets.
					startWearableSync();
				} else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x644c)))) {
					sendWearableMessage(arguments);
				} else if (Objects.equals(name,
						LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x3d3b)))) {
					registerWearableHandler(arguments);
				} else if (Objects.equals(name,
						NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffbdea),
						(short) (LazyKeyHolder.getKey() ^ 0xffffc598)))) {
					setWearableListener(arguments);
				} else if (Objects.equals(name,
						LibraryLocator.decodeLiteral("",
						(short) (LazyKeyHolder.getKey() ^ 0x78d5)))) {
					// Takes no arguments; it clears the message callbacks that
					// registerWearableHandler sets.
					stopWearableSync();
				} else {
					short pendingKey = (short) (LazyKeyHolder.getKey() ^ 0x52ae);
					int[] pendingCodes = new int[17];
					StringCursor pendingCursor = new StringCursor("");
					int pendingLength = 0;
					while (pendingCursor.hasNext()) {
						int code = pendingCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						pendingCodes[pendingLength] = mapper.getValueAt(mapper.getIndexOf(code) - (pendingKey + pendingKey + pendingKey + pendingLength));
						pendingLength++;
					}
					// The only branch that returns a value; every other matched or unmatched name
					// returns null.
					if (Objects.equals(name, new String(pendingCodes, 0, pendingLength))) {
						return getPendingWearableResults();
					}
					short handlerKey = (short) (LazyKeyHolder.getKey() ^ 0x7415);
					short handlerShift = (short) (LazyKeyHolder.getKey() ^ 0x3a88);
					int[] handlerCodes = new int[27];
					StringCursor handlerCursor = new StringCursor("");
					int handlerLength = 0;
					while (handlerCursor.hasNext()) {
						int code = handlerCursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						handlerCodes[handlerLength] = mapper.getValueAt(handlerKey + handlerLength + mapper.getIndexOf(code) - handlerShift);
						handlerLength++;
					}
					if (Objects.equals(name, new String(handlerCodes, 0, handlerLength))) {
						addWearableHandler(arguments);
					} else if (Objects.equals(name,
							LibraryLocator.decodeLiteral("",
							(short) (LazyKeyHolder.getKey() ^ 0x6344)))) {
						removeWearableListener(arguments);
					} else {
						short callbackKey = (short) (LazyKeyHolder.getKey() ^ 0xfffff219);
						int[] callbackCodes = new int[18];
						StringCursor callbackCursor = new StringCursor("");
						int callbackLength = 0;
						while (callbackCursor.hasNext()) {
							int code = callbackCursor.next();
							FlagsMapper mapper = FlagsMapper.forFlags(code);
							callbackCodes[callbackLength] = mapper.getValueAt(callbackKey + callbackLength + mapper.getIndexOf(code));
							callbackLength++;
						}
						// A name that matches none of the branches falls through without error,
						// and execute returns null as if it had succeeded.
						if (Objects.equals(name, new String(callbackCodes, 0, callbackLength))) {
							addWearableCallback(arguments);
						} else if (Objects.equals(name,
								LibraryLocator.decodeLiteral("",
								(short) (LazyKeyHolder.getKey() ^ 0xffffac4a)))) {
							subscribeWearableChannel(arguments);
						}
					}
				}
			}
		}
		// Handlers that return void all end here, so script callers get null from them.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNameSpace() {
		// Returns null, so this library supplies no namespace of its own.
		return null;
	}

	/**
	 * Sets the data callback pair on WearableForeground from a required Function handler and an
	 * optional Function completion. At least two slots are needed; nil, null or a non-Function
	 * handler gives error 101, while a nil or null completion is passed as null. startWearableSync
	 * clears the pair this sets.
	 */
	public void handleWearableRequest(Object[] arguments) {
		String functionName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6f95));
		if (arguments != null && arguments.length >= 2) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					if (argument instanceof Function) {
						Function handler = (Function) argument;
						Function completion;
						if (arguments[1] != LuaNil.nil) {
							Object completionArgument = arguments[1];
							if (completionArgument != null) {
								if (!(completionArgument instanceof Function)) {
									String message = NativeUtils.decodeString("",
											(short) (LazyKeyHolder.getKey() ^ 0xffffac6d), (short) (LazyKeyHolder.getKey() ^ 0xfffff984));
									throw new LuaError(101, functionName, message);
								}
								completion = (Function) completionArgument;
							} else {
								completion = null;
							}
						} else {
							completion = null;
						}
						// Replaces both callbacks together, so a later call without a completion
						// leaves completion null.
						WearableForeground.getInstance().setDataCallbacks(handler, completion);
						return;
					}
					// Error 101 for a handler that is present but not a Function.
					short key = (short) (LazyKeyHolder.getKey() ^ 0xffffab81);
					int[] codes = new int[102];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[length % KeyTable.keys.length] ^ key + length));
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
			}
			// Error 101 when the handler slot holds nil or null.
			String message = LibraryLocator.decodeLiteral("",
					(short) (LazyKeyHolder.getKey() ^ 0xffffd2a5));
			throw new LuaError(101, functionName, message);
		}
		// Error 100 for a null array or fewer than two slots; the index moves forward by three
		// times the key plus the position.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x7d10);
		int[] codes = new int[89];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(key + key + key + length + mapper.getIndexOf(code));
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);
	}

	/**
	 * Clears the data callbacks on WearableForeground, undoing handleWearableRequest.
	 */
	public void startWearableSync() {
		WearableForeground.getInstance().clearDataCallbacks();
	}

	/**
	 * Clears the message callbacks on WearableForeground, undoing registerWearableHandler.
	 */
	public void stopWearableSync() {
		WearableForeground.getInstance().clearMessageCallbacks();
	}

	/**
	 * Sets the message callback pair on WearableForeground, using the same rules as
	 * handleWearableRequest: a required Function handler, an optional Function completion, error
	 * 101 for bad values and error 100 for fewer than two slots.
	 */
	public void registerWearableHandler(Object[] arguments) {
		String functionName = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x5c3a), (short) (LazyKeyHolder.getKey() ^ 0x51f5));
		if (arguments != null && arguments.length >= 2) {
			if (arguments[0] != LuaNil.nil) {
				Object argument = arguments[0];
				if (argument != null) {
					if (argument instanceof Function) {
						Function handler = (Function) argument;
						Function completion;
						if (arguments[1] != LuaNil.nil) {
							Object completionArgument = arguments[1];
							if (completionArgument != null) {
								if (!(completionArgument instanceof Function)) {
									String message = NativeUtils.decodeString("",
											(short) (LazyKeyHolder.getKey() ^ 0x1f31), (short) (LazyKeyHolder.getKey() ^ 0x67ec));
									throw new LuaError(101, functionName, message);
								}
								completion = (Function) completionArgument;
							} else {
								completion = null;
							}
						} else {
							completion = null;
						}
						// Both callbacks are replaced together; stopWearableSync clears them.
						WearableForeground.getInstance().setMessageCallbacks(handler, completion);
						return;
					}
					// Error 101 for a handler that is present but not a Function; subtracts key ^
					// length from each index.
					short key = (short) (LazyKeyHolder.getKey() ^ 0x7926);
					int[] codes = new int[98];
					StringCursor cursor = new StringCursor("");
					int length = 0;
					while (cursor.hasNext()) {
						int code = cursor.next();
						FlagsMapper mapper = FlagsMapper.forFlags(code);
						codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key ^ length));
						length++;
					}
					String message = new String(codes, 0, length);
					throw new LuaError(101, functionName, message);
				}
			}
			// Error 101 when the handler slot holds nil or null.
			String message = NativeUtils.decodeString("",
					(short) (LazyKeyHolder.getKey() ^ 0x3d10), (short) (LazyKeyHolder.getKey() ^ 0x49a4));
			throw new LuaError(101, functionName, message);
		}
		// Error 100 for a null array or fewer than two slots.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x3af3);
		short shift = (short) (LazyKeyHolder.getKey() ^ 0x7175);
		int[] codes = new int[88];
		StringCursor cursor = new StringCursor("");
		int length = 0;
		while (cursor.hasNext()) {
			int code = cursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			codes[length] = mapper.getValueAt(mapper.getIndexOf(code) - (key + length) + shift);
			length++;
		}
		String message = new String(codes, 0, length);
		throw new LuaError(100, functionName, message);

	}

	/**
	 * Thirteen final text constants, each assigned exactly once by the static initializer below
	 * when the class loads.
	 */
	private static final String scaledText;
	private static final String offsetText;
	private static final String xorText;
	private static final String doubledText;
	private static final String shiftedText;
	private static final String tableText;
	private static final String mixedText;
	private static final String summedText;
	private static final String literalText;
	private static final String balancedText;
	private static final String maskedText;
	private static final String labelText;
	private static final String carriedText;

	// Each block below decodes one text constant; additions are written out as carry loops.
	static {
		int scaledSeed = LazyKeyHolder.getKey();
		// The two constants are exact bitwise complements, so (~s | ~C) & (s | C) reduces to the
		// seed XOR 0x71b3.
		short scaledKey = (short) ((~scaledSeed | 0xffff8e4c) & (scaledSeed | 0x71b3));
		int scaledStepSeed = LazyKeyHolder.getKey();
		short scaledStep = (short) ((~scaledStepSeed | 0xffffcbc5) & (scaledStepSeed | 0x343a));
		int[] scaledCodes = new int[18];
		StringCursor scaledCursor = new StringCursor("");
		int scaledLength = 0;
		while (true) {
			boolean hasNext = scaledCursor.hasNext();
			// carry is reset to 1 on each pass before the exit test, so the inner loop always adds
			// exactly one to the length.
			int carry = 1;
			if (!hasNext) {
				break;
			}
			int code = scaledCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			int product = scaledLength * scaledStep;
			// (~p | ~k) & (p | k) is p XOR k; for p = 6 and k = 3, ~2 & 7 = 5, which is 6 ^ 3.
			int mask = (~product | ~scaledKey) & (product | scaledKey);
			// (m & i) + (i | m) equals m + i; for m = 5 and i = 3 that is 1 + 7 = 8, so the index
			// is moved forward by the mask.
			scaledCodes[scaledLength] = mapper.getValueAt((mask & index) + (index | mask));
			// Adds carry to the length without +: for length 3, the pass gives sum 2 and carry 2,
			// then sum 0 and carry 4, then sum 4 and carry 0, leaving 4. Negative operands also
			// end, since carries shift out after at most 32 rounds.
			while (carry != 0) {
				int sum = scaledLength ^ carry;
				carry = (scaledLength & carry) << 1;
				scaledLength = sum;
			}
		}
		scaledText = new String(scaledCodes, 0, scaledLength);
		int offsetSeed = LazyKeyHolder.getKey();
		// The two constants are complements, so taking the first constant's bits where the seed is
		// clear and the seed's bits elsewhere is the seed XOR the first constant.
		int offsetMask = ~offsetSeed & 0xe1b79a3a | 0x1e4865c5 & offsetSeed;
		short offsetBase = (short) (LazyKeyHolder.getKey() ^ 0x411c);
		int offsetMixSeed = LazyKeyHolder.getKey();
		// offsetKey is the XOR of that mask with another key reading, written as a & ~b | ~a & b.
		short offsetKey = (short) (offsetMask & ~offsetMixSeed | ~offsetMask & offsetMixSeed);
		int[] offsetCodes = new int[19];
		StringCursor offsetCursor = new StringCursor("");
		int offsetLength = 0;
		while (offsetCursor.hasNext()) {
			int code = offsetCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int total = offsetBase + offsetLength + mapper.getIndexOf(code);
			int addend = offsetKey;
			// Adds offsetKey to total with the carry loop: total 5 and addend 3 step through 6/2,
			// 4/4, 0/8 and end at 8.
			while (addend != 0) {
				int sum = total ^ addend;
				addend = (addend & total) << 1;
				total = sum;
			}
			offsetCodes[offsetLength] = mapper.getValueAt(total);
			int carry = 1;
			while (carry != 0) {
				int sum = offsetLength ^ carry;
				carry = (offsetLength & carry) << 1;
				offsetLength = sum;
			}
		}
		offsetText = new String(offsetCodes, 0, offsetLength);
		int xorSeed = LazyKeyHolder.getKey();
		int xorMask = ~xorSeed & 0x1b137d8 | 0xfe4ec827 & xorSeed;
		int xorOffsetSeed = LazyKeyHolder.getKey();
		short xorKey = (short) (xorMask & ~xorOffsetSeed | ~xorMask & xorOffsetSeed);
		int[] xorCodes = new int[11];
		StringCursor xorCursor = new StringCursor("");
		int xorLength = 0;
		while (xorCursor.hasNext()) {
			int code = xorCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			// (k | l) & (~k | ~l) is k XOR l, so each position changes the mask.
			int mask = (xorKey | xorLength) & (~xorKey | ~xorLength);
			xorCodes[xorLength] = mapper.getValueAt((mask & index) + (index | mask));
			xorLength++;
		}
		xorText = new String(xorCodes, 0, xorLength);
		int doubledSeed = LazyKeyHolder.getKey();
		int doubledMask = ~doubledSeed & 0xe1b78734 | 0x1e4878cb & doubledSeed;
		int doubledToggleSeed = LazyKeyHolder.getKey();
		short doubledKey = (short) (doubledMask & ~doubledToggleSeed | ~doubledMask & doubledToggleSeed);
		int[] doubledCodes = new int[31];
		StringCursor doubledCursor = new StringCursor("");
		int doubledLength = 0;
		while (doubledCursor.hasNext()) {
			int code = doubledCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			// (a & a) + (a | a) is a + a, so twice holds double the key.
			int twice = (doubledKey & doubledKey) + (doubledKey | doubledKey);
			// The subtracted amount is twice the key plus the length, by the same and/or sum
			// identity.
			doubledCodes[doubledLength] = mapper.getValueAt(index - ((twice & doubledLength) + (twice | doubledLength)));
			// (l | 1) + (l & 1) is l + 1: for 4 it gives 5 + 0, for 5 it gives 5 + 1.
			doubledLength = (doubledLength | 1) + (doubledLength & 1);
		}
		doubledText = new String(doubledCodes, 0, doubledLength);
		int shiftedMask = LazyKeyHolder.getKey() ^ 0x1b16d2b;
		int shiftedMixSeed = LazyKeyHolder.getKey();
		short shiftedKey = (short) (shiftedMask & ~shiftedMixSeed | ~shiftedMask & shiftedMixSeed);
		int[] shiftedCodes = new int[32];
		StringCursor shiftedCursor = new StringCursor("");
		int shiftedLength = 0;
		while (shiftedCursor.hasNext()) {
			int code = shiftedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			// The carry loop leaves total equal to shiftedKey plus the position, which is then
			// subtracted from the index.
			int total = shiftedKey;
			int addend = shiftedLength;
			while (addend != 0) {
				int sum = total ^ addend;
				addend = (addend & total) << 1;
				total = sum;
			}
			shiftedCodes[shiftedLength] = mapper.getValueAt(index - total);
			shiftedLength++;
		}
		shiftedText = new String(shiftedCodes, 0, shiftedLength);
		int tableSeed = LazyKeyHolder.getKey();
		// ~s & C | ~C & s is the seed XOR 0x407c.
		short tableKey = (short) (~tableSeed & 0x407c | ~0x407c & tableSeed);
		int[] tableCodes = new int[30];
		StringCursor tableCursor = new StringCursor("");
		int tableLength = 0;
		while (tableCursor.hasNext()) {
			int code = tableCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			short entry = KeyTable.keys[tableLength % KeyTable.keys.length];
			// offset is twice the key plus the position, and mask is the KeyTable entry XOR that
			// offset.
			int offset = (tableKey & tableKey) + (tableKey | tableKey) + tableLength;
			int mask = ~entry & offset | ~offset & entry;
			tableCodes[tableLength] = mapper.getValueAt((mask & index) + (index | mask));
			tableLength = (tableLength | 1) + (tableLength & 1);
		}
		tableText = new String(tableCodes, 0, tableLength);
		short mixedBase = (short) (LazyKeyHolder.getKey() ^ 0x4681);
		int mixedSeed = LazyKeyHolder.getKey();
		short mixedStep = (short) (~mixedSeed & 0x7dce | ~0x7dce & mixedSeed);
		int[] mixedCodes = new int[11];
		StringCursor mixedCursor = new StringCursor("");
		int mixedLength = 0;
		while (mixedCursor.hasNext()) {
			int code = mixedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// Subtracts (position * step) XOR base from each index, grouped by explicit
			// parentheses.
			mixedCodes[mixedLength] = mapper.getValueAt(mapper.getIndexOf(code) - (mixedLength * mixedStep ^ mixedBase));
			int carry = 1;
			while (carry != 0) {
				int sum = mixedLength ^ carry;
				carry = (mixedLength & carry) << 1;
				mixedLength = sum;
			}
		}
		mixedText = new String(mixedCodes, 0, mixedLength);
		int summedSeed = LazyKeyHolder.getKey();
		int summedMask = (~summedSeed | 0x1b10cea) & (0xfe4ef315 | summedSeed);
		int summedShiftSeed = LazyKeyHolder.getKey();
		// The reduced form of this expression is the mask XOR the second key reading.
		short summedKey = (short) ((~summedMask | ~summedShiftSeed) & (summedShiftSeed | summedMask));
		int[] summedCodes = new int[39];
		StringCursor summedCursor = new StringCursor("");
		int summedLength = 0;
		while (summedCursor.hasNext()) {
			int code = summedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			int twice = (summedKey & summedKey) + (summedKey | summedKey);
			// The index is moved forward by twice the key plus the position.
			summedCodes[summedLength] = mapper.getValueAt((twice & summedLength) + (twice | summedLength) + index);
			int carry = 1;
			while (carry != 0) {
				int sum = summedLength ^ carry;
				carry = (summedLength & carry) << 1;
				summedLength = sum;
			}
		}
		summedText = new String(summedCodes, 0, summedLength);
		int literalSeed = LazyKeyHolder.getKey();
		// Built in one call to LibraryLocator.decodeLiteral with a key taken from the seed.
		literalText = LibraryLocator.decodeLiteral("", (short) ((~literalSeed | 0xffffdf60) & (literalSeed | 0x209f)));
		int balancedMask = LazyKeyHolder.getKey() ^ 0x318863b7;
		int balancedSeed = LazyKeyHolder.getKey();
		short balancedKey = (short) ((~balancedSeed | 0xffffa6ea) & (balancedSeed | 0x5915));
		// The shift combines the mask with another key reading by XOR.
		short balancedShift = (short) (balancedMask ^ LazyKeyHolder.getKey());
		int[] balancedCodes = new int[18];
		StringCursor balancedCursor = new StringCursor("");
		int balancedLength = 0;
		while (balancedCursor.hasNext()) {
			int code = balancedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			// Each index moves forward by key and position and back by shift.
			balancedCodes[balancedLength] = mapper.getValueAt(balancedKey + balancedLength + mapper.getIndexOf(code) - balancedShift);
			int carry = 1;
			while (carry != 0) {
				int sum = balancedLength ^ carry;
				carry = (balancedLength & carry) << 1;
				balancedLength = sum;
			}
		}
		balancedText = new String(balancedCodes, 0, balancedLength);
		int maskedSeed = LazyKeyHolder.getKey();
		short maskedKey = (short) (~maskedSeed & 0x4d14 | ~0x4d14 & maskedSeed);
		int[] maskedCodes = new int[28];
		StringCursor maskedCursor = new StringCursor("");
		int maskedLength = 0;
		while (maskedCursor.hasNext()) {
			int code = maskedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			short entry = KeyTable.keys[maskedLength % KeyTable.keys.length];
			// offset is the key plus the position, and the XOR with the KeyTable entry is
			// subtracted from the index.
			int offset = (maskedKey & maskedLength) + (maskedKey | maskedLength);
			maskedCodes[maskedLength] = mapper.getValueAt(index - ((~entry | ~offset) & (entry | offset)));
			int carry = 1;
			while (carry != 0) {
				int sum = maskedLength ^ carry;
				carry = (maskedLength & carry) << 1;
				maskedLength = sum;
			}
		}
		maskedText = new String(maskedCodes, 0, maskedLength);
		// Built in one call to LibraryLocator.decodeLiteral.
		labelText = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x526b));
		// The key XORs a key reading, a constant and a second key reading.
		short carriedKey = (short) (LazyKeyHolder.getKey() ^ 0x1d5200df ^ LazyKeyHolder.getKey());
		int[] carriedCodes = new int[27];
		StringCursor carriedCursor = new StringCursor("");
		int carriedLength = 0;
		while (carriedCursor.hasNext()) {
			int code = carriedCursor.next();
			FlagsMapper mapper = FlagsMapper.forFlags(code);
			int index = mapper.getIndexOf(code);
			int addend = carriedKey;
			// The carry loop adds the key to itself, so doubled ends as twice the key.
			int doubled = addend;
			while (addend != 0) {
				int sum = doubled ^ addend;
				addend = (addend & doubled) << 1;
				doubled = sum;
			}
			// total is three times the key plus the position before the index is added.
			int total = doubled + carriedKey + carriedLength;
			// Adds the index into total with the carry loop; the loop drives index to zero, so it
			// is not read afterwards.
			while (index != 0) {
				int sum = total ^ index;
				index = (index & total) << 1;
				total = sum;
			}
			carriedCodes[carriedLength] = mapper.getValueAt(total);
			// Advances the position by one through the (l | 1) + (l & 1) identity.
			carriedLength = (carriedLength | 1) + (carriedLength & 1);
		}
		// The last constant is built once the cursor has no more codes; every field is set by the
		// time the static initializer ends.
		carriedText = new String(carriedCodes, 0, carriedLength);
	}

}
