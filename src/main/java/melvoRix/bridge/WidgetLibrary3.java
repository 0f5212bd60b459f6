/*
 * Exposes image operations to the script runtime as a JSLibrary. createInstance wraps the first
 * script argument in an ImageCallbackHelper, chosen by its runtime type. execute takes such a
 * helper as its first argument and dispatches on the function name to size queries, byte export,
 * crop, scale, compress, gallery save or rotate, logging each step through logToNative. getMethods
 * returns a name table that the static initializer builds once. getNameSpace rebuilds its name on
 * every call. Every literal is produced at run time from encoded text and keys derived from
 * LazyKeyHolder.getKey(), so the static initializer must finish before any name is available.
 */
package melvoRix.bridge;

import android.graphics.Bitmap;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.io.RawBytes;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;
import java.util.Vector;

public class WidgetLibrary3 extends JSLibrary {

	/**
	 * Set once during class initialisation and fixed afterwards; none of the methods below read
	 * them.
	 */
	private static final String textA;
	private static final String textB;
	private static final String textC;
	private static final String textD;
	private static final String textE;
	private static final String textF;
	private static final String textG;
	private static final String textH;
	private static final String textI;

	/**
	 * getMethods returns this array as is, in this fixed order: first, second and third, then the
	 * fourth loop result, two NativeUtils results, seventh and eighth.
	 */
	private static final String[] methodNames;

