/*
 * Script library exposing one method, whose name and namespace are built at run time by the
 * decoding helpers. The static block fills methodNames with that single name, getMethods hands it
 * out, and execute shows the ToastWidget passed as the first argument when the called name
 * matches. Any other name is ignored.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

public class WidgetMethodsLibrary extends JSLibrary{

    private static final String name;
    /**
     * Holds exactly one entry, built in the static block; getMethods returns this same array.
     */
    public static final String[] methodNames;
    
    static {
		name = NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x5f4f), (short) (SeedGenerator.getSeedInt() ^ 0x317e));
		short localInt = (short) (LazyKeyHolder.getKey() ^ 0x3e31);
		short localInt1 = (short) (LazyKeyHolder.getKey() ^ 0x29cb);
		int[] localObject = new int[4];
		StringCursor localStringCursor = new StringCursor("");
		int i = 0;
		while (localStringCursor.hasNext()) {
			int j = localStringCursor.next();
			FlagsMapper localObject2 = FlagsMapper.forFlags(j);
			localObject[i] = localObject2.getValueAt(
					localObject2.getIndexOf(j)
							- (KeyTable.values[i % KeyTable.values.length] ^ i * localInt1 + localInt));
			i++;
		}
		methodNames = new String[] { new String(localObject, 0, i) };
	}


	/**
	 * Calls show on the widget passed as the first argument; always returns null.
	 */

	@Override
	public Object[] execute(String methodName, Object[] arguments) {
		// A non-matching name does nothing; on a match, arguments[0] must exist and be a
		// ToastWidget, or the cast or index throws.
		if (Objects.
				equals(methodName.intern(),
						LibraryLocator.decodeLiteral("", 
								(short) (RandomIntSource.nextRandomInt() ^ 0xffffc09c)))) {
			((ToastWidget) arguments[0]).show();
		}

		return null;
	}


	@Override
	public String[] getMethods() {
		return methodNames;
	}


	@Override
	public String getNameSpace() {
		// The namespace is decoded afresh on each call rather than cached.
		return AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey() ^ 0x49c6),
				(short) (LazyKeyHolder.getKey() ^ 0x167));
	}
}
