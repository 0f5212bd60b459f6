/*
 * Exposes a name/value store to the script runtime. createInstance makes a fresh NameValueStore
 * for each script object, and execute maps a method name to one helper. Each helper takes the
 * store from array[0] and reads the name, value and extra arguments from the later slots, mapping
 * a Java null or LuaNil.nil to Java null. It then calls the matching store operation and wraps any
 * result in a one-element array. The static block fills ten private or public text constants once,
 * when the class loads, by running key values from LazyKeyHolder through several decoding helpers.
 */
package melvoRix.bridge;

import com.solvavo.api.io.RawBytes;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.util.Objects;

public class CookieLibrary extends JSLibrary {
	/**
	 * Ten text constants, each assigned exactly once in the static block below and never
	 * reassigned.
	 */
	private static final String carryText;
	public static final String keyedText;
	private static final String bridgeText;
	private static final String pairText;
	private static final String offsetText;
	private static final String tableText;
	private static final String shiftText;
	private static final String maskedText;
	private static final String nativeText;
	private static final String singleKeyText;

	static {
		{
			int contextKey = LazyKeyHolder.getKey();
			// The two constants are bitwise complements, so this expression reduces to contextKey
			// ^ 0x3813780a.
			int mask = (~contextKey | 0xc7ec87f5) & (0x3813780a | contextKey);
			int scriptKey = LazyKeyHolder.getKey();
			// This is mask ^ scriptKey, written with AND/OR/NOT, and truncated to 16 bits.
			short seed = (short) (mask & ~scriptKey | ~mask & scriptKey);
			int[] codes = new int[6];
			StringCursor reader = new StringCursor("");
			int count = 0;
			while (reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				int value = mapper.getIndexOf(codePoint);
				// The loop below turns sum into value + seed + count; e.g. value 5 and sum 3 pass
				// through (6,2), (4,4) and (0,8), which ends with sum 8.
				int sum = seed + count;
				// add without the + operator, carrying bit by bit
				while (value != 0) {
					int partial = sum ^ value;
					value = (value & sum) << 1;
					sum = partial;
				}
				// The mapper chosen for this code point turns the shifted index back into a code
				// point; the codes array has six slots.
				codes[count] = mapper.getValueAt(sum);
				count++;
			}
			carryText = new String(codes, 0, count);
		}
		{
			int probeKey = LazyKeyHolder.getKey();
			// 0xffffdf81 and 0x207e are complements, so the second argument equals
			// (short)(probeKey ^ 0x207e).
			keyedText = AppBootstrap.decodeWithKey("", (short) ((~probeKey | 0xffffdf81) & (probeKey | 0x207e)));
		}
		{
			int contextKey = LazyKeyHolder.getKey();
			// The constants are complements, giving contextKey ^ 0x38136ab7.
			int mask = (~contextKey | 0xc7ec9548) & (0x38136ab7 | contextKey);
			short first = (short) (LazyKeyHolder.getKey() ^ 0x1465);
			int proberKey = LazyKeyHolder.getKey();
			// The second argument reduces to mask ^ proberKey.
			bridgeText = NativeUtils.decodeString("", first, (short) ((~mask | ~proberKey) & (proberKey | mask)));
		}
		{
			int first = LazyKeyHolder.getKey();
			int second = LazyKeyHolder.getKey();
			// The first argument is ~(first ^ 0x21d0), and the second reduces to second ^
			// 0xffff82f8, both cut to 16 bits.
			pairText = NativeUtils.decodeString("", (short) (~first & ~0x21d0 | 0x21d0 & first),
					(short) ((~second | 0x7d07) & (second | 0xffff82f8)));
		}
		{
			short seed = (short) (LazyKeyHolder.getKey() ^ 0x5221);
			int[] codes = new int[3];
			StringCursor reader = new StringCursor("");
			int count = 0;
			while (reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				// The subtracted term (seed | count) & (~seed | ~count) is seed ^ count, so each
				// index drops by the seed XORed with its position.
				codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((seed | count) & (~seed | ~count)));
				// (count | 1) + (count & 1) equals count + 1; e.g. 2 gives 3 + 0 and 3 gives 3 +
				// 1.
				count = (count | 1) + (count & 1);
			}
			offsetText = new String(codes, 0, count);
		}
		{
			short base = (short) (LazyKeyHolder.getKey() ^ 0x7442);
			int contextKey = LazyKeyHolder.getKey();
			// This is contextKey ^ 0x2e18.
			short step = (short) (~contextKey & 0x2e18 | ~0x2e18 & contextKey);
			int[] codes = new int[6];
			StringCursor reader = new StringCursor("");
			int count = 0;
			while (reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				int value = mapper.getIndexOf(codePoint);
				// The key table is reused cyclically, because the position is taken modulo its
				// length.
				short tableKey = KeyTable.keys[count % KeyTable.keys.length];
				// (base & base) + (base | base) is simply 2 * base.
				int sum = (base & base) + (base | base);
				int carry = count * step;
				// This carry loop adds count * step to sum, so sum becomes 2 * base + count *
				// step.
				while (carry != 0) {
					int partial = sum ^ carry;
					carry = (sum & carry) << 1;
					sum = partial;
				}
				// The loop that follows adds value to key, so the final index is value + (tableKey
				// ^ (2 * base + count * step)).
				int key = tableKey ^ sum;
				while (value != 0) {
					int partial = key ^ value;
					value = (value & key) << 1;
					key = partial;
				}
				codes[count] = mapper.getValueAt(key);
				count = (count | 1) + (count & 1);
			}
			tableText = new String(codes, 0, count);
		}
		{
			int first = LazyKeyHolder.getKey() ^ 0x318873a1;
			int second = LazyKeyHolder.getKey() ^ 0x4d263577;
			int probeKey = LazyKeyHolder.getKey();
			// seed is first ^ probeKey, and the next expression reduces to second ^ nextProbeKey.
			short seed = (short) (first & ~probeKey | ~first & probeKey);
			int nextProbeKey = LazyKeyHolder.getKey();
			short offset = (short) ((~second | ~nextProbeKey) & (nextProbeKey | second));
			int[] codes = new int[3];
			StringCursor reader = new StringCursor("");
			int count = 0;
			while (reader.hasNext()) {
				int codePoint = reader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				// (seed & count) + (seed | count) equals seed + count, so the index becomes index
				// - seed - count + offset.
				codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - ((seed & count) + (seed | count)) + offset);
				count = (count | 1) + (count & 1);
			}
			shiftText = new String(codes, 0, count);
		}
		{
			int proberKey = LazyKeyHolder.getKey();
			int second = LazyKeyHolder.getKey() ^ 0xe1b7acc4;
			// The masked part is proberKey ^ 0x1d522fc2, since the two constants are complements;
			// it is then XORed with one more key.
			short first = (short) ((~proberKey & 0x1d522fc2 | 0xe2add03d & proberKey) ^ LazyKeyHolder.getKey());
			int xorKey = LazyKeyHolder.getKey();
			maskedText = NativeUtils.decodeString("", first, (short) (second & ~xorKey | ~second & xorKey));
		}
		{
			int proberKey = LazyKeyHolder.getKey();
			// mask reduces to proberKey ^ 0x1d5271be.
			int mask = (~proberKey | 0xe2ad8e41) & (0x1d5271be | proberKey);
			int first = LazyKeyHolder.getKey();
			int second = LazyKeyHolder.getKey();
			// The arguments are mask ^ first and second ^ 0x1c8c, both cut to 16 bits.
			nativeText = NativeUtils.decodeString("", (short) (mask & ~first | ~mask & first),
					(short) (~second & 0x1c8c | ~0x1c8c & second));
		}
		singleKeyText = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x1f64));
	}
	
	/**
	 * Reports whether the store holds the given name; the answer is a Boolean in a one-element
	 * array.
	 */
	private Object [] has2 ( Object [ ] array ) {
		Boolean found;
		if (!(array[0] == null && array[0] == LuaNil.nil)) {
			String name;
			// Calls with fewer than two arguments fail with a LuaError carrying code 108; get2,
			// getAll2 and delete2 make the same check.
			if(array.length<2){
				throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x40c2)), 108);
			}
			
			if(array[1]!=null && array[1]!= LuaNil.nil){
				// A non-string name raises ClassCastException here, not a LuaError.
				name = (String) array[1];
			}else{
				name = null;
			}
			

			found = Boolean.valueOf(((NameValueStore) array[0]).has(name));

		}else{
			
			// This branch yields false instead of calling the store.
			found = Boolean.valueOf(false);

		}
		Object[] result = { 
			found
		};


		return result;

	
	}

	/**
	 * Looks up one value for a name; a nil name is passed to the store as Java null.
	 */
	private Object [] get2 ( Object [ ] array ) {
		String name;
		Object value;
		if (!(array[0] == null && array[0] == LuaNil.nil)) {
			if(array.length<2){
				throw new LuaError(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x2c3b)), 108);
			}
			
			if(array[1]!=null && array[1]!= LuaNil.nil){
				name = (String) array[1];

			}else{
				name = null;
			}
			
			
			value = ((NameValueStore) array[0]).get(name);


		}else{
			// This branch returns null, not an array holding nil.
			return null;

		}


		Object[] result = { 
 	 value
	  }; 

		return result;

	
	}

	/**
	 * Reads only array[0], so no argument-count check is made.
	 */
	private Object [] entries2 ( Object [ ] array ) {
		Object[] result;
		if (!(array[0] == null && array[0] == LuaNil.nil)) {

			
			Object entries = ((NameValueStore) array[0]).entries();

			result = new Object[1];
			result[0] = entries;


		}else{
			result = null;
		}


		return result;

	
	}

	/**
	 * Same shape as get2, but returns whatever the store's getAll gives for the name.
	 */
	private Object [] getAll2 ( Object [ ] array ) {
		String name;
		Object values;
		if (!(array[0] == null && array[0] == LuaNil.nil)) {
			if(array.length<2){
				throw new LuaError(NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xffffc283),
						(short) (LazyKeyHolder.getKey() ^ 0xffff9eae)), 108);
			}
			
			if(array[1]!=null && array[1]!= LuaNil.nil){
				name = (String) array[1];

			}else{
				name = null;
			}
			
			
			
			values = ((NameValueStore) array[0]).getAll(name);


		}else{
			return null;

		}


	 return new Object[] { 
 	 values
	  }; 

	
	}

	/**
	 * Needs at least three arguments (store, name, value); a fourth string is optional, and when
	 * absent it is passed to the store as null.
	 */
	private void set2 ( Object [ ] array ) {
		String name,value,extra;
		if (!(array[0] == null && array[0] == LuaNil.nil)) {
			if(array.length<3){
				throw new LuaError(IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0xfffff003)), 108);
			}

			Object nameArg = array[1];
			
			if(nameArg!=null && nameArg!= LuaNil.nil){
				name = (String) array[1];
			}else{
				name = null;
			}
			
			
			Object valueArg = array[2];
			
			if(valueArg!=null && valueArg!= LuaNil.nil){
				value = (String) array[2];
			}else{
				value = null;
			}
			
			

			if(array.length>3){
				Object extraArg = array[3];
				
				if(extraArg!=null && extraArg!= LuaNil.nil){
					extra = (String) array[3];
				}else{
					extra = null;
				}
				
			}else{
				extra = null;
			}
			
			
			((NameValueStore) array[0]).set(name, value,extra);

		}


	
	}


	/**
	 * Wraps the store's keys() result; like entries2, it reads only the store argument.
	 */
	private Object [] keys2 ( Object [ ] array ) {
		Object[] result;
		if (  !(array[0] == null && array[0] == LuaNil.nil) ) {

			
			Object keys = ((NameValueStore) array[0]).keys();
			result = new Object[1];
			result[0] = keys;


		}else{
			result = null;
		}



		return result;

	
	}

	/**
	 * Adds a value under a name. A RawBytes value is stored through putRawBytes and returns at
	 * once, so any fourth argument is ignored in that case.
	 */
	private void append2 ( Object [ ] array ) {
		String name = null;
		String value = null;
		
		if(!(array[0] == null && array[0] == LuaNil.nil)){
			if(array.length<3){
				// The error text is built in place: each index is shifted down by 2 * seed +
				// position, with room for 27 code points.
				short seed = (short) (LazyKeyHolder.getKey() ^ 0x12e1);
				int[] codes = new int[27];
				StringCursor reader = new StringCursor("");
				int count = 0;
				while (reader.hasNext()) {
					int codePoint = reader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					codes[count] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (seed + seed + count));
					count++;
				}
				LuaError ex = new LuaError ( new String(codes, 0, count), 108);
				throw ex;
			}
			if(array[1]!=null && array[1]!= LuaNil.nil){
				name = (String) array[1];
			}
			
			if(array[2]!=null && array[2]!= LuaNil.nil){
				if(array[2] instanceof RawBytes){
					((NameValueStore) array[0]).putRawBytes(name,(RawBytes) array[2]);
					
					return;
				}
				// Values that are neither RawBytes nor strings raise ClassCastException.
				value = (String) array[2];

			}
			
			if(array.length>3){
				Object extra = array[3];
				
				if(extra!=null && extra != LuaNil.nil){
					
					// extra is declared as Object, so it is cast back to String when it is passed
					// to append.
					extra= (String) array[3];
				}else{
					extra = null;
				}
				
				
				
				
				((NameValueStore) array[0]).append(name, value, (String)extra);
			}else{
				((NameValueStore) array[0]).append(name, value, null);
			}




			
		}
		

	
	}


	/**
	 * Wraps the store's values() result in a one-element array.
	 */
	private Object [] values2 ( Object [ ] array ) {
	
		
		Object[] result;
		
		if ( !(array[0] == null && array[0] == LuaNil.nil)) {

            Object values = ((NameValueStore) array[0]).values();

			result = new Object[1];
			result[0] = values;


        }else{
			result = null;
		}


		return result;

	
	}

	/**
	 * Removes a name from the store; a nil name is passed on as null.
	 */
	private void delete2 ( Object [ ] array ) {
		String name = null;

		if(!(array[0] == null && array[0] == LuaNil.nil)){

			if(array.length<2){
				throw new LuaError ( LibraryLocator.decodeLiteral("", (short) ( LazyKeyHolder.getKey() ^ 0x4959) ), 108);
			}
			Object nameArg = array[1];

			if(nameArg!=null && nameArg != LuaNil.nil){

				name= (String) array[1];
			}
			((NameValueStore) array[0]).delete(name);
			return;
		}
		


	}

	public CookieLibrary () {

	
	}

	
	
	/**
	 * Both arguments are ignored, and every call returns a new, empty store.
	 */
	@Override
    public Object createInstance(Object[] args, long bytes) {
        return new NameValueStore();
    }

	
	/**
	 * Checks the method name against the names append, delete, entries, get, getAll, has and keys,
	 * in that order, then against set and values. Any name that matches none of them throws a
	 * LuaError. The append, delete and set paths return null.
	 */
	@Override
	public Object[ ] execute ( String string , Object [ ] array ) {
		// A null method name throws NullPointerException here, before any match is tried.
		string=string.intern();

		short appendBase = (short) (LazyKeyHolder.getKey() ^ 0x21ae);
		short appendOffset = (short) (LazyKeyHolder.getKey() ^ 0x1c8);
		int[] appendCodes = new int[6];
		StringCursor appendReader = new StringCursor("");
		int appendCount = 0;
		while (appendReader.hasNext()) {
			int codePoint = appendReader.next();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Each index becomes appendBase + position + index - appendOffset.
			appendCodes[appendCount] = mapper.getValueAt(appendBase + appendCount + mapper.getIndexOf(codePoint) - appendOffset);
			appendCount++;
		}
		
		if ( Objects.equals( string , new String(appendCodes, 0, appendCount) )) {
			append2(array);
		} else if ( Objects.equals ( string , IntegrityChecks.decodeStringWithKey("", (short) ( LazyKeyHolder.getKey() ^ 0x6d2e ) ) ) ) {
			delete2(array);

		} else {
			if ( Objects.equals ( string , LibraryLocator.decodeLiteral("", (short) ( LazyKeyHolder.getKey() ^ 0x762d ) ) ) ) {

				return entries2(array);

			}
			if ( Objects.equals ( string , AppBootstrap.decodeWithKey("", (short) ( LazyKeyHolder.getKey() ^ 0x7ef5 )) ) ) {

				return get2(array);

			}

			short getAllBase = (short) (LazyKeyHolder.getKey() ^ 0x5bf5);
			short getAllOffset = (short) (LazyKeyHolder.getKey() ^ 0x7366);
			int[] getAllCodes = new int[6];
			StringCursor getAllReader = new StringCursor("");
			int getAllCount = 0;
			while (getAllReader.hasNext()) {
				int codePoint = getAllReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				// Each index drops by getAllBase + position and then by getAllOffset.
				getAllCodes[getAllCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (getAllBase + getAllCount) - getAllOffset);
				getAllCount++;
			}
			if (  Objects.equals ( string , new String(getAllCodes, 0, getAllCount) ) ) {

				return getAll2(array);

			}
			if ( Objects.equals ( string , NativeUtils.decodeString("", (short) ( LazyKeyHolder.getKey() ^ 0x2f87 ), (short) ( LazyKeyHolder.getKey() ^ 0x1672 )) ) ) {

				return has2(array);

			}
			if ( Objects.equals ( string , LibraryLocator.decodeLiteral("", (short) ( LazyKeyHolder.getKey() ^ 0xffffdd29 )) ) ) {

				return keys2(array);

			}

			short setKey = (short) (LazyKeyHolder.getKey() ^ 0xffffcd05);
			short setStep = (short) (LazyKeyHolder.getKey() ^ 0xffffd276);
			int[] setCodes = new int[3];
			StringCursor setReader = new StringCursor("");
			int setCount = 0;
			while (setReader.hasNext()) {
				int codePoint = setReader.next();
				FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
				int value = mapper.getIndexOf(codePoint);
				// Java's + binds tighter than ^, so this is keys[i] ^ (2 * setKey + position *
				// setStep), with the code point's index then added to it.
				setCodes[setCount] = mapper.getValueAt((KeyTable.keys[setCount % KeyTable.keys.length] ^ setKey + setKey + setCount * setStep) + value);
				setCount++;
			}
			// Names other than set go on to the values check; the set name falls through to set2
			// below.
			if ( !Objects.equals ( string , new String(setCodes, 0, setCount) ) ) {

				short valuesBase = (short) (LazyKeyHolder.getKey() ^ 0xffffb0b3);
				short valuesOffset = (short) (LazyKeyHolder.getKey() ^ 0xffff8867);
				int[] valuesCodes = new int[6];
				StringCursor valuesReader = new StringCursor("");
				int valuesCount = 0;
				while (valuesReader.hasNext()) {
					int codePoint = valuesReader.next();
					FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
					// Each index becomes index - (valuesBase + position) + valuesOffset.
					valuesCodes[valuesCount] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (valuesBase + valuesCount) + valuesOffset);
					valuesCount++;
				}
				if ( !Objects.equals ( string , new String(valuesCodes, 0, valuesCount) ) ) {

					// Reached only when the name matches none of the operations; the LuaError uses
					// code 108, as the argument checks do.
					throw new LuaError ( NativeUtils.decodeString("", (short) ( LazyKeyHolder.getKey() ^ 0x2865),(short) ( LazyKeyHolder.getKey() ^ 0x3921) ), 108);
				}

				return values2(array);
			}

			set2(array);
		}

		return null;
	
	}

	
	@Override
	public String [] getMethods () {
		// Returns null rather than a method list; dispatch relies on execute's name matching
		// alone.
		return null;
	}

	@Override
	public String getNameSpace () {
		return null;
	}
}
