/*
 * Stores a size as one long: the bits of a double with a two-bit unit code at bits 28 and 29 (mask
 * 0x30000000; px 1, percent 2, dp 3, 0 for none). parseSize and toSizeValue build these values.
 * resolveSize turns them into pixels. The bit pattern of Double.NaN marks input that could not be
 * read. Packing overwrites two low mantissa bits. Rounded whole numbers of usual sizes have those
 * bits clear, but fractional percentages can shift slightly.
 */
package melvoRix.bridge;

import android.view.View;

import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.JSUndefined;
import com.solvavo.vm.LuaNil;

public class SizeUnits {
    /**
     * Unit used when a size has none; it starts as percent.
     */
    public static long defaultUnit = 536870912L;
    public static final long UNIT_AUTO = 0L;
    private static final long UNIT_SHIFT = 60L;
    public static final long UNIT_PX = 268435456L;
    public static final long UNIT_PERCENT = 536870912L;
    public static final long UNIT_DP = 805306368L;
    private static final long UNIT_MASK = 805306368L;
    /**
     * Default size of 200 tagged as px.
     */
    public static long defaultSize = packSize(Double.doubleToLongBits(200), UNIT_PX);

    public static long parseSize(Object size) {
        double val;
        if (size == JSUndefined.jsUndefined || size == JSNull.jsNull) {
            // Undefined and null come back as the NaN marker.
            return 0x7ff8_0000_0000_0000L;
        } else if (size instanceof Double) {
            val = (double) Math.round((Double) size);
            // Plain numbers are rounded (12.6 becomes 13) and stored with unit 0, so the unit is
            // chosen when the size is resolved.
            return packSize(Double.doubleToLongBits(val), 0);
        } else if (size instanceof Integer) {
            val = (double) (Integer) size;
            return packSize(Double.doubleToLongBits(val), 0);
        }
        if (size == LuaNil.nil) {
            return 0x7ff8_0000_0000_0000L;
        }
        String unitsDefinition = ((String) size).toLowerCase();

        long longVal;
        long unit;
        if (unitsDefinition.endsWith("")) {
            // The last two characters are cut off and the rest is parsed and rounded as px; text
            // that does not parse gives NaN.
            Double firstVal = (Double)CommonUtil.Yz(unitsDefinition.substring(0, unitsDefinition.length() - 2), 1);
            if (firstVal == null) {
                return 0x7ff8_0000_0000_0000L;
            }

            longVal = Double.doubleToLongBits(Double.valueOf((double)Math.round(firstVal.doubleValue())));
            unit = UNIT_PX;
        } else if (unitsDefinition.endsWith("%")) {
            Double percentVal = (Double)CommonUtil.Yz(unitsDefinition.substring(0, unitsDefinition.length() - 1), 1);
            if (percentVal == null) {
                return 0x7ff8_0000_0000_0000L;
            }

            // Percentages are not rounded, so 33.5% keeps its fraction.
            longVal = Double.doubleToLongBits(Double.valueOf(percentVal.doubleValue()));
            unit = UNIT_PERCENT;
        } else {
            if (!unitsDefinition.endsWith("")) {
                Double plainVal = (Double)CommonUtil.Yz(size, 1);
                if (plainVal == null) {
                    return 0x7ff8_0000_0000_0000L;
                }
                val = (double) Math.round(plainVal);
                return packSize(Double.doubleToLongBits(val), 0);
            }

            Double dpVal = (Double)CommonUtil.Yz(unitsDefinition.substring(0, unitsDefinition.length() - 2), 1);
            if (dpVal == null) {
                return 0x7ff8_0000_0000_0000L;
            }

            longVal = Double.doubleToLongBits(Double.valueOf((double)Math.round(dpVal.doubleValue())));
            unit = UNIT_DP;
        }

        return packSize(longVal, unit);
    }

    /**
     * The defaultUnit parameter hides the static field; it replaces unit 0. The two int extremes
     * skip decoding and come back as -1 and -2.
     */
    public static long resolveSize(long size, long defaultUnit, int parentSize) {
        if (size == 2147483647L) {
            return -1;
        } else if (size == -2147483648L) {
            return -2;
        }

        double value = Double.longBitsToDouble(valueBits(size));
        if (Double.isNaN(value)) {
            // The NaN marker is returned as a long, not as -1 or -2.
            return 0x7ff8_0000_0000_0000L;
        }

        long unit = unitBits(size);
        if (unit == 0) {
            unit = defaultUnit;
        }

        if (unit == UNIT_PX) {
            // A px-tagged value goes through SkinStyle.dpToPx after being cut to an int; dp-tagged
            // values pass through unchanged.
            value = (double) SkinStyle.dpToPx((int) value);
        } else if (unit == UNIT_PERCENT) {
            int parentDimension = View.MeasureSpec.getSize(parentSize);
            // Percent is taken of the size part of the parent MeasureSpec; for example, 50% of 600
            // is 300.
            value = value * parentDimension / 100.0;
        }

        return Math.round(value);
    }

    /**
     * Rounds a Double and tags it with the given unit; an Integer is stored exactly. NaN and any
     * other type give the NaN marker.
     */
    public static long toSizeValue(Object source, long unit) {
        double value;
        if (source instanceof Double) {
            if (Double.isNaN((Double)source)) {
                return 0x7ff8_0000_0000_0000L;
            }

            value = (double)Math.round((Double)source);
        } else {
            if (!(source instanceof Integer)) {
                return 0x7ff8_0000_0000_0000L;
            }

            value = ((Integer)source).doubleValue();
        }

        return packSize(Double.doubleToLongBits(value), unit);
    }

    private static long packSize(long valueBits, long unit) {
        return valueBits & ~UNIT_MASK | unit & UNIT_MASK;
    }

    public static long unitBits(long size) {
        return size & UNIT_MASK;
    }

    private static long valueBits(long size) {
        return size & ~UNIT_MASK;
    }
}
