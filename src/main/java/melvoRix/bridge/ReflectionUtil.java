/*
 * Static helpers that decode strings, call methods found by reflection on decoded class and method
 * names, and run small checks on a file digest, a label and a hash. The decoders share one scheme:
 * for each code from a StringCursor, look up its index in the FlagsMapper chosen for it, shift
 * that index by a key that can vary with position, and map the result back to a character.
 * Reflective calls unwrap InvocationTargetException so that the callee's own throwable propagates,
 * and rethrow lets checked throwables pass without being declared.
 */
package melvoRix.bridge;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Set;

public class ReflectionUtil {
    public static byte[] intToBytes(int value){
        int key = LazyKeyHolder.getKey();
        // The buffer size is a mask of LazyKeyHolder's key. putInt writes four big-endian bytes,
        // so the size must be at least four or it throws BufferOverflowException.
        return ByteBuffer.allocate((~key | 0xce77cd0b) & (0x318832f4 | key)).putInt(value).array();
    }
    public static String decodeStringWithKey(String s,short key1,short key2){
			int[] data = new int[s.length()];
			StringCursor cursor = new StringCursor(s);
			int counter = 0;
			while(cursor.hasNext()){
				int i = cursor.next();
				FlagsMapper m = FlagsMapper.forFlags(i);
				int codeIndex = m.getIndexOf(i);
				int offset = counter*key2;
				// This expression equals offset XOR key1, so position p is shifted by
				// (p*key2)^key1. Example: key1=3, key2=2, p=1 gives 2^3=1, which lowers the index
				// by 1.
				data[counter] = m.getValueAt(codeIndex-((~offset|~key1)&(offset|key1)));
				counter++;
			}
			return new String(data,0,counter);
    }
    
    /**
     * Finds a declared no-argument method of any access on the decoded class and invokes it as
     * static, with a null receiver.
     */
    public static void invokeHiddenMethod() throws Throwable{
        int seed = RandomSeed.nextSeedInt();
        // The mask expression equals seed XOR 0x5ef0, truncated to a short.
        Class<?> cls = Class.forName(LibraryLocator.decodeLiteral("",(short)((~seed|0xffffa10f)&(seed|0x5ef0))));
        Class[] paramTypes = {};
        Object[] args = {};
        
        // derive the keys for the method name
        int secure1 = LazyKeyHolder.getKey();
        int mask1 = (~secure1|0xc7eca703)&(0x381358fc|secure1);
        int seed2 = RandomSeed.nextSeedInt();
        int mask2 = (~seed2|0xe2adbf79)&(0x1d524086|seed2);
        int secure2 = LazyKeyHolder.getKey();
        // Each key is the XOR of a mask and a fresh key read, truncated to a short.
        short key3= (short) (mask1&~secure2|~mask1&secure2);
        int secure3 = LazyKeyHolder.getKey();
        short key4= (short) (mask2&~secure3|~mask2&secure3);
        int[] data = new int[3];
        StringCursor cursor = new StringCursor("");
        int counter = 0;
        while(cursor.hasNext()){
            int i = cursor.next();
            FlagsMapper m = FlagsMapper.forFlags(i);
            int codeIndex = m.getIndexOf(i);
            // Additions bind before XOR, so the index grows by table value ^ (2*key3 + p*key4).
            // Example: table value 5, key3=1, key4=2, p=1 gives 5^4=1.
            data[counter] = m.getValueAt((KeyTable.values[counter%KeyTable.values.length]^key3+key3+counter*key4)+codeIndex);
            counter++;
        }
        Method target = cls.getDeclaredMethod(new String(data,0,counter),paramTypes);

        try{
            target.setAccessible(true);
            target.invoke(null, args);
        }catch(InvocationTargetException ex){
            throw ex.getCause();
        }
    }
    
    /**
     * Writes the low bytes of v first (little-endian). Example: v=0x0102 with bytes=3 writes 0x02,
     * 0x01, 0x00. Because the shift is arithmetic, negative values fill with 0xFF, and a bytes
     * value of zero or less writes nothing.
     */
    public static void writeIntBytes(int v,byte[] buffer,int offset,int bytes){
        while(bytes-- > 0) {
            buffer[offset] = (byte)v;
            offset++;v>>=8;
        }
    }
    
