/*
 * Runnable that decodes a class name and a method name, then invokes that declared no-argument
 * static method by reflection. An exception from the method is unwrapped and rethrown unchanged,
 * checked or not, through rethrow.
 */
package melvoRix.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveRunnable implements Runnable{
    
    @Override
    public final void run(){
        try {
            int seed = LazyKeyHolder.getKey();
            short key= (short) (~seed&0x639c|~0x639c&seed);
            int[] data = new int[19];
            StringCursor cursor = new StringCursor("");
            int counter=0;
            while(cursor.hasNext()){
                // The index is lowered by table value XOR (key+counter). The expression
                // 1|counter&0 equals 1, so counter advances by one.
                int i=cursor.next();FlagsMapper m=FlagsMapper.forFlags(i);int codeIndex=m.getIndexOf(i);short t=KeyTable.values[counter%KeyTable.values.length];int r=key+counter;data[counter] = m.getValueAt(codeIndex-(~t&r|~r&t));counter+=1|counter&0;
            }
            Class<?> cls = Class.forName(new String(data,0,counter));

            Class[] paramTypes = {};
            Object[] args = {};

            int mask = RandomSource.nextInt();
            // The mask equals mask XOR 0xfe4eefaa; the key is that value XOR a key read, truncated
            // to a short.
            short key3= (short) ((~mask|0xfe4eefaa)&(0x1b11055|mask)^LazyKeyHolder.getKey());
            
            int[] data2 = new int[2];
            StringCursor cursor2 = new StringCursor("");
            int counter2=0;
            while(cursor2.hasNext()){
                // The carry loop leaves r=key3+counter2, and the index is raised by that amount.
                int i=cursor2.next();FlagsMapper m=FlagsMapper.forFlags(i);int codeIndex=m.getIndexOf(i);int r=key3;int ks=counter2;while(ks!=0){int x=r^ks;ks=(r&ks)<<1;r=x;}data2[counter2] = m.getValueAt(r+codeIndex);counter2+=1|counter2&0;
            }
            Method method = cls.getDeclaredMethod(new String(data2,0,counter2),paramTypes);
            try{
                method.setAccessible(true);
                method.invoke(null, args);
            }catch(InvocationTargetException e){
                throw e.getCause();
            }
        } catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
