/*
 * Holds one layout dimension: the raw value as given, a fallback object, a unit code and an
 * offset, plus a parsed float value and a kind code taken from the UNIT_ constants. The
 * constructor taking a float offset parses the raw value at once. The constructor taking a boolean
 * skips parsing, sets the value to 0 and stores null-like raw values as null.
 */
package melvoRix.bridge;

import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.JSUndefined;
import com.solvavo.vm.LuaNil;

/**
 * Dimension value parser: handles numbers, percentages, suffixed strings
 * and a keyword value, as well as null-like values.
 */
public class DimensionValue {
	int kind;
	Object rawValue;
	Object fallback;
	int unit;
	float value;

	public static int UNIT_DIP = 4;
	public static int UNIT_PERCENT = 3;
	public static int UNIT_EM = 2;
	public static int UNIT_AUTO = 1;
	public static int UNIT_DEFAULT = 0;
	public static int UNIT_INVALID = 255;

	float offset;

	public DimensionValue(int localUnit, Object localRawValue, Object viewCreationFlags) {
		this(localUnit, localRawValue, viewCreationFlags, 0.0f);
	}

	public DimensionValue(int localUnit, Object localRawValue, Object viewCreationFlags, float f) {
		// NaN marks that no number was parsed: null-like input and the one Double constant tested
		// in parseValue leave it NaN, while a Transform2D sets it to 0.
		value = Float.NaN;
		parseValue(localRawValue);
		// Unlike the boolean constructor, this path stores null-like raw values as given instead
		// of replacing them with null.
		this.rawValue = localRawValue;
		this.fallback = viewCreationFlags;
		this.unit = localUnit;
		this.offset = f;
	}

	public DimensionValue(int localUnit, Object localRawValue, Object viewCreationFlags, boolean alreadyEvaluated) {
		this(localUnit, localRawValue, viewCreationFlags, alreadyEvaluated, 0.0f);
	}

	@SuppressWarnings("unused")
	public DimensionValue(int localUnit, Object localRawValue, Object viewCreationFlags, boolean alreadyEvaluated,
	                      float hideDefaultIcons) {
		// No parsing happens on this path, so value stays 0 rather than NaN and kind is
		// UNIT_DEFAULT whatever the raw value holds.
		this.value = 0;
		this.kind = UNIT_DEFAULT;
		if (localRawValue != null && localRawValue != LuaNil.nil && localRawValue != JSNull.jsNull && localRawValue != JSUndefined.jsUndefined) {
			this.rawValue = localRawValue;
		} else {
			this.rawValue = null;
		}
		this.fallback = viewCreationFlags;
		this.unit = localUnit;
		this.offset = hideDefaultIcons;
	}

	/**
	 * Parses the raw value into a numeric value and a unit kind.
	 */
	private void parseValue(Object rawValue) {

		// Null-like values from either script runtime (LuaNil, JSNull, JSUndefined) give
		// UNIT_DEFAULT and leave value as the caller set it.
		if (rawValue == null || rawValue == LuaNil.nil || rawValue == JSNull.jsNull || rawValue == JSUndefined.jsUndefined) {
			this.kind = UNIT_DEFAULT;
			return;
		}
		if (rawValue instanceof Transform2D) {
			this.value = 0;
			this.kind = UNIT_DEFAULT;
			return;
		}

		if (rawValue instanceof Double) {
			if (((Double) rawValue).doubleValue() == 9.221120237041091E18) {
				this.kind = UNIT_DEFAULT;
				return;
			}
			// Doubles go through CommonUtil.Yz with argument 1 and the result is cast back to
			// Double, so Yz must return a Double for this input.
			this.value = ((Double) CommonUtil.Yz(rawValue, 1)).floatValue();
			this.kind = UNIT_DEFAULT;
			return;
		} else if (rawValue instanceof Float) {
			this.value = ((Float) rawValue).floatValue();
			this.kind = UNIT_DEFAULT;
			return;
		} else if (rawValue instanceof Integer) {
			this.value = ((Integer) rawValue).floatValue();
			this.kind = UNIT_DEFAULT;
			return;
		}
		// Any type not handled above must be a String, or the cast throws ClassCastException; the
		// text is lowercased before the keyword and suffix checks.
		String rawVal = ((String) rawValue).toLowerCase();
		int localKind = UNIT_DEFAULT;

		if (rawVal.equalsIgnoreCase("")) localKind = UNIT_AUTO;
		else if (rawVal.endsWith("")) {
			// Each suffixed branch cuts the suffix length off the end (two characters here, one
			// for the percent sign) and converts the rest with Yz; a null result leaves value at
			// the NaN set by the constructor, while kind is still assigned.
			Object obj = CommonUtil.Yz(rawVal.substring(0, rawVal.length() - 2), 1);
			if (obj != null)
				this.value = ((Double) obj).floatValue();
			localKind = UNIT_EM;
		} else if (rawVal.endsWith("%")) {
			Object obj = CommonUtil.Yz(rawVal.substring(0, rawVal.length() - 1), 1);
			if (obj != null)
				this.value = ((Double) obj).floatValue();
			localKind = UNIT_PERCENT;
		} else if (rawVal.endsWith("")) {
			Object obj = CommonUtil.Yz(rawVal.substring(0, rawVal.length() - 2), 1);
			if (obj != null)
				this.value = ((Double) obj).floatValue();
			localKind = UNIT_DIP;
		} else {
			Object obj = CommonUtil.Yz(rawVal, 1);
			if (obj != null)
				this.value = ((Double) obj).floatValue();
			localKind = UNIT_DEFAULT;
		}
		this.kind = localKind;
	}
}
