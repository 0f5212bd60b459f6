/*
 * Builds an Enumeration of class names by reflection. It loads a class, finds one of two field
 * names decoded at runtime, reads that field as a map, and collects the canonical name of the
 * declaring class of each Member key. Both constructors go through populateFromClass, which fills
 * names and only then creates iterator. nextElement and hasMoreElements just walk that list, and
 * calling populateFromClass again replaces both fields.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Lists the canonical names of the declaring classes of the members kept as keys
 * in a static map field of the given class.
 */
public class ClassFieldEnumeration implements Enumeration{

    public ArrayList<String> names;
    public Iterator<String> iterator;

    public ClassFieldEnumeration() throws IllegalArgumentException, IllegalStateException{
        int key = LazyKeyHolder.getKey();
        int mixed = (~key | 0xc7ec88b0) & (0x3813774f | key);
        int key1 = LazyKeyHolder.getKey();
        int key2 = LazyKeyHolder.getKey();
        // The no-argument form decodes the class name itself; the two short arguments reduce to
        // mixed XOR key1 and key2 XOR 0x3307.
        populateFromClass(NativeUtils.decodeString("",
                (short) ((~mixed | ~key1) & (key1 | mixed)), (short) (~key2 & 0x3307 | ~0x3307 & key2)));
    }

    public ClassFieldEnumeration(String className) throws IllegalArgumentException, IllegalStateException{
        populateFromClass(className);
    }

    @Override
    public String nextElement() {
        return iterator.next();
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    public void populateFromClass(String className) throws IllegalArgumentException, IllegalStateException {
        // names is recreated before loading, so a missing class still leaves a valid, empty
        // iterator.
        names = new ArrayList<>();
        Class<?> clazz;
        try{
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // a missing class leaves the enumeration empty
            iterator = names.iterator();
            return;
        } catch (Exception e) {
            // Any other exception from loading is rethrown as IllegalStateException with only its
            // message; the original cause is not attached.
            throw new IllegalStateException(e.getMessage());
        }
        // decode the name of the field holding the map
        int key = LazyKeyHolder.getKey();
        short base = (short) ((~key | 0xffffc842) & (key | 0x37bd));
        short step = (short) (LazyKeyHolder.getKey() ^ 0x2df3);
        int[] codePoints = new int[22];
        StringCursor reader = new StringCursor("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            FlagsMapper codec = FlagsMapper.forFlags(codePoint);
            int code = codec.getIndexOf(codePoint);
            short salt = KeyTable.values[length % KeyTable.values.length];
            int product = length * step;
            // The bit expression equals product + base, so shift grows linearly with the position.
            int shift = (product & base) + (product | base);
            // (~salt | ~shift) & (salt | shift) is salt XOR shift, subtracted from the codec index
            // before mapping back to a code point.
            codePoints[length] = codec.getValueAt(code - ((~salt | ~shift) & (salt | shift)));
            // This adds one to length for either parity: 4 gives 5 + 0, 5 gives 5 + 1.
            length = (length | 1) + (length & 1);
        }
        String desiredFieldName = new String(codePoints, 0, length);
        Field field = null;
        try {
            field = clazz.getDeclaredField(desiredFieldName);
        } catch (NoSuchFieldException e) {
            // fall back to the alternative field name below
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        // Reached only after NoSuchFieldException on the first name; if the second name is also
        // absent, the exception carries no message.
        if (field == null) {
            String fallbackFieldName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x410f));
            try {
                field = clazz.getDeclaredField(fallbackFieldName);
            } catch (NoSuchFieldException e2) {
                throw new IllegalStateException();
            } catch (Exception e2) {
                throw new IllegalStateException(e2.getMessage());
            }
        }
        try {
            field.setAccessible(true);
            // For a static field the argument to get is ignored. Keys that are not Member
            // instances raise ClassCastException, which surfaces as IllegalStateException. Order
            // follows the map's key-set iteration, and duplicate declaring classes are kept.
            for (Member member : (Set<Member>) ((Map) field.get(field)).keySet()) {
                // getCanonicalName returns null for local and anonymous classes, so names may hold
                // null entries.
                String canonicalName = member.getDeclaringClass().getCanonicalName();
                names.add(canonicalName);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        iterator = names.iterator();
    }

}