    /**
     * Decodes a class and method name and prefers a no-argument static method. If there is none,
     * it decodes a parameter class and uses the one-argument overload, passing it a Context
     * produced by a static method on a further decoded class. Lookup failures return quietly, and
     * errors thrown inside the targets go to ErrorReporter.report.
     */
    public static void runReflectiveSequence(){
        try {
            int secure = LazyKeyHolder.getKey();
            int mask = LazyKeyHolder.getKey();
            short key1= (short) (~mask&~0x7c23|0x7c23&mask);
            short key2= (short) ((~secure|0x38133b35)&(0xc7ecc4ca|secure)^LazyKeyHolder.getKey());
            
            int[] decodedChars = new int[20];
			int pos=0;
			StringCursor cursor = new StringCursor("");
			while(cursor.hasNext()){
			    int c = cursor.next();
			    FlagsMapper enc = FlagsMapper.forFlags(c);
			    int index = enc.getIndexOf(c)-(key1+pos);
			    // (index&key2)+(index|key2) equals index+key2.
			    decodedChars[pos] = enc.getValueAt((index&key2)+(index|key2));
			    // pos&0 is 0, so this is simply pos+1.
			    pos=pos+1|pos&0;
			}
            String clsName1 = new String(decodedChars,0,pos);

            int seedMask = RandomSeed.nextSeedInt()^0xe2addbca;
            int mask2 = LazyKeyHolder.getKey();
            short key3= (short) ((~seedMask|~mask2)&(mask2|seedMask));
            int mask3 = LazyKeyHolder.getKey();
            short key4= (short) ((~mask3|0x7455)&(mask3|0xffff8baa));
            
            int[] decodedChars2 = new int[2];
			int pos2=0;
			StringCursor cursor2 = new StringCursor("");
			while(cursor2.hasNext()){
			    int c = cursor2.next();
			    FlagsMapper enc = FlagsMapper.forFlags(c);
			    int index = enc.getIndexOf(c);
			    int key=pos2*key4^key3;
			    // The key part is (pos2*key4)^key3, and the sum equals index plus that key.
			    decodedChars2[pos2] = enc.getValueAt((key&index)+(index|key));
			    pos2=pos2+1|pos2&0;
			}
            String methodName1 = new String(decodedChars2,0,pos2);
            Method m2 = null;
            Class<?> cls;
            try{
                cls = Class.forName(clsName1);
                try{
                    m2 = cls.getDeclaredMethod(methodName1);
                }catch(NoSuchMethodException e){
                    // fall back to the overload with one parameter
                }
            }catch(Exception e){
                return;
            }
            // True only when the no-argument lookup failed.
            boolean haveParams = m2 == null;
            if(haveParams){
                int securityKey = LazyKeyHolder.getKey();
                short key5= (short) ((~securityKey|0x70a9)&(securityKey|0xffff8f56));
                short key6= (short) (LazyKeyHolder.getKey()^0xffffd542);
                
                int[] decodedChars3 = new int[23];
				int pos3=0;
				StringCursor cursor3 = new StringCursor("");
				while(cursor3.hasNext()){
				    int c = cursor3.next();
				    FlagsMapper enc = FlagsMapper.forFlags(c);
				    int index = enc.getIndexOf(c);
				    // (key5&pos3)+(key5|pos3) equals key5+pos3, so the index rises by
				    // key5+pos3+key6.
				    decodedChars3[pos3] = enc.getValueAt((key5&pos3)+(key5|pos3)+index+key6);
				    pos3=pos3+1|pos3&0;
				}
                String clsName2 = new String(decodedChars3,0,pos3);
                try{
                    m2 = cls.getDeclaredMethod(methodName1,Class.forName(clsName2));
                }catch(Exception e){
                    return;
                }
            }
            
            if(!haveParams){
                try{
                    m2.invoke(null);
                }catch(InvocationTargetException e){
                    ErrorReporter.report(e.getTargetException());
                }catch(Exception e){
                    // ignored
                }
            }else{
                Object[] args = new Object[1];
                int mask4 = LazyKeyHolder.getKey();
                String clsName = LibraryLocator.decodeLiteral("",(short)(~mask4&~0x74b9|0x74b9&mask4));

                Class<?> c2;
                try{
                    c2 = Class.forName(clsName);
                }catch(Exception e){
                    return;
                }
                int secure2 = LazyKeyHolder.getKey();
                short key7 = (short)(~secure2&0x6df3|~0x6df3&secure2);
                int[] decodedChars4 = new int[2];
                int pos4=0;
                StringCursor cursor4 = new StringCursor("");
                while(cursor4.hasNext()){
                    int c = cursor4.next();
                    FlagsMapper enc = FlagsMapper.forFlags(c);
                    int index = enc.getIndexOf(c);
                    int doubled = (key7&key7)+(key7|key7);
                    // doubled is 2*key7, so the index is lowered by 2*key7 + pos4.
                    decodedChars4[pos4] = enc.getValueAt(index-((doubled&pos4)+(doubled|pos4)));
                    pos4=pos4+1|pos4&0;
                }
                String name = new String(decodedChars4,0,pos4);
                try{
                    Method m = c2.getDeclaredMethod(name, new Class[]{});
                    Object ret;
                    try{
                        m.setAccessible(true);
                        ret = m.invoke(null, new Object[]{});
                    }catch(InvocationTargetException ex){
                        // If the cause is an Exception, the catch below ignores it; an Error
                        // escapes to the outer rethrow.
                        throw ex.getCause();
                    }
                    // A non-Context result throws ClassCastException, which the generic catch
                    // ignores.
                    args[0]=(Context)ret;
                    m2.invoke(null, args);
                }catch(InvocationTargetException e){
                    ErrorReporter.report(e.getTargetException());
                }catch(Exception e){
                    // ignored
                }
            }
        } catch(Throwable thrown){
            throw rethrow(thrown);
        }
    }
    
