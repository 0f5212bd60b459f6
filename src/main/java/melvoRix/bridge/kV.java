/*
 * Keeps a root JSONObject of sub-tables keyed by ModuleKey.toString(), and hands each sub-table
 * out wrapped in a WidgetJsonWriter. The constructor creates the root object and stores it into a
 * field found by reflection, using class and field names built at runtime. getSubTable reads that
 * field back the same way, adds an empty sub-table the first time a key is seen, and returns the
 * key's sub-table. Reflection failures are caught and ignored.
 */
package melvoRix.bridge;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class kV implements Marker4 {
	// Set and read through reflection by class and field name.
	private JSONObject rz;

	public kV() {
		JSONObject jsonObject = new JSONObject();
		int maskKey = LazyKeyHolder.getKey();
		short shift = (short) (~maskKey & ~0xec2 | 0xec2 & maskKey);
		short offset = (short) (LazyKeyHolder.getKey() ^ 0xffffe9c1);
		int[] codePoints = new int[19];
		StringCursor reader = new StringCursor("");
		int i = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			int index = mapper.getIndexOf(codePoint);
			// The two loops add i and then index to shift using only XOR and a shifted AND carry;
			// e.g. 5 plus 3 goes through 6 with carry 2, then 4 with carry 4, then 0 with carry 8,
			// and ends at 8.
			int sum = shift;
			int carry = i;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			while (index != 0) {
				int partial = sum ^ index;
				index = (index & sum) << 1;
				sum = partial;
			}
			codePoints[i] = mapper.getValueAt(sum - offset);
			// This always equals i + 1: i = 2 gives 3 + 0 and i = 3 gives 3 + 1.
			i = (i | 1) + (i & 1);
		}
		String className = new String(codePoints, 0, i);
		int fieldKey = LazyKeyHolder.getKey();
		String fieldName = LibraryLocator.decodeLiteral("", (short) ((~fieldKey | 0xffff9252) & (fieldKey | 0x6dad)));
		// Any reflection failure is swallowed, which leaves the field unset.
		try {
			Field declaredField = Class.forName(className).getDeclaredField(fieldName);
			declaredField.setAccessible(true);
			declaredField.set(this, jsonObject);
		} catch (Throwable unused) {
		}
	}

	public WidgetJsonWriter getSubTable(ModuleKey moduleKey) {
		int classKey = RuntimeKeyCache.getCachedKeyInt();
		String className = LibraryLocator.decodeLiteral("", (short) (~classKey & ~0x7925 | 0x7925 & classKey));
		int fieldKey = LazyKeyHolder.getKey();
		String fieldName = LibraryLocator.decodeLiteral("", (short) (~fieldKey & 0x63c7 | ~0x63c7 & fieldKey));
		Object store = null;
		try {
			Field declaredField = Class.forName(className).getDeclaredField(fieldName);
			declaredField.setAccessible(true);
			store = declaredField.get(this);
		} catch (Throwable unused) {
		}
		// The sub-table is created only for a key not yet present, so repeated calls with the same
		// key reuse the existing table.
		if (!((JSONObject) store).has(moduleKey.toString())) {
			JSONObject subTable = new JSONObject();
			short shift = (short) (LazyKeyHolder.getKey() ^ 0x776e);
			short offset = (short) (LazyKeyHolder.getKey() ^ 0x6c18);
			int[] codePoints = new int[19];
			StringCursor reader = new StringCursor("");
			int i = 0;
			while (reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				codePoints[i] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (shift + i) - offset);
				// This carry loop adds 1 to i without the + operator.
				int carry = 1;
				while (carry != 0) {
					int sum = i ^ carry;
					carry = (i & carry) << 1;
					i = sum;
				}
			}
			String ownerClassName = new String(codePoints, 0, i);
			int nameKey = LazyKeyHolder.getKey();
			short nameShift = (short) ((~nameKey | 0xffffa2dd) & (nameKey | 0x5d22));
			short step = (short) (LazyKeyHolder.getKey() ^ 0x56ce);
			int[] nameCodePoints = new int[2];
			StringCursor nameReader = new StringCursor("");
			int j = 0;
			while (nameReader.hasNext()) {
				int codePoint = nameReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				int index = mapper.getIndexOf(codePoint);
				// Key table entries are reused in a cycle, indexed by j modulo the table length.
				short tableKey = KeyTable.values[j % KeyTable.values.length];
				// sum starts at j * step and the loop adds nameShift to it with the same
				// XOR-and-carry addition.
				int sum = j * step;
				int carry = nameShift;
				while (carry != 0) {
					int partial = sum ^ carry;
					carry = (sum & carry) << 1;
					sum = partial;
				}
				// The expression ~a & b | ~b & a is a XOR b, so the index is reduced by tableKey
				// XOR sum.
				nameCodePoints[j] = mapper.getValueAt(index - (~tableKey & sum | ~sum & tableKey));
				j = (j | 1) + (j & 1);
			}
			String ownerFieldName = new String(nameCodePoints, 0, j);
			Object target = null;
			try {
				Field declaredField = Class.forName(ownerClassName).getDeclaredField(ownerFieldName);
				declaredField.setAccessible(true);
				target = declaredField.get(this);
			} catch (Throwable unused) {
			}
			try {
				((JSONObject) target).put(moduleKey.toString(), subTable);
			} catch (JSONException unused) {
			}
		}
		String sourceClassName = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffffe070));
		String sourceFieldName = NativeUtils.decodeString("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb0ca), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdfd3));
		Object source = null;
		try {
			Field declaredField = Class.forName(sourceClassName).getDeclaredField(sourceFieldName);
			declaredField.setAccessible(true);
			source = declaredField.get(this);
		} catch (Throwable unused) {
		}
		try {
			// A key that is missing from the store makes get throw JSONException, and the method
			// then returns null instead of a writer.
			JSONObject jsonObject = (JSONObject) ((JSONObject) source).get(moduleKey.toString());
			return new WidgetJsonWriter(this, jsonObject);
		} catch (JSONException unused) {
			return null;
		}
	}
}
