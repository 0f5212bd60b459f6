/*
 * Finishes a KeyGenParameterSpec.Builder by reflection. It calls a public no-argument method,
 * whose class and method names are decoded at runtime, on the builder and returns the result as a
 * KeyGenParameterSpec.
 */
package melvoRix.bridge;

import android.security.keystore.KeyGenParameterSpec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class KeySpecBuilder{
    
    public static KeyGenParameterSpec buildSpec(KeyGenParameterSpec.Builder builder) throws Throwable {
		
		Class<?> cls = Class.forName(AppBootstrap.decodeWithKey("",(short)(LazyKeyHolder.getKey()^(16517))));
        Class[] paramTypes = {};
        Object[] args = {};
        
        short key1 = (short)(RandomSeed.nextSeedInt()^0xfda);
        short key2 = (short)(RandomSeed.nextSeedInt()^0x160b);
        
        int[] data = new int[5];
        StringCursor cursor = new StringCursor("");
        int counter=0;
        while(cursor.hasNext()){
            int i=cursor.next();
            FlagsMapper m=FlagsMapper.forFlags(i);
            int codeIndex=m.getIndexOf(i);
            // Each character is decoded from its index in its FlagsMapper, lowered by key1 plus
            // its position and then by key2. The array holds five values, so a longer name throws
            // an index error.
            data[counter] = m.getValueAt(codeIndex-(key1+counter)-key2);
            counter++;
        }
        Method method = cls.getMethod(new String(data,0,counter),paramTypes);
        try{
            method.setAccessible(true);
            return (KeyGenParameterSpec) method.invoke(builder, args);
        }catch(InvocationTargetException e){
            // Unwrapping lets the invoked method's own exception reach the caller instead of the
            // reflection wrapper.
            throw e.getCause();
        }
    }
}
