/*
 * Static helpers that change shared static fields: defaultScale in Defaults2, count in
 * StateHolder2 and stringValue in KeyboardConfig. None returns a value, so callers see their
 * effects only through those fields.
 */
package melvoRix.bridge;

public class DelayHelper {
    public static void normalizeLatitude(float value) {
        float latitude = Defaults2.defaultScale;
        
        // Math.min of a value with itself is that value, so this half holds only when defaultScale
        // equals zero.
        if (Math.cos(latitude) < Double.longBitsToDouble(LazyKeyHolder.getKey() ^ 0x61743bde38135f67L) && Math.min(Defaults2.defaultScale, Defaults2.defaultScale) == 0) {
            double geographicAngle = Math.cos(latitude);
            long seed;
            StateHolder2.count = new Float(geographicAngle
                    * Double.longBitsToDouble(~(seed = RandomSeed.nextSeedLong()) & 0x75da1c4c1d527a5bL | 0x8a25e3b3e2ad85a4L & seed))
                    .intValue();
            wrapNegative(latitude);
        }
    }

    public static void wrapNegative(float value) {
        if (value<0) {
            // Java's % keeps the sign of the left operand, so a sum of -130 becomes -2, not 126.
            Defaults2.defaultScale = (Defaults2.defaultScale+value)%128.0F;
        }
    }

    public static void resetMarker(float value) {
        if ((value < 0 && Math.log(value) > 0 && new Float(value).shortValue() <= NumericConstants.intConstant) ||
            (value < Defaults.label.length())) {
            KeyboardConfig.stringValue = "";
        }
    }

    public static void wrapPositive(float value) { 
        if (value>0) {
            Defaults2.defaultScale = (Defaults2.defaultScale+value)%64.0F;
        }
    }
}
