/*
 * Turns error, form, JSON and widget callbacks into APM events and hands them to ApmEventThread.
 * Every callback funnels into handle, which picks a branch from an integer code. The branch
 * returns early when APM is disabled or the validator does not track the event's flow tag.
 * Otherwise it fills the event's type, sub-type, form and widget ids and metadata, then sets the
 * validator as target before posting. A static alias table, filled once at class load, renames
 * widget method names for widget events, and handle always returns null.
 */
package melvoRix.bridge;

import android.net.Uri;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.apm.KonyAPM;
import com.solvavo.apm.KonyAPMEvent;
import com.solvavo.vm.KonyJSException;

import java.util.Hashtable;
import java.util.Objects;

import org.json.JSONObject;

public class ApmEventLogger extends AppEventListener {
	/**
	 * Tag string computed once at class load from a key derived from LazyKeyHolder.
	 */
	private static final String tag = ReflectionUtil.decodeStringWithShift("", (short) (LazyKeyHolder.getKey() ^ 0x2dca));

	/**
	 * Answers the flow-tag check in every branch and becomes the target of every posted event.
	 */
	private KonyMetricsBridge validator;

	/**
	 * Method-name alias table. Hashtable rejects null keys and values, so every entry built below
	 * must be non-null.
	 */
	private static Hashtable<String, String> aliases = new Hashtable<>(7);

