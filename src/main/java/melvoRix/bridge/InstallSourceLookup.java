/*
 * Looks up a package's install source by reflection. It builds a class name, a parameter type name
 * and a method name character by character through FlagsMapper, using per-string keys. It then
 * resolves the public one-argument method with Class.getMethod and invokes it on the given
 * PackageManager with the package name. The result is cast to InstallSourceInfo. If the class or
 * method cannot be found, ClassNotFoundException or NoSuchMethodException propagates.
 */
package melvoRix.bridge;

import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstallSourceLookup {
    public static InstallSourceInfo getInstallSource(PackageManager packageManager, String packageName) throws Throwable {
        short nextSeedInt = (short) (SeedGenerator.getSeedInt() ^ 8639);
        short nextSeedInt2 = (short) (SeedGenerator.getSeedInt() ^ 6352);
        int[] classNameChars = new int[33];
        StringCursor stringCursor = new StringCursor("");
        int classNameLength = 0;
        // Each character's offset in its FlagsMapper table mixes the two keys with its position; a
        // name longer than 33 characters would overflow the array.
        while (stringCursor.hasNext()) {
            int next = stringCursor.next();
            FlagsMapper forFlags = FlagsMapper.forFlags(next);
            classNameChars[classNameLength] = forFlags.getValueAt((classNameLength * nextSeedInt2 ^ nextSeedInt) + forFlags.getIndexOf(next));
            classNameLength++;
        }
        Class<?> cls = Class.forName(new String(classNameChars, 0, classNameLength));
        Class<?>[] parameterTypes = new Class[1];
        short nextSeed = (short) (LazyKeyHolder.getKey() ^ 19012);
        short nextSeed2 = (short) (LazyKeyHolder.getKey() ^ 20948);
        int[] typeNameChars = new int[16];
        StringCursor stringCursor2 = new StringCursor("");
        int typeNameLength = 0;
        while (stringCursor2.hasNext()) {
            int next2 = stringCursor2.next();
            FlagsMapper forFlags2 = FlagsMapper.forFlags(next2);
            typeNameChars[typeNameLength] = forFlags2.getValueAt(nextSeed + typeNameLength + forFlags2.getIndexOf(next2) + nextSeed2);
            typeNameLength++;
        }
        // A single parameter type, matching the single-element argument array built next.
        parameterTypes[0] = Class.forName(new String(typeNameChars, 0, typeNameLength));
        Object[] arguments = {packageName};
        short nextSeedInt3 = (short) (RandomSeed.nextSeedInt() ^ 27995);
        int[] methodNameChars = new int[20];
        StringCursor stringCursor3 = new StringCursor("");
        int methodNameLength = 0;
        while (stringCursor3.hasNext()) {
            int next3 = stringCursor3.next();
            FlagsMapper forFlags3 = FlagsMapper.forFlags(next3);
            methodNameChars[methodNameLength] = forFlags3.getValueAt((nextSeedInt3 ^ methodNameLength) + forFlags3.getIndexOf(next3));
            methodNameLength++;
        }
        Method method = cls.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
        try {
            method.setAccessible(true);
            // The cast assumes the resolved method returns an InstallSourceInfo.
            return (InstallSourceInfo) method.invoke(packageManager, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the method's own exception, which is
            // why the signature declares Throwable.
            throw e.getCause();
        }
    }
}