	static {
		// Each loop decodes an obfuscated literal one character at a time
		short key = (short) (LazyKeyHolder.getKey() ^ 0xffffccd6);
		short key2 = (short) (LazyKeyHolder.getKey() ^ 0xffffddfd);
		// count indexes this buffer, so the source must yield at most 19 characters or the write
		// throws ArrayIndexOutOfBoundsException.
		int[] codes = new int[19];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		while (cursor.hasNext()) {
			int ch = cursor.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			// The offset mixes both keys, the position and the character's own index, so the same
			// input character gives different outputs at different positions.
			codes[count] = glyph.getValueAt(key + count + glyph.getIndexOf(ch) + key2);
			count++;
		}
		// Only the filled prefix of the buffer, count entries long, becomes the string.
		textA = new String(codes, 0, count);
		textB = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5364));
		textC = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6a27));
		textD = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2a21));
		textE = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x62fb));
		textF = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x581e), (short) (LazyKeyHolder.getKey() ^ 0x33bb));
		textG = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4198));
		textH = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff9255));
		textI = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xbdb), (short) (LazyKeyHolder.getKey() ^ 0x4844));
		// seventhMethod and eighthMethod are decoded before the first entries, but the array built
		// at the end fixes their order in methodNames.
		String seventhMethod = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x6ec2));
		short key3 = (short) (LazyKeyHolder.getKey() ^ 0xffffafab);
		int[] codes3 = new int[6];
		StringCursor cursor3 = new StringCursor("");
		int count3 = 0;
		while (cursor3.hasNext()) {
			int ch = cursor3.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			codes3[count3] = glyph.getValueAt(key3 + count3 + glyph.getIndexOf(ch));
			count3++;
		}
		String eighthMethod = new String(codes3, 0, count3);
		short key4 = (short) (LazyKeyHolder.getKey() ^ 0xffff8f28);
		int[] codes4 = new int[18];
		StringCursor cursor4 = new StringCursor("");
		int count4 = 0;
		while (cursor4.hasNext()) {
			int ch = cursor4.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			// key4 is added three times, and the offset grows by one per position.
			codes4[count4] = glyph.getValueAt(key4 + key4 + key4 + count4 + glyph.getIndexOf(ch));
			count4++;
		}
		String firstMethod = new String(codes4, 0, count4);
		String secondMethod = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffa3b9),
				(short) (LazyKeyHolder.getKey() ^ 0xffffa9f3));
		short key5 = (short) (LazyKeyHolder.getKey() ^ 0x4c8b);
		short key6 = (short) (LazyKeyHolder.getKey() ^ 0x448b);
		int[] codes5 = new int[14];
		StringCursor cursor5 = new StringCursor("");
		int count5 = 0;
		while (cursor5.hasNext()) {
			int ch = cursor5.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			// By Java precedence, count5 * key6 + key5 is computed before the XOR with the cycling
			// KeyTable entry. For count5 = 2 the offset is values[2 % length] ^ (2 * key6 + key5),
			// and it is subtracted from the character's index.
			codes5[count5] = glyph.getValueAt(glyph.getIndexOf(ch) - (KeyTable.values[count5 % KeyTable.values.length] ^ count5 * key6 + key5));
			count5++;
		}
		String thirdMethod = new String(codes5, 0, count5);
		short key7 = (short) (LazyKeyHolder.getKey() ^ 0x3577);
		int[] codes6 = new int[10];
		StringCursor cursor6 = new StringCursor("");
		int count6 = 0;
		while (cursor6.hasNext()) {
			int ch = cursor6.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			// The offset is key7 XORed with the position, so it changes in its low bits from one
			// character to the next.
			codes6[count6] = glyph.getValueAt(glyph.getIndexOf(ch) - (key7 ^ count6));
			count6++;
		}
		methodNames = new String[]{firstMethod, secondMethod, thirdMethod, new String(codes6, 0, count6),
				NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x1f47), (short) (LazyKeyHolder.getKey() ^ 0x4e39)),
				NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x285), (short) (LazyKeyHolder.getKey() ^ 0x79c7)),
				seventhMethod, eighthMethod};
	}

	private void applyBounds(ImageCallbackHelper image, LuaTable args) {
		// Reads the array part of the table and needs at least four Double entries. Fewer entries
		// throw from Vector.get, and non-Double entries throw ClassCastException.
		Vector data = args.list;
		// intValue truncates toward zero; for example 10.9 becomes 10.
		int left = ((Double) data.get(0)).intValue();
		int top = ((Double) data.get(1)).intValue();
		int width = ((Double) data.get(2)).intValue();
		int height = ((Double) data.get(3)).intValue();
		// The four values go to crop in this order: left, top, width, height.
		image.crop(left, top, width, height);
	}

	@Override
	public Object createInstance(Object[] args, long cid) {
		// funcType is built before any argument check because it is the function name in every
		// LuaError this method throws.
		short key = (short) (LazyKeyHolder.getKey() ^ 0x55cc);
		short step = (short) (LazyKeyHolder.getKey() ^ 0x5b28);
		int[] codes = new int[5];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		while (cursor.hasNext()) {
			int ch = cursor.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			codes[count] = glyph.getValueAt((count * step ^ key) + glyph.getIndexOf(ch));
			count++;
		}
		String funcType = new String(codes, 0, count);
		// A missing or empty argument array raises error 100. Every other rejection below uses
		// 101.
		if ((args == null) || (args.length == 0)) {
			String errMessage = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4eb5));
			throw new LuaError(100, funcType, errMessage);
		}
		Object arg = args[0];
		// Types are tested in this order: RawBytes, String, an existing ImageCallbackHelper,
		// LuaWidget, Bitmap. Each match gets its own constructor together with cid.
		if (arg instanceof RawBytes) {
			return new ImageCallbackHelper((RawBytes) arg, cid);
		} else if (arg instanceof String) {
			return new ImageCallbackHelper((String) arg, cid);
		} else if (arg instanceof ImageCallbackHelper) {
			return new ImageCallbackHelper((ImageCallbackHelper) arg, cid);
		} else if (arg instanceof LuaWidget) {
			// For a widget, the optional second argument selects scaling. A null or LuaNil second
			// argument counts as absent.
			if (args.length > 1) {
				Object scaleArg = args[1];
				if ((scaleArg != null) && (scaleArg != LuaNil.nil)) {
					Object scaledBoolean = CommonUtil.Yz(args[1], 0);
					// A null conversion result counts as an invalid second argument and raises
					// error 101 with the message built below.
					if (scaledBoolean != null) {
						boolean scaled = (Boolean) scaledBoolean;
						// Only true uses the scaling constructor. false builds the same helper as
						// when no second argument is given.
						if (scaled) {
							return new ImageCallbackHelper((LuaWidget) arg, scaled, cid);
						}
						return new ImageCallbackHelper((LuaWidget) arg, cid);
					} else {
						short errKey = (short) (LazyKeyHolder.getKey() ^ 0x27f4);
						short errKey2 = (short) (LazyKeyHolder.getKey() ^ 0x1e49);
						int[] errCodes = new int[94];
						StringCursor errCursor = new StringCursor("");
						int errCount = 0;
						while (errCursor.hasNext()) {
							int ch = errCursor.next();
							FlagsMapper glyph = FlagsMapper.forFlags(ch);
							errCodes[errCount] = glyph.getValueAt(errKey + errCount + glyph.getIndexOf(ch) + errKey2);
							errCount++;
						}
						String errMessage = new String(errCodes, 0, errCount);
						throw new LuaError(101, funcType, errMessage);
					}
				}
			}
			return new ImageCallbackHelper((LuaWidget) arg, cid);
		} else if (arg instanceof Bitmap) {
			return new ImageCallbackHelper((Bitmap) arg, cid);
		}
		// Any first argument outside the five handled types raises error 101.
		String message = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff869b));
		throw new LuaError(101, funcType, message);
	}

	@Override
	public Object[] execute(String functionType, Object[] args) {
		Object retVal = null;
		ImageCallbackHelper image = null;

		short key = (short) (LazyKeyHolder.getKey() ^ 0x5e77);
		int[] codes = new int[23];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		while (cursor.hasNext()) {
			int ch = cursor.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			codes[count] = glyph.getValueAt(glyph.getIndexOf(ch) - (key + count));
			count++;
		}
		// The entry log line is the decoded prefix followed by the requested function name.
		String temp = new String(codes, 0, count) + functionType;
		short tagKey = (short) (LazyKeyHolder.getKey() ^ 0x2bb3);
		int[] tagCodes = new int[10];
		StringCursor tagCursor = new StringCursor("");
		int tagCount = 0;
		while (tagCursor.hasNext()) {
			int ch = tagCursor.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			int code = glyph.getIndexOf(ch);
			tagCodes[tagCount] = glyph.getValueAt((KeyTable.values[tagCount % KeyTable.values.length] ^ tagKey + tagKey + tagCount) + code);
			tagCount++;
		}
		String tag = new String(tagCodes, 0, tagCount);
		// Entry is logged before any argument is checked, so calls that fail still leave this
		// record.
		KonyApplication.rz().logToNative(1, tag, temp);

		if ((args == null) || (args.length == 0)) {
			image = null;
		} else {
			// The first argument is cast without a type check, so a non-helper value throws
			// ClassCastException here.
			image = (ImageCallbackHelper) args[0];
		}

		// data prefixes every completion log below, so each log line joins data with the function
		// name.
		String data = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2dca),
				(short) (LazyKeyHolder.getKey() ^ 0x130e));

		// Without an image, the call logs a message with a suffix and returns null without
		// dispatching.
		if (image == null) {
			short suffixKey = (short) (LazyKeyHolder.getKey() ^ 0x4b2a);
			int[] suffixCodes = new int[22];
			StringCursor suffixCursor = new StringCursor("");
			int suffixCount = 0;
			while (suffixCursor.hasNext()) {
				int ch = suffixCursor.next();
				FlagsMapper glyph = FlagsMapper.forFlags(ch);
				suffixCodes[suffixCount] = glyph.getValueAt(suffixKey + suffixKey + suffixCount + glyph.getIndexOf(ch));
				suffixCount++;
			}
			temp = data + functionType + new String(suffixCodes, 0, suffixCount);
			KonyApplication.rz().logToNative(1, tag, temp);
		} else {
			functionType = functionType.intern();
			if (Objects.equals(functionType, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x4fe1)))) {
				// -1 is passed to toRawBytes when no second argument is given. A given one must be
				// a Double; for example 2.0 becomes 2.
				int variation = -1; // default
				if (args.length > 1) {
					Object variationType = args[1];
					variation = ((Double) variationType).intValue();
				}

				retVal = image.toRawBytes(variation);
				temp = data + functionType;
				KonyApplication.rz().logToNative(1, tag, temp);
			} else if (Objects.equals(functionType,
					NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x142c), (short) (LazyKeyHolder.getKey() ^ 0x731d)))) {
				int width = image.getWidth();
				// Width and height are returned as Double, the number type this class expects for
				// script numbers elsewhere.
				retVal = new Double(width);
				temp = data + functionType;
				KonyApplication.rz().logToNative(1, tag, temp);
			} else {
				short key3 = (short) (LazyKeyHolder.getKey() ^ 0x28a9);
				int[] codes3 = new int[14];
				StringCursor cursor3 = new StringCursor("");
				int count3 = 0;
				while (cursor3.hasNext()) {
					int ch = cursor3.next();
					FlagsMapper glyph = FlagsMapper.forFlags(ch);
					codes3[count3] = glyph.getValueAt(glyph.getIndexOf(ch) - (KeyTable.values[count3 % KeyTable.values.length] ^ key3 + count3));
					count3++;
				}
				// Each function name is decoded only when the earlier comparisons fail, so the
				// cost grows with the depth of the branch.
				if (Objects.equals(functionType, new String(codes3, 0, count3))) {
					int height = image.getHeight();
					retVal = new Double(height);
					temp = data + functionType;
					KonyApplication.rz().logToNative(1, tag, temp);
				} else {
					short key4 = (short) (LazyKeyHolder.getKey() ^ 0x3e01);
					int[] codes4 = new int[10];
					StringCursor cursor4 = new StringCursor("");
					int count4 = 0;
					while (cursor4.hasNext()) {
						int ch = cursor4.next();
						FlagsMapper glyph = FlagsMapper.forFlags(ch);
						codes4[count4] = glyph.getValueAt(key4 + count4 + glyph.getIndexOf(ch));
						count4++;
					}
					if (Objects.equals(functionType, new String(codes4, 0, count4))) {
						// This branch needs a LuaTable at args[1]; the table's layout is checked
						// in applyBounds. It sets no return value.
						Object obj = args[1];
						LuaTable obj1 = ((LuaTable) obj);
						applyBounds(image, obj1);
						temp = data + functionType;
						KonyApplication.rz().logToNative(1, tag, temp);
					} else {
						short key5 = (short) (LazyKeyHolder.getKey() ^ 0x5fe9);
						int[] codes5 = new int[5];
						StringCursor cursor5 = new StringCursor("");
						int count5 = 0;
						while (cursor5.hasNext()) {
							int ch = cursor5.next();
							FlagsMapper glyph = FlagsMapper.forFlags(ch);
							codes5[count5] = glyph.getValueAt(key5 + key5 + key5 + count5 + glyph.getIndexOf(ch));
							count5++;
						}
						if (Objects.equals(functionType, new String(codes5, 0, count5))) {
							Object level = args[1];
							// The script's Double is narrowed to float before scaling, so, for
							// example, 1.5 reaches scale as 1.5f.
							float level1 = ((Double) level).floatValue();
							image.scale(level1);
							temp = data + functionType;
							KonyApplication.rz().logToNative(1, tag, temp);
						} else if (Objects.equals(functionType,
								NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffff99be), (short) (LazyKeyHolder.getKey() ^ 0xffffc5e2)))) {
							Object obj1 = args[1];
							float value = ((Double) obj1).floatValue();
							// The first compress argument is fixed at 1; only the second, taken
							// from the script, varies.
							image.compress(1, value);
							temp = data + functionType;
							KonyApplication.rz().logToNative(1, tag, temp);
						} else if (Objects.equals(functionType,
								NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xa56), (short) (LazyKeyHolder.getKey() ^ 0x4f5c)))) {
							// The second argument is optional here, and null is passed when it is
							// missing.
							if (args.length > 1) {
								image.writeToMediaGallery(args[1]);
							} else {
								image.writeToMediaGallery(null);
							}
							temp = data + functionType;
							KonyApplication.rz().logToNative(1, tag, temp);
						} else {
							short key6 = (short) (LazyKeyHolder.getKey() ^ 0x79b);
							int[] codes6 = new int[6];
							StringCursor cursor6 = new StringCursor("");
							int count6 = 0;
							while (cursor6.hasNext()) {
								int ch = cursor6.next();
								FlagsMapper glyph = FlagsMapper.forFlags(ch);
								codes6[count6] = glyph.getValueAt(glyph.getIndexOf(ch) - (key6 ^ count6));
								count6++;
							}
							if (Objects.equals(functionType, new String(codes6, 0, count6))) {
								// rotate receives the whole argument array, helper included, and
								// reads its own parameters from it.
								image.rotate(args);
								temp = data + functionType;
								KonyApplication.rz().logToNative(1, tag, temp);
							}
						}
					}
				}
			}

			// Only the byte-export, width and height branches set retVal. Every other branch, an
			// unknown name or a null from toRawBytes returns null.
			if (retVal != null) {
				return new Object[]{retVal};
			}
		}
		return null;
	}

	@Override
	public String[] getMethods() {
		return methodNames;
	}

	@Override
	public String getNameSpace() {
		short key = (short) (LazyKeyHolder.getKey() ^ 0xffffe073);
		short step = (short) (LazyKeyHolder.getKey() ^ 0xffff82e4);
		int[] codes = new int[10];
		StringCursor cursor = new StringCursor("");
		int count = 0;
		while (cursor.hasNext()) {
			int ch = cursor.next();
			FlagsMapper glyph = FlagsMapper.forFlags(ch);
			int code = glyph.getIndexOf(ch);
			// By precedence, key + key + count * step is summed before the XOR with the cycling
			// KeyTable entry, and the result is added to the character's index.
			codes[count] = glyph.getValueAt((KeyTable.values[count % KeyTable.values.length] ^ key + key + count * step) + code);
			count++;
		}
		return new String(codes, 0, count);
	}

}
