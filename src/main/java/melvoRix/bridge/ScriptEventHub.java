/*
 * Keeps a registry of script Function listeners per event name for a JS object backed by a
 * persistent native handle. DBB and the public methods all call one private dispatch, which picks
 * a branch from the opcode's remainder modulo a value derived from LazyKeyHolder's key. Remainder
 * 1 adds a listener, but only for a fixed set of event names built at runtime, and 4 removes one.
 * Remainder 74 stores a table entry and, for known property names, unregisters the value from the
 * paired event. Remainder 2 frees the handle, and any other remainder goes to the parent's DBB.
 */
package melvoRix.bridge;

import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vmintf.KonyJSVM;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

public class ScriptEventHub extends KonyJSObject {

    /**
     * Computed once in the static initializer below and not changed afterwards.
     */
    private static final String decodedName;

    static {
        int seed = RandomSeed.nextSeedInt();
        short key = (short) ((~seed & 0x4fba) | (~0x4fba & seed));
        int[] chars = new int[6];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasMore()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            int index = mapper.getIndexOf(code);
            // The two loops add count and then index to key using XOR and shifted carries, which
            // equals ordinary int addition. With key 3 and count 1: sum 2, carry 2, then sum 0,
            // carry 4, then sum 4 = 3 + 1.
            int sum = key, carry = count;
            while (carry != 0) { int temp = sum ^ carry; carry = (carry & sum) << 1; sum = temp; }
            while (index != 0) { int temp = sum ^ index; index = (index & sum) << 1; sum = temp; }
            chars[count] = mapper.getValueAt(sum);
            count++;
        }
        decodedName = new String(chars, 0, count);
    }

    /**
     * Maps each event name, interned on add, to its functions in insertion order. A list is
     * created on first add and never taken out of the map, so an emptied list stays mapped.
     */
    private Hashtable<String, ArrayList<Function>> listeners = new Hashtable<String, ArrayList<Function>>();

    /**
     * Wraps the given native reference in a persistent handle kept in the inherited jz field; the
     * remainder-2 branch releases it.
     */
    public ScriptEventHub(long l) {
        this.jz = KonyJSVM.createPersistent(l);
    }

    public static Object createInstance(int i, Object... obs) {
        // Returns null unless i's remainder is 7; otherwise it asks KonyJSVM to construct a JS
        // object, with no arguments, whose class name is built at runtime.
        if ((i % (LazyKeyHolder.getKey() ^ 0x318826d3)) != 7) return null;
        Object[] emptyArgs = new Object[0];
        short key = (short) (RandomIntSource.nextRandomInt() ^ 0xfffff1f5);
        int[] chars = new int[15];
        StringCursor cursor = new StringCursor("");
        int count = 0;
        while (cursor.hasMore()) {
            int code = cursor.nextCode();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            chars[count] = mapper.getValueAt(key + key + key + count + mapper.getIndexOf(code));
            count++;
        }
        return (ScriptEventHub) KonyJSVM.createJSObject(new String(chars, 0, count), emptyArgs);
    }

    // Opcode-based implementation behind the public methods and DBB
    private Object dispatch(int i, Object... obs)
    {
        // The opcode is reduced once. Unmatched remainders reach super.DBB with this reduced
        // value, not the original.
        int opcode = (i % (LazyKeyHolder.getKey() ^ 0x318826d3));
        // Removal drops the first element equal to the function; an unknown name or an absent
        // function leaves everything unchanged.
        if (opcode == 4) {
            String name = (String) obs[0];
            Object function = obs[1];
            ArrayList<Function> list = listeners.get(name);
            if (list != null) {
                list.remove(function);
            }
            return null;
        }
        // The key must be a String, since a different type throws ClassCastException after the
        // parent store below has already happened.
        if (opcode == 74) {
            Object key = obs[0];
            Object value = obs[1];
            // The parent store comes before any name check, so every key is written whether or not
            // it maps to an event.
            super.setTable(key, value);
            String name = ((String) key).intern();
            // Each candidate property name and its paired event name are rebuilt on every call,
            // each with its own key and position formula. The first candidate that matches decides
            // compareTarget, and a key matching none returns after the store.
            short compKey1 = (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffa046);
            int[] compChars1 = new int[11];
            StringCursor compCursor1 = new StringCursor("");
            int compCount1 = 0;
            while (compCursor1.hasMore()) {
                int compCode = compCursor1.nextCode();
                FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                compChars1[compCount1] = compMapper.getValueAt((compKey1 ^ compCount1) + compMapper.getIndexOf(compCode));
                compCount1++;
            }
            String compareTarget;
            if (Objects.equals(name, new String(compChars1, 0, compCount1))) {
                short decKey1 = (short) (LazyKeyHolder.getKey() ^ 0x5c12);
                int[] decChars1 = new int[9];
                StringCursor decCursor1 = new StringCursor("");
                int decCount1 = 0;
                while (decCursor1.hasMore()) {
                    int decCode = decCursor1.nextCode();
                    FlagsMapper decMapper = FlagsMapper.forFlags(decCode);
                    decChars1[decCount1] = decMapper.getValueAt(decMapper.getIndexOf(decCode) - (decKey1 + decKey1 + decCount1));
                    decCount1++;
                }
                compareTarget = new String(decChars1, 0, decCount1);
            }
            else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbac1)))) {
                compareTarget = LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x59a3));
            }
            else if (Objects.equals(name, NativeUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x333), (short) (RandomSource.nextInt() ^ 0x7b3c)))) {
                compareTarget = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffbb2b));
            }
            else if (Objects.equals(name, LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x72d0)))) {
                compareTarget = NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x2f7a), (short) (LazyKeyHolder.getKey() ^ 0x1233));
            }
            else {
                short compKey2 = (short) (RandomIntSource.nextRandomInt() ^ 0xffffa4d7);
                int[] compChars2 = new int[18];
                StringCursor compCursor2 = new StringCursor("");
                int compCount2 = 0;
                while (compCursor2.hasMore()) {
                    int compCode = compCursor2.nextCode();
                    FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                    int compIndex = compMapper.getIndexOf(compCode);
                    compChars2[compCount2] = compMapper.getValueAt(compIndex - ((compKey2 + compCount2) ^ KeyTable.table[compCount2 % KeyTable.table.length]));
                    compCount2++;
                }
                if (Objects.equals(name, new String(compChars2, 0, compCount2))) {
                    compareTarget = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xd5e));
                }
                else {
                    short compKey3 = (short) (LazyKeyHolder.getKey() ^ 0x206f);
                    int[] compChars3 = new int[9];
                    StringCursor compCursor3 = new StringCursor("");
                    int compCount3 = 0;
                    while (compCursor3.hasMore()) {
                        int compCode = compCursor3.nextCode();
                        FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                        int compIndex = compMapper.getIndexOf(compCode);
                        compChars3[compCount3] = compMapper.getValueAt(compKey3 + compKey3 + compKey3 + compCount3 + compIndex);
                        compCount3++;
                    }
                    if (Objects.equals(name, new String(compChars3, 0, compCount3))) {
                        short decKey2 = (short) (LazyKeyHolder.getKey() ^ 0x6fbb);
                        short decKey3 = (short) (LazyKeyHolder.getKey() ^ 0x1a67);
                        int[] decChars2 = new int[7];
                        StringCursor decCursor2 = new StringCursor("");
                        int decCount2 = 0;
                        while (decCursor2.hasMore()) {
                            int decCode = decCursor2.nextCode();
                            FlagsMapper decMapper = FlagsMapper.forFlags(decCode);
                            int decIndex = decMapper.getIndexOf(decCode);
                            decChars2[decCount2] = decMapper.getValueAt(decIndex - (decCount2 + decKey2) - decKey3);
                            decCount2++;
                        }
                        compareTarget = new String(decChars2, 0, decCount2);
                    }
                    else {
                        short decKey4 = (short) (LazyKeyHolder.getKey() ^ 0x75ba);
                        short decKey5 = (short) (LazyKeyHolder.getKey() ^ 0x3cf);
                        int[] decChars3 = new int[7];
                        StringCursor decCursor3 = new StringCursor("");
                        int decCount3 = 0;
                        while (decCursor3.hasMore()) {
                            int decCode = decCursor3.nextCode();
                            FlagsMapper decMapper = FlagsMapper.forFlags(decCode);
                            int decIndex = decMapper.getIndexOf(decCode);
                            decChars3[decCount3] = decMapper.getValueAt(decIndex - ((decCount3 * decKey5 + decKey4) ^ KeyTable.table[decCount3 % KeyTable.table.length]));
                            decCount3++;
                        }
                        if (Objects.equals(name, new String(decChars3, 0, decCount3))) {
                            compareTarget = LibraryLocator.decodeLiteral("", (short) (RandomIntSource.nextRandomInt() ^ 0xffffab64));
                        }
                        else if (Objects.equals(name, NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x6acc), (short) (RandomSeed.nextSeedInt() ^ 0x49f)))) {
                            compareTarget = ProtectionUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0x4c11), (short) (RandomSeed.nextSeedInt() ^ 0x49d8));
                        }
                        else {
                            return null;
                        }
                    }
                }
            }
            // Unregisters the value through removeListener, which reenters dispatch with its own
            // fixed opcode.
            removeListener(compareTarget, value);
            return null;
        }
        // A non-Function value is ignored without error.
        if (opcode == 1) {
            String name = (String) obs[0];
            Object function = obs[1];
            if (function instanceof Function) {
                String key = name.intern();
                Function f = (Function) function;
                // The interned name is tested against seven event names built at runtime, in turn;
                // a name equal to none returns null without registering anything.
                if (!Objects.equals(key, NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x780d), (short) (LazyKeyHolder.getKey() ^ 0x7f05))) &&
                    !Objects.equals(key, ProtectionUtils.decodeStringKeyed("", (short) (RandomSeed.nextSeedInt() ^ 0x5e7), (short) (RandomSeed.nextSeedInt() ^ 0x1aa3)))) {
                    short compKey1 = (short) (LazyKeyHolder.getKey() ^ 0x2764);
                    int[] compChars1 = new int[4];
                    StringCursor compCursor1 = new StringCursor("");
                    int compCount1 = 0;
                    while (compCursor1.hasMore()) {
                        int compCode = compCursor1.nextCode();
                        FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                        compChars1[compCount1] = compMapper.getValueAt(compMapper.getIndexOf(compCode) - (compKey1 ^ compCount1));
                        compCount1++;
                    }
                    if (!Objects.equals(key, new String(compChars1, 0, compCount1))) {
                        short compKey2 = (short) (LazyKeyHolder.getKey() ^ 0x6f50);
                        short compKey3 = (short) (LazyKeyHolder.getKey() ^ 0x18a3);
                        int[] compChars2 = new int[7];
                        StringCursor compCursor2 = new StringCursor("");
                        int compCount2 = 0;
                        while (compCursor2.hasMore()) {
                            int compCode = compCursor2.nextCode();
                            FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                            int compIndex = compMapper.getIndexOf(compCode);
                            compChars2[compCount2] = compMapper.getValueAt(compIndex + ((compKey2 + compKey2 + compCount2 * compKey3) ^ KeyTable.table[compCount2 % KeyTable.table.length]));
                            compCount2++;
                        }
                        if (!Objects.equals(key, new String(compChars2, 0, compCount2)) &&
                            !Objects.equals(key, ProtectionUtils.decodeString("", (short) (RandomSource.nextInt() ^ 0x1d65), (short) (RandomSource.nextInt() ^ 0x7490)))) {
                            short compKey4 = (short) (RandomSource.nextInt() ^ 0x78cd);
                            short compKey5 = (short) (RandomSource.nextInt() ^ 0x667a);
                            int[] compChars3 = new int[5];
                            StringCursor compCursor3 = new StringCursor("");
                            int compCount3 = 0;
                            while (compCursor3.hasMore()) {
                                int compCode = compCursor3.nextCode();
                                FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                                int compIndex = compMapper.getIndexOf(compCode);
                                compChars3[compCount3] = compMapper.getValueAt((compCount3 * compKey5 ^ compKey4) + compIndex);
                                compCount3++;
                            }
                            if (!Objects.equals(key, new String(compChars3, 0, compCount3))) {
                                short compKey6 = (short) (LazyKeyHolder.getKey() ^ 0x7c60);
                                short compKey7 = (short) (LazyKeyHolder.getKey() ^ 0x4936);
                                int[] compChars4 = new int[5];
                                StringCursor compCursor4 = new StringCursor("");
                                int compCount4 = 0;
                                while (compCursor4.hasMore()) {
                                    int compCode = compCursor4.nextCode();
                                    FlagsMapper compMapper = FlagsMapper.forFlags(compCode);
                                    int compIndex = compMapper.getIndexOf(compCode);
                                    compChars4[compCount4] = compMapper.getValueAt(compIndex + compCount4 + compKey6 + compKey7);
                                    compCount4++;
                                }
                                if (!Objects.equals(key, new String(compChars4, 0, compCount4))) {
                                    return null;
                                }
                            }
                        }
                    }
                }
                // Duplicates are not filtered, so adding one function twice registers it twice and
                // each removal takes out one copy.
                ArrayList<Function> list = listeners.get(key);
                if (list == null) {
                    list = new ArrayList<Function>();
                    listeners.put(key, list);
                }
                list.add(f);
            }
            return null;
        }
        if (opcode == 2) {
            // Zeroing jz after disposal makes a second release a no-op.
            if (this.jz != 0) {
                KonyJSVM.disposePersistent(this.jz);
                this.jz = 0;
            }
            return null;
        }
        return super.DBB(opcode, obs);
    }

    public static ScriptEventHub getInstance() {
        // Passes a fixed value to createInstance, so the result is null whenever that value fails
        // the remainder-7 check.
        return (ScriptEventHub) createInstance(134037);
    }

    @Override
    public Object DBB(int i, Object... obs) {
        return dispatch(i, obs);
    }

    public void addListener(String name, Object fun) {
        dispatch(314459, name, fun);
    }

    public void removeListener(String name, Object fun) {
        dispatch(108256, name, fun);
    }

    public ArrayList<Function> getListeners(String name) {
        // Returns the live list, not a copy, and null for a name never added; changes made through
        // it act on the registry directly.
        return listeners.get(name);
    }

    @Override
    public void setTable(Object key, Object value) {
        dispatch(376389, key, value);
    }

    public void releaseNative() {
        dispatch(376317);
    }

}
