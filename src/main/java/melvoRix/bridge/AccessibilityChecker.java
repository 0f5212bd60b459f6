/*
 * Reports whether accessibility is enabled by calling into the platform through reflection. It
 * first builds a service name, a class name and a parameter type name from character-mapped
 * literals. A one-argument method on that class is then invoked on the current activity to obtain
 * an AccessibilityManager. A no-argument method found on a second class is then invoked on that
 * manager, and its Boolean result is returned.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccessibilityChecker {

	public static boolean accessibilityEnabled;

	public static View rootView;
	public static ViewGroup rootGroup;

	public static boolean isAccessibilityEnabled() throws Throwable {
		KonyMain kMain = KonyMain.getActivityContext();

		// Java precedence makes the offset keys[i] ^ (2 * serviceKey + i), and that offset is
		// added to the character's FlagsMapper index before mapping it back to a code point.
		short serviceKey = (short) (SeedGenerator.getSeedInt() ^ 0x6a61);
		// Holds up to 13 code points; serviceIndex ends as the real length.
		int[] serviceChars = new int[13];
		StringCursor serviceCursor = new StringCursor("");
		int serviceIndex = 0;
		while (serviceCursor.hasNext()) {
			int codePoint = serviceCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			int codePointIndex = mapper.getIndexOf(codePoint);
			serviceChars[serviceIndex] = mapper.getValueAt((KeyTable.keys[serviceIndex % KeyTable.keys.length] ^ serviceKey + serviceKey + serviceIndex) + codePointIndex);
			serviceIndex++;
		}
		String accessiblKey = new String(serviceChars, 0, serviceIndex);

		short classKey = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc2fb);
		short classStep = (short) (RandomIntSource.nextRandomInt() ^ 0xffffd3da);
		int[] classChars = new int[23];
		StringCursor classCursor = new StringCursor("");
		int classIndex = 0;
		while (classCursor.hasNext()) {
			int codePoint = classCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// The subtracted offset is (classIndex * classStep) ^ classKey, since multiplication
			// binds tighter than XOR.
			classChars[classIndex] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (classIndex * classStep ^ classKey));
			classIndex++;
		}
		Class<?> cls1 = Class.forName(new String(classChars, 0, classIndex));

		Class<?>[] paramTypes = new Class<?>[1];
		short paramKey = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff118);
		int[] paramChars = new int[16];
		StringCursor paramCursor = new StringCursor("");
		int paramIndex = 0;
		while (paramCursor.hasNext()) {
			int codePoint = paramCursor.nextCodePoint();
			FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
			// Shifts each index forward by 2 * paramKey plus the character's position.
			paramChars[paramIndex] = mapper.getValueAt(paramKey + paramKey + paramIndex + mapper.getIndexOf(codePoint));
			paramIndex++;
		}
		paramTypes[0] = Class.forName(new String(paramChars, 0, paramIndex));

		Method met = cls1.getMethod(IntegrityChecks.decodeStringWithKey("", (short) (RandomSeed.nextSeedInt() ^ 0x4314)), paramTypes);
		Object accObject;
		try {
			met.setAccessible(true);
			// setAccessible runs before invoke, and the activity receives the decoded service name
			// as its single argument.
			accObject = met.invoke(kMain, new Object[] { accessiblKey });
		} catch (InvocationTargetException ite) {
			// Rethrows the target's own exception rather than the reflection wrapper.
			throw ite.getCause();
		}
		AccessibilityManager accessibilityManager = 
				(AccessibilityManager) accObject;

		Class<?> cls = Class.forName(NativeUtils.decodeString("",
				(short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffff938d), (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa6cd)));

		Method met1 = cls.getMethod(IntegrityChecks.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x3c09)), new Class<?>[]{});
		Object accessState;
		try {
			met1.setAccessible(true);
			accessState = met1.invoke(accessibilityManager, new Object[]{});
		} catch (InvocationTargetException ite) {
			throw ite.getCause();
		}
		// A null result would throw NullPointerException when unboxed.
		return ((Boolean) accessState).booleanValue();
	}
}
