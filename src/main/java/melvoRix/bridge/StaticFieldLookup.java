/*
 * Reads a static field by reflection, taking the class and field names from decoded literals, and
 * returns it cast to ConfigHolder. Any failure in the lookup or the read is swallowed and gives
 * null. The cast sits outside the try, so a field of another type throws ClassCastException to the
 * caller.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

public class StaticFieldLookup {
	public static ConfigHolder getStaticInstance() {
        String className = LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x6875)); 
        int val1 = RandomIntSource.nextRandomInt() ^ 0x1e134219;
        int val2 = RandomIntSource.nextRandomInt();
        String fieldName = LibraryLocator.decodeLiteral("", (short)((~val1 | ~val2) & (val2 | val1))); 
        Object result = null;

        try {
            Class klass = Class.forName(className);
            Field field = klass.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(null);
        } catch (Throwable t) {}
        return (ConfigHolder) result;
    }
}