    /**
     * Hashes the file name followed by its decimal length, so "a.so" of 120 bytes hashes
     * "a.so120". The set must hold ByteArrayKey entries built the same way, and the reset clears
     * any earlier state in the shared digest.
     */
    public static boolean isFileInDigestSet(File f,MessageDigest md, Set set){
        md.reset();
        md.update((f.getName()+f.length()).getBytes());
        return set.contains(new ByteArrayKey(md.digest()));
    }
    
    /**
     * A null appUid throws NullPointerException.
     */
    public static boolean matchesPackageName(String appUid){
        return appUid.equals(SharedState.label+IntegrityChecks.decodeString("",(short)((LazyKeyHolder.getKey()^0x318848bd)^LazyKeyHolder.getKey())));
    }public static void buildIdentifier(String name){
        int key1 = LazyKeyHolder.getKey();
        int key2 = LazyKeyHolder.getKey();
        App.title = NativeUtils.decodeString("",(short)(~key1&0x3141|~0x3141&key1), (short)((~key2|0xffff95b2)&(key2|0x6a4d)))+new Integer(StateHolder2.count).toString();
    }
    /**
     * Defaults to true. It returns true when the class cannot be loaded or the call fails,
     * including when a null return fails to unbox; otherwise it returns the static method's
     * result.
     */
    public static boolean checkFlagMethod(){
        short key1 = (short)(LazyKeyHolder.getKey()^31794);
        String clsName = null;
        String methodName = null;
        boolean result = true;
        int[] decodedChars = new int[16];
        int pos=0;
        StringCursor cursor = new StringCursor("");
        while(cursor.hasNext()){
            int c = cursor.next();
            FlagsMapper enc = FlagsMapper.forFlags(c);
            int index = enc.getIndexOf(c);
            int i = KeyTable.values[pos%KeyTable.values.length];
            int r=key1;
            int ks=pos;
            // Carry loop that adds pos to key1. Example: key1=3, pos=1 ends with r=4.
            while(ks!=0){
        	int x=r^ks;ks=(ks&r)<<1;r=x;
            }
            // This is r XOR the table value.
            decodedChars[pos] = enc.getValueAt(index-(~r&i|~i&r));
            pos = pos+1|pos&0;
        }
        clsName = new String(decodedChars,0,pos);
        Class<?> cls=null;
        try{
            cls = Class.forName(clsName);
        } catch(Exception e){
            return result;
        }
        int key2=LazyKeyHolder.getKey();
        methodName = LibraryLocator.decodeLiteral("", (short)(~key2&0x468d|~0x468d&key2));
        try{
            result = (Boolean)cls.getDeclaredMethod(methodName).invoke(null);
        } catch (Exception e){
            // keep the default result
        }
        return result;
    }
    /**
     * Acts only when the string's hash equals CounterD.count; defaultScale then becomes the hash
     * of LocationState.lastLabel.
     */
    public static void updateHash(String filtersString){
        if(filtersString!=null){
                if(filtersString.hashCode()==CounterD.count){
                    String label = LocationState.lastLabel;
                    int key = RandomSource.nextInt();
                    label.concat(AppBootstrap.decodeWithKey("", (short)((~key|0xffffd560)&(key|0x2a9f))));
                    Defaults2.defaultScale = label.hashCode();
                }
        }
    }
    public static String decodeStringWithShift(String t, short k){
        int[] decodedChars = new int[t.length()];
        int pos=0;
        StringCursor cursor = new StringCursor(t);
        while(cursor.hasNext()){
            int c = cursor.next();
            FlagsMapper enc = FlagsMapper.forFlags(c);
            int index = enc.getIndexOf(c);
            int ks2=k;
            int r=k;
            // Adds k to itself, so r=2k. The next line lowers the index by 2k+pos; with k=3 and
            // pos=2 that is 8.
            while(ks2!=0){
        	int x=r^ks2;ks2=(r&ks2)<<1;r=x;
            }
            decodedChars[pos]=enc.getValueAt(index-((r&pos)+(r|pos)));
            pos = pos+1|pos&0;
        }
        String ret = new String(decodedChars,0,pos);
        return ret;
    }

    /**
     * The unchecked cast lets any Throwable escape without a throws clause. The return type lets
     * callers write throw rethrow(t) to end control flow.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