	static {
		// The first two entries come from separate calls for key and value; every entry after them
		// maps a string to itself, so case 4 finds it without renaming it.
		aliases.put(LibraryLocator.decodeSequence("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb01b)), ReflectionHelper.decodeStringXor("", (short) (RandomSeed.nextSeedInt() ^ 0x2297)));
		aliases.put(ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey() ^ 0x30ef), (short) (LazyKeyHolder.getKey() ^ 0x18c4)), ReflectionHelper.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6b84)));
		String key = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x46de));
		aliases.put(key, key);

		// Each key below is decoded code point by code point
		short base = (short) (RandomSource.nextInt() ^ 0x645e);
		// Each output character is chosen by looking up the code point's index in the table
		// FlagsMapper picks for it. That index is shifted by base plus the character's position
		// minus offset, and the table value at the shifted index is used.
		short offset = (short) (RandomSource.nextInt() ^ 0x20a);
		int[] chars = new int[11];
		StringCursor reader = new StringCursor("");
		int count = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
			// Worked example: with base 10 and offset 4, the third code point (count 2) sitting at
			// index 5 reads the value at 10 + 2 + 5 - 4 = 13.
			chars[count] = shifter.getValueAt(base + count + shifter.getIndexOf(codePoint) - offset);
			count++;
		}
		// The array is only an upper bound; just the first count slots become the key.
		key = new String(chars, 0, count);
		aliases.put(key, key);

		key = IntegrityChecks.decodeStringWithKey("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff8347));
		aliases.put(key, key);

		// Same scheme with no offset term: the shift is base plus position.
		base = (short) (RandomSeed.nextSeedInt() ^ 0xb10);
		chars = new int[13];
		reader = new StringCursor("");
		count = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
			chars[count] = shifter.getValueAt(base + count + shifter.getIndexOf(codePoint));
			count++;
		}
		key = new String(chars, 0, count);
		aliases.put(key, key);

		base = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff68a);
		chars = new int[7];
		reader = new StringCursor("");
		count = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
			// Here the shift is three times base plus position.
			chars[count] = shifter.getValueAt(base + base + base + count + shifter.getIndexOf(codePoint));
			count++;
		}
		key = new String(chars, 0, count);
		aliases.put(key, key);
	}

	/**
	 * The validator is stored unchecked; a null one fails at the first hasFlowTag call.
	 */
	public ApmEventLogger(KonyMetricsBridge validator) {
		this.validator = validator;
	}

	/**
	 * Branches on the code's remainder modulo a value derived from LazyKeyHolder.getKey(),
	 * recomputed on each call. Case 1 expects a Throwable and case 2 a form id, element table and
	 * form name. Case 3 expects a form id, method name and JSONObject, and case 4 a form id,
	 * method name, view name and JSONObject. A remainder matching no case does nothing, and params
	 * are cast unchecked, so a wrong layout throws ClassCastException or
	 * ArrayIndexOutOfBoundsException.
	 */
	private Object handle(int apmEventType, Object... params) {
		short key;
		short step;
		int[] chars;
		StringCursor reader;
		int count;
		switch (apmEventType % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
			case 2:
				String formId = (String) params[0];
				Hashtable uiElements = (Hashtable) params[1];
				String formName = (String) params[2];

				// Checked before any string is built, so disabled APM exits at once.
				if (!KonyAPM.isEnabled())
					return null;

				key = (short) (LazyKeyHolder.getKey() ^ 0x4dbe);
				chars = new int[14];
				reader = new StringCursor("");
				count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
					chars[count] = shifter.getValueAt((key ^ count) + shifter.getIndexOf(codePoint));
					count++;
				}
				String type = new String(chars, 0, count);
				// Untracked flow tags stop here, before any event is obtained.
				if (!validator.hasFlowTag(type))
					return null;

				KonyAPMEvent event;

				/* Extracting form info */
				if (formId.contains(ReflectionUtil.decodeStringWithShift("", (short) (RandomSource.nextInt() ^ 0x449b)))) {

					// A caller-supplied form name is kept; otherwise it is read from a query
					// parameter of the form id parsed as a Uri, and any failure there leaves it
					// null.
					try {
						if (formName == null) {
							Uri uri = Uri.parse(formId);
							key = (short) (LazyKeyHolder.getKey() ^ 0x2ea1);
							chars = new int[9];
							reader = new StringCursor("");
							count = 0;
							while (reader.hasNext()) {
								int codePoint = reader.next();
								FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
								chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key + count));
								count++;
							}
							formName = uri.getQueryParameter(new String(chars, 0, count));
						}
					} catch (Exception e) {
						formName = null;
					}
				} else {
					// Without the marker in the form id, even a caller-supplied form name is
					// discarded and the split fallback below supplies it.
					formName = null;
				}
				if (formName == null) {
					key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffd769);
					chars = new int[2];
					reader = new StringCursor("");
					count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
						int offset = shifter.getIndexOf(codePoint);
						chars[count] = shifter.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count) + offset);
						count++;
					}
					// split treats the separator as a regular expression; [0] keeps the text
					// before its first match, or the whole id when it never matches.
					formName = formId.split(new String(chars, 0, count))[0];
				}

				event = KonyAPMEvent.obtain(type, formName);

				event.target = validator;
				ApmEventThread.postEvent(event);
				break;
			case 3:
				formId = (String) params[0];
				String jsonMethodName = (String) params[1];
				JSONObject jsonData = (JSONObject) params[2];

				if (!KonyAPM.isEnabled())
					return null;

				key = (short) (RandomSource.nextInt() ^ 0x6c3e);
				step = (short) (RandomSource.nextInt() ^ 0xefa);
				chars = new int[15];
				reader = new StringCursor("");
				count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
					chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (count * step ^ key));
					count++;
				}
				type = new String(chars, 0, count);
				if (!validator.hasFlowTag(type))
					return null;

				// Builds the marker that decides whether the form id is read as a Uri.
				key = (short) (RandomSeed.nextSeedInt() ^ 0x1c4a);
				chars = new int[9];
				reader = new StringCursor("");
				count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
					chars[count] = shifter.getValueAt(key + key + count + shifter.getIndexOf(codePoint));
					count++;
				}

				/* Extracting JSON info */
				if (formId.contains(new String(chars, 0, count))) {

					try {
						// Mirrors the form branch: an explicit method name wins, otherwise a query
						// parameter is read, and failures give null.
						if (jsonMethodName == null) {
							Uri uri = Uri.parse(formId);
							key = (short) (SeedGenerator.getSeedInt() ^ 0x756c);
							chars = new int[9];
							reader = new StringCursor("");
							count = 0;
							while (reader.hasNext()) {
								int codePoint = reader.next();
								FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
								chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key + key + key + count));
								count++;
							}
							jsonMethodName = uri.getQueryParameter(new String(chars, 0, count));
						}
					} catch (Exception e) {
						jsonMethodName = null;
					}
				} else {
					jsonMethodName = null;
				}
				if (jsonMethodName == null) {
					key = (short) (RandomSource.nextInt() ^ 0x14ed);
					step = (short) (RandomSource.nextInt() ^ 0x1dbb);
					chars = new int[2];
					reader = new StringCursor("");
					count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
						chars[count] = shifter.getValueAt(key + count + shifter.getIndexOf(codePoint) - step);
						count++;
					}
					// Same split fallback: the text before the first separator match becomes the
					// method name.
					jsonMethodName = formId.split(new String(chars, 0, count))[0];
				}

				// Fields are set one by one; metaData stays unset when jsonData is null.
				event = KonyAPMEvent.obtain();
				event.eventType = type;
				event.subEventType = jsonMethodName;
				if (jsonData != null) {
					event.metaData = jsonData.toString();
				}
				event.target = validator;
				ApmEventThread.postEvent(event);
				break;
			case 4:
				formId = (String) params[0];
				jsonMethodName = (String) params[1];
				String viewName = (String) params[2];
				JSONObject details = (JSONObject) params[3];
				if (!KonyAPM.isEnabled())
					return null;

				// jsonMethodName must not be null, since Hashtable.get throws NullPointerException
				// on a null key. An unknown name yields a null alias, and that null is what
				// hasFlowTag receives.
				String subEventType = aliases.get(jsonMethodName);
				String eventType = viewName;
				if (!validator.hasFlowTag(subEventType))
					return null;

				// Only a name found in the table is renamed to its alias.
				if (subEventType != null) {
					jsonMethodName = subEventType;
				}

				// The view name goes in as the third argument; the branches below may overwrite
				// the event's form and widget ids.
				event = KonyAPMEvent.obtain(formId, jsonMethodName, eventType);

				key = (short) (SeedGenerator.getSeedInt() ^ 0x3231);
				chars = new int[9];
				reader = new StringCursor("");
				count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
					chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (KeyTable.values[count % KeyTable.values.length] ^ key + count));
					count++;
				}
				boolean usesViewName = Objects.equals(jsonMethodName, new String(chars, 0, count));

				// Shared as the native log tag by the three logging branches below.
				key = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb1df);
				chars = new int[28];
				reader = new StringCursor("");
				count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
					chars[count] = shifter.getValueAt(key + count + shifter.getIndexOf(codePoint));
					count++;
				}
				String logTag = new String(chars, 0, count);

				// For these two names the event is tied to the view: widgetId is cleared and
				// formId takes the view name. Non-null details are logged natively at level 0 and
				// copied into metaData.
				if (usesViewName
						|| Objects.equals(jsonMethodName, LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x1f6e))))
						 {
					event.widgetId = null;
					event.formId = eventType;
					if (details != null) {

						KonyApplication.rz().logToNative(0, logTag, ProtectionUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x3548), (short) (LazyKeyHolder.getKey() ^ 0x4abb)) + details.toString());
						event.metaData = details.toString();
					}
				} else if (Objects.equals(jsonMethodName, NativeUtils.decodeString("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff94e7), (short) (RandomIntSource.nextRandomInt() ^ 0xffff8fbe)))) {
					event.widgetId = null;
					event.formId = null;
					if (details != null) {
						key = (short) (RandomSeed.nextSeedInt() ^ 0x5e5d);
						step = (short) (RandomSeed.nextSeedInt() ^ 0x4e30);
						chars = new int[45];
						reader = new StringCursor("");
						count = 0;
						while (reader.hasNext()) {
							int codePoint = reader.next();
							FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
							chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (KeyTable.values[count % KeyTable.values.length] ^ count * step + key));
							count++;
						}
						String message = new String(chars, 0, count);

						KonyApplication.rz().logToNative(0, logTag, message + details.toString());
						event.metaData = details.toString();
					}
				} else {
					// One further name keeps the caller's form id and clears the widget id. Any
					// other name leaves the ids as obtain set them and attaches no metadata.
					key = (short) (RandomSeed.nextSeedInt() ^ 0x403d);
					chars = new int[7];
					reader = new StringCursor("");
					count = 0;
					while (reader.hasNext()) {
						int codePoint = reader.next();
						FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
						chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key ^ count));
						count++;
					}
					if (Objects.equals(jsonMethodName, new String(chars, 0, count))) {
						event.widgetId = null;
						event.formId = formId;
						if (details != null) {
							key = (short) (RandomIntSource.nextRandomInt() ^ 0xffff8597);
							step = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa3ab);
							chars = new int[40];
							reader = new StringCursor("");
							count = 0;
							while (reader.hasNext()) {
								int codePoint = reader.next();
								FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
								int offset = shifter.getIndexOf(codePoint);
								chars[count] = shifter.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * step) + offset);
								count++;
							}
							String message = new String(chars, 0, count);

							KonyApplication.rz().logToNative(0, logTag, message + details.toString());
							event.metaData = details.toString();
						}
					}
				}

				event.target = validator;
				ApmEventThread.postEvent(event);
				break;
			case 1:
				Throwable throwable = (Throwable) params[0];
				// A null throwable is ignored rather than recorded.
				if (!KonyAPM.isEnabled() || throwable == null)
					return null;

				type = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x63ac), (short) (SeedGenerator.getSeedInt() ^ 0x4110));

				if (!validator.hasFlowTag(type))
					return null;

				// obtain receives the throwable's message; for a KonyJSException, subEventType is
				// also set below from the exception's message field.
				event = KonyAPMEvent.obtain(type, throwable.getMessage());

				try {
					boolean isKonyJSException = (throwable instanceof KonyJSException);

					// A plain throwable contributes only its message. A KonyJSException also adds
					// fileName, sourceLine, lineNumber and stackTrack under separate keys.
					JSONObject exceptionDetails = new JSONObject();
					String exceptionMessage = ProtectionUtils.decodeStringKeyed("", (short) (LazyKeyHolder.getKey() ^ 0x4047), (short) (LazyKeyHolder.getKey() ^ 0x5640));
					if (!isKonyJSException) {
						exceptionDetails.put(exceptionMessage, throwable.getMessage());
					} else {
						KonyJSException ex = (KonyJSException) throwable;
						event.subEventType = ex.message;
						exceptionDetails.put(exceptionMessage, ex.message);
						key = (short) (LazyKeyHolder.getKey() ^ 0x2258);
						chars = new int[7];
						reader = new StringCursor("");
						count = 0;
						while (reader.hasNext()) {
							int codePoint = reader.next();
							FlagsMapper shifter = FlagsMapper.forFlags(codePoint);
							chars[count] = shifter.getValueAt(shifter.getIndexOf(codePoint) - (key ^ count));
							count++;
						}
						exceptionDetails.put(new String(chars, 0, count), ex.fileName);
						exceptionDetails.put(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x7114), (short) (SeedGenerator.getSeedInt() ^ 0x6812)), ex.sourceLine);
						exceptionDetails.put(ProtectionUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x4ef8), (short) (SeedGenerator.getSeedInt() ^ 0x54e8)), ex.lineNumber);
						exceptionDetails.put(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x7457), (short) (LazyKeyHolder.getKey() ^ 0x4c72)), ex.stackTrack);
					}
					event.metaData = exceptionDetails.toString();
					event.target = validator;
					ApmEventThread.postEvent(event);
				} catch (Exception e) {

					// Failures while building the JSON are logged natively at level 2 with the
					// stack trace, and the event is then never posted.
					KonyApplication.rz().logToNative(2, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x19d2), (short) (LazyKeyHolder.getKey() ^ 0x51b)), Log.getStackTraceString(e));
				}
				break;
		}
		return null;
	}

	/**
	 * Lets a caller pass a raw code and arguments straight to handle, bypassing the typed
	 * callbacks.
	 */
	public Object dispatch(int whichOne, Object... args) {
		return handle(whichOne, args);
	}

	@Override
	public void onError(Throwable throwable) {
		handle(345386, throwable);
	}

	/**
	 * Code 2 reaches case 2 whenever the divisor's magnitude exceeds 2, since 2 % d is then 2. The
	 * other callbacks pass larger codes that reach their case only through the key-derived
	 * modulus.
	 */
	@Override
	public void onFormEvent(String formId, Hashtable uiElements, String formName) {
		handle(2, formId, uiElements, formName);
	}

	@Override
	public void onJsonEvent(String formId, String jsonMethodName, JSONObject jsonData) {
		handle(489728, formId, jsonMethodName, jsonData);
	}

	@Override
	public void onWidgetEvent(String formId, String jsonMethodName, String viewName, JSONObject details) {
		handle(458799, formId, jsonMethodName, viewName, details);
	}
}
