/*
 * Forwards script calls to one Library made by NativeLibraryBridge.createRkLibrary and shared by
 * all instances through a static field. The first constructor call creates the delegate, and later
 * constructions reuse it. execute interns the method name and passes it with the parameters to
 * that delegate, so some instance must have been constructed before execute runs. prefix is built
 * once at class load, while getNameSpace builds its string on each call.
 */
package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;

public class DelegatingLibrary2 extends JSLibrary {
	public static final String prefix;
	private static Library delegate;

    static {
    	int baseKey = RandomIntSource.nextRandomInt() ^ 0xe1ecf1a0;
    	int firstSeed = RandomSeed.nextSeedInt();
    	// offset is firstSeed XOR 0x67df, written with masks so that a bit is set where exactly
    	// one of the two has it. step on the next lines is formed the same way from baseKey and
    	// secondSeed.
    	short offset = (short) (~firstSeed & 0x67df | ~0x67df & firstSeed);
    	int secondSeed = RandomSeed.nextSeedInt();
    	short step = (short) (baseKey & ~secondSeed | ~baseKey & secondSeed);
    	int[] codes = new int[15];
    	StringCursor sb = new StringCursor("");
		int idx = 0;
		while (sb.hasNext()){
			 int epsilon = sb.nextCode();
			 FlagsMapper theta = FlagsMapper.forFlags(epsilon);
			 int value = theta.getIndexOf(epsilon);
			 // The table key cycles through KeyTable.values by position. For example, with step 5
			 // and offset 2, position 3 gives positionKey 17, which is then combined with that
			 // table key.
			 short tableKey = KeyTable.values[idx % KeyTable.values.length];
			 int positionKey = idx * step + offset;
			 // XOR of both keys written with AND/OR/NOT
			 codes[idx] = theta.getValueAt(value - ((~tableKey | ~positionKey) & (tableKey | positionKey)));
			 idx++;
		}
		prefix = new String(codes, 0, idx);
    }
    public DelegatingLibrary2() {
		// Only the first construction creates the delegate; later ones leave it in place.
		if (delegate != null) return;

		delegate = NativeLibraryBridge.createRkLibrary();
	}
	@Override
	public String getNameSpace() {

		short nameKey = (short) (RandomSource.nextInt() ^ 0x6bf1);
		int[] codes = new int[18];
		StringCursor sb = new StringCursor("");
		int idx = 0;
		 while (sb.hasNext()) {
			int epsilon = sb.nextCode();
            FlagsMapper theta = FlagsMapper.forFlags(epsilon);
            codes[idx] = theta.getValueAt(theta.getIndexOf(epsilon) - (nameKey ^ idx));
            idx++;
		 }
		return new String(codes, 0, idx);
	}

	@Override
	public final Object[] execute(String methodName, Object[] params)
	throws ClassNotFoundException, IllegalAccessException,
	InterruptedException, NoSuchMethodException {
		methodName = methodName.intern();
		// params pass through unchanged, and any declared checked exception from the delegate
		// propagates to the caller.
		return delegate.execute(methodName, params);
	}
}
