/*
 * Implements a Lua table as two stores: a Vector for the array part, where slot i holds Lua index
 * i+1, and a Hashtable for every other key. Nearly every public method passes a fixed code to the
 * private dispatch method, which reduces that code against a runtime key and branches on the
 * remainder. The private helpers re-enter dispatch the same way. Numeric writes land in the list
 * when they fall inside it or just past its end, and appends are followed by a step that pulls the
 * next consecutive numeric keys out of the hash part. An optional TableEnumeration records hash
 * keys in insertion order for iteration and for that step.
 */
package com.solvavo.vm;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.ui.LuaWidget;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import melvoRix.bridge.AppLogger;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.KeyTable;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.RandomIntSource;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.RandomSource;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.SeedGenerator;
import melvoRix.bridge.StringCursor;

public class LuaTable implements Serializable
{
    /**
     * Fixed stream identifier, so serialized tables stay readable as long as this value is
     * unchanged.
     */
    static final long serialVersionUID = 7748609846044439686L;
    /**
     * Holds the insertion-ordered record of hash keys; when null, no keys are recorded and the
     * step that moves numeric keys into the list does nothing.
     */
    public TableEnumeration enumeration;
    /**
     * Hash part holding every key that is not a list slot; numeric keys are stored as Double
     * objects.
     */
    public Hashtable map;
    /**
     * Array part: element n-1 holds the value for Lua index n, with no gaps.
     */
    public Vector list;

    // Decoded once in the static initializer.
    private static final String decoded;

    /**
     * The cast requires the selected dispatch branch to return an Integer.
     */
    public int hashSize()
    {
        return (Integer)this.dispatch(77396);
    }

    public LuaTable()
    {
        this(0, 0);
    }

    /**
     * Both stores start with the given initial capacities, and key tracking is always enabled.
     */
    public LuaTable(int arrayCapacity, int hashCapacity)
    {
        this.map = new Hashtable(hashCapacity);
        this.list = new Vector(arrayCapacity);
        this.enumeration = new TableEnumeration(this);
    }

    /**
     * Passing false for withEnumeration leaves the table without key tracking, so numeric keys
     * written past the list's end stay in the hash part for good.
     */
    public LuaTable(int arrayCapacity, int hashCapacity, float loadFactor, boolean withEnumeration)
    {
        this.map = new Hashtable(hashCapacity, loadFactor);
        this.list = new Vector(arrayCapacity);
        this.enumeration = withEnumeration ? new TableEnumeration(this) : null;
    }

    public LuaTable(int arrayCapacity, int hashCapacity, boolean withEnumeration)
    {
        this.map = new Hashtable(hashCapacity);
        this.list = new Vector(arrayCapacity);
        this.enumeration = withEnumeration ? new TableEnumeration(this) : null;
    }

    /**
     * Forwards the key and value to dispatch; the value's position depends on which branch the
     * code selects.
     */
    public void insert(Object key, Object value)
    {
        this.dispatch(20692, new Object[] {key, value});
    }

    public int arraySize()
    {
        return (Integer)this.dispatch(484635);
    }

    /**
     * The text is produced entirely inside dispatch; this override adds nothing of its own.
     */
    @Override
    public String toString()
    {
        return (String)this.dispatch(360647);
    }

    // Routes every table operation through a selector derived from the given code.
    private Object dispatch(int i, Object... args)
    {
        // Every code maps to a branch only through this remainder, so each caller's constant and
        // the key from LazyKeyHolder must stay matched for the right branch to run.
        int selector = i % (LazyKeyHolder.getKey() ^ 0x318826d3);
        boolean result = true;
        int position = 0;
        Object value = null;

        // Remainder 63 skips every branch below and goes to the append at the end of the method,
        // followed by the size step.
        if (selector != 63)
        {
            if (selector == 1313)
            {
                // Equality branch: the result is true only when the argument is a LuaTable whose
                // list and map both equal this table's; the enumeration is not compared.
                Object other = args[0];
                LuaTable table;

                if (!(other instanceof LuaTable) || !(table = (LuaTable)other).list.equals(this.list)
                        || !table.map.equals(this.map))
                {
                    result = false;
                }

                return result;
            }

            int number;

            if (selector == 2521)
            {
                // Hash branch: it sums the two store hashes, so tables that the equality branch
                // calls equal also hash equally.
                number = this.list.hashCode() + this.map.hashCode();
                return number;
            }

            if (selector == 4952)
            {
                // Text branch: it writes the list part framed by an opening and a closing text,
                // then the map part as key, pair text, value, with a separator after every item,
                // including the last.
                StringBuffer buffer = new StringBuffer("");
                int size = this.list.size();
                short seed = (short)(LazyKeyHolder.getKey() ^ 0x200e);
                int[] separatorCodes = new int[2];
                StringCursor cursor = new StringCursor("");
                int count = 0;

                while (cursor.hasNext())
                {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    int index = mapper.getIndexOf(code);
                    separatorCodes[count] = mapper.getValueAt((KeyTable.keys[count % KeyTable.keys.length] ^ seed + seed + count) + index);
                    count++;
                }

                String separator = new String(separatorCodes, 0, count);

                // An empty list produces no list section at all, not even the framing text; the
                // same holds for the map section below.
                if (size > 0)
                {
                    short openSeed = (short)(RandomIntSource.nextRandomInt() ^ 0x5438);
                    short openStep = (short)(RandomIntSource.nextRandomInt() ^ 0x1b73);
                    int[] openCodes = new int[3];
                    StringCursor openCursor = new StringCursor("");
                    int openCount = 0;

                    while (openCursor.hasNext())
                    {
                        int code = openCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        openCodes[openCount] = mapper.getValueAt(mapper.getIndexOf(code) - (openCount * openStep ^ openSeed));
                        openCount++;
                    }

                    buffer.append(new String(openCodes, 0, openCount));

                    for (Object element : this.list)
                    {
                        buffer.append(element.toString());
                        buffer.append(separator);
                    }

                    short closeSeed = (short)(SeedGenerator.getSeedInt() ^ 0x362a);
                    int[] closeCodes = new int[3];
                    StringCursor closeCursor = new StringCursor("");
                    int closeCount = 0;

                    while (closeCursor.hasNext())
                    {
                        int code = closeCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        closeCodes[closeCount] = mapper.getValueAt(closeSeed + closeSeed + closeCount + mapper.getIndexOf(code));
                        closeCount++;
                    }

                    buffer.append(new String(closeCodes, 0, closeCount));
                }

                if (this.map.size() > 0)
                {
                    buffer.append(LibraryLocator.decodeLiteral("", (short)(RandomSeed.nextSeedInt() ^ 0x61da)));
                    // Map entries come out in Hashtable order, not in the insertion order kept by
                    // the enumeration.
                    Enumeration keys = this.map.keys();

                    while (keys.hasMoreElements())
                    {
                        Object key = keys.nextElement();
                        Object entry = this.map.get(key);
                        buffer.append(key.toString());
                        short pairSeed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb224);
                        short pairStep = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb50c);
                        int[] pairCodes = new int[3];
                        StringCursor pairCursor = new StringCursor("");
                        int pairCount = 0;

                        while (pairCursor.hasNext())
                        {
                            int code = pairCursor.next();
                            FlagsMapper mapper = FlagsMapper.forFlags(code);
                            pairCodes[pairCount] = mapper.getValueAt(pairSeed + pairCount + mapper.getIndexOf(code) - pairStep);
                            pairCount++;
                        }

                        buffer.append(new String(pairCodes, 0, pairCount));
                        buffer.append(entry.toString());
                        buffer.append(separator);
                    }

                    short endSeed = (short)(RandomSeed.nextSeedInt() ^ 0x5736);
                    int[] endCodes = new int[3];
                    StringCursor endCursor = new StringCursor("");
                    int endCount = 0;

                    while (endCursor.hasNext())
                    {
                        int code = endCursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        endCodes[endCount] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[endCount % KeyTable.keys.length] ^ endSeed + endCount));
                        endCount++;
                    }

                    buffer.append(new String(endCodes, 0, endCount));
                }

                return buffer.toString();
            }

            if (selector == 381)
            {
                Object key = args[0];
                Object entry = args[1];

                // Write branch for the hash part: storing LuaNil.nil deletes the key, and any
                // other value inserts or replaces it.
                if (entry != LuaNil.nil)
                {
                    // A key is recorded only the first time it appears, so overwriting a value
                    // keeps its original place in the iteration order.
                    if (!this.map.containsKey(key))
                    {
                        TableEnumeration enumeration = this.enumeration;

                        if (enumeration != null)
                        {
                            enumeration.keys.addElement(key);
                        }
                    }

                    this.map.put(key, entry);
                    return value;
                }

                // The recorded key is dropped only when the map actually held it, which keeps the
                // record in step with the map.
                if (this.map.containsKey(key))
                {
                    TableEnumeration enumeration = this.enumeration;

                    if (enumeration != null)
                    {
                        enumeration.keys.removeElement(key);
                    }
                }

                this.map.remove(key);
                return value;
            }

            if (selector == 382)
            {
                // Size step: the argument is the Lua index of the last list element, and the loop
                // looks for keys just above it.
                int lastIndex = (Integer)args[0];

                // This step depends on the recorded keys to find candidates, so a table without
                // enumeration skips it.
                if (this.enumeration == null)
                {
                    return value;
                }

                // Moves consecutive numeric keys that follow the list from the map into the list.
                boolean moved;

                // Example: the list is [a,b] and the map holds 4.0→d. Appending c at 3 calls this
                // step with 3. Key 4.0 is found and moved, giving [a,b,c,d], and then 5.0 is
                // missing, so the loop stops.
                do
                {
                    Double nextKey = new Double(++lastIndex);
                    // The removal both tests whether the key is recorded and drops it; Double
                    // equality matches 4.0 against any other Double holding 4.0.
                    moved = this.enumeration.keys.removeElement(nextKey);

                    if (moved)
                    {
                        Object entry = this.map.get(nextKey);
                        this.map.remove(nextKey);
                        this.list.addElement(entry);
                    }
                }
                while (moved);

                return value;
            }

            if (selector == 384)
            {
                // Dump branch: it writes the table into the caller's buffer through the
                // text-append branch, so long dumps are flushed to the log in pieces.
                String prefix = (String)args[0];
                StringBuffer buffer = (StringBuffer)args[1];
                int size = this.list.size();
                short seed = (short)(LazyKeyHolder.getKey() ^ 0xffff964f);
                int[] separatorCodes = new int[2];
                StringCursor cursor = new StringCursor("");
                int count = 0;

                while (cursor.hasNext())
                {
                    int code = cursor.next();
                    FlagsMapper mapper = FlagsMapper.forFlags(code);
                    separatorCodes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code));
                    count++;
                }

                String separator = new String(separatorCodes, 0, count);

                if (size > 0)
                {
                    this.appendText(prefix, buffer, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffc5a0)));

                    for (Object element : this.list)
                    {
                        // Nested tables are dumped in place with the same prefix and are not
                        // printed through toString.
                        if (element instanceof LuaTable)
                        {
                            ((LuaTable)element).appendTo(prefix, buffer);
                            this.appendText(prefix, buffer, separator);
                            continue;
                        }

                        this.appendText(prefix, buffer, element.toString() + separator);
                    }

                    this.appendText(prefix, buffer, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x38b), (short)(LazyKeyHolder.getKey() ^ 0x1338)));
                }

                if (this.map.size() > 0)
                {
                    this.appendText(prefix, buffer, NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x2b6f), (short)(SeedGenerator.getSeedInt() ^ 0x40d2)));
                    Enumeration keys = this.map.keys();

                    while (keys.hasMoreElements())
                    {
                        Object mapKey = keys.nextElement();
                        Object mapValue = this.map.get(mapKey);
                        // The map section mirrors the list section: nested tables are expanded
                        // recursively after their key and assignment text.
                        boolean isTable = mapValue instanceof LuaTable;
                        String assignment = LibraryLocator.decodeLiteral("", (short)(RandomIntSource.nextRandomInt() ^ 0x2eb8));

                        if (isTable)
                        {
                            this.appendText(prefix, buffer, mapKey + assignment);
                            ((LuaTable)mapValue).appendTo(prefix, buffer);
                            this.appendText(prefix, buffer, separator);
                            continue;
                        }

                        this.appendText(prefix, buffer, mapKey + assignment + mapValue + separator);
                    }

                    this.appendText(prefix, buffer, NativeUtils.decodeString("", (short)(RandomSeed.nextSeedInt() ^ 0x4774), (short)(RandomSeed.nextSeedInt() ^ 0x7895)));
                }

                return value;
            }

            if (selector == 385)
            {
                String prefix = (String)args[0];
                StringBuffer buffer = (StringBuffer)args[1];
                String text = (String)args[2];
                // Text-append branch: it copies text into the buffer without ever going past the
                // buffer's current capacity.
                int length = text.length();
                int offset = 0;

                // Appends the text, flushing the buffer to the log whenever its capacity is reached.
                while (true)
                {
                    int remaining = length - offset;

                    if (remaining <= 0)
                    {
                        return value;
                    }

                    // Because appends never go past the free space, the buffer never grows, and
                    // after a flush it keeps its capacity.
                    int free = buffer.capacity() - buffer.length();

                    // The remaining text fits, so the copy finishes here without logging.
                    if (free >= remaining)
                    {
                        buffer.append(text, offset, length);
                        return value;
                    }

                    // Example: capacity 64, length 60 and text of 10 chars give free space 4.
                    // Chars 0–3 are appended, the 64 chars are logged and the buffer is cleared.
                    // Then the other 6 chars fit on the next pass.
                    int end = free + offset;
                    buffer.append(text, offset, end);
                    KonyApplication.getLogger().logToNative(0, NativeUtils.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x1514), (short)(LazyKeyHolder.getKey() ^ 0x59f3)), buffer.toString());
                    // Clearing keeps the capacity, so the next pass has the full capacity free.
                    buffer.setLength(0);
                    offset = end;
                }
            }

            Object tableKey;
            Object tableValue;
            int luaIndex;

            switch (selector)
            {
                // Both codes return the list length; the map length is the separate branch at 71.
                case 65:
                case 75:
                    number = this.list.size();
                    return number;

                case 66:
                    return value;

                // These three array branches return null, not an empty array, when the store they
                // read is empty.
                case 67:
                    if (this.list.size() > 0)
                    {
                        value = this.list.toArray();
                    }

                    return value;

                case 68:
                    if (this.map.size() > 0)
                    {
                        value = this.map.values().toArray();
                    }

                    return value;

                case 69:
                    if (this.map.size() > 0)
                    {
                        Object[] keyArray = new Object[this.map.size()];
                        value = keyArray;
                        // The keys are filled in Hashtable enumeration order; position starts at 0
                        // from the method's opening lines.
                        Enumeration keys = this.map.keys();

                        while (keys.hasMoreElements())
                        {
                            keyArray[position] = keys.nextElement();
                            position++;
                        }
                    }

                    return value;

                case 70:
                {
                    // Read branch: a null or nil key yields LuaNil.nil, and so does a missing
                    // value, so callers never get null here.
                    Object lookupKey = args[0];

                    if (lookupKey != null && lookupKey != LuaNil.nil)
                    {
                        Object found;

                        if (lookupKey instanceof Double)
                        {
                            // A Double key is truncated to an int and shifted to 0-based; for
                            // example, 3.0 reads list slot 2. Indices outside the list fall back
                            // to the map lookup.
                            int listIndex = (int)((Double)lookupKey).doubleValue() - 1;

                            if (listIndex >= 0 && listIndex < this.list.size())
                            {
                                found = this.list.elementAt(listIndex);
                            }
                            else
                            {
                                found = this.map.get(lookupKey);
                            }
                        }
                        else if (lookupKey instanceof String)
                        {
                            // String keys are trimmed, which matches the trimming done on writes,
                            // so " x" and "x" name the same entry.
                            String name = (String)lookupKey;
                            found = this.map.get(name.trim());
                        }
                        else
                        {
                            found = this.map.get(lookupKey);
                        }

                        // When nothing is found, the lookup is repeated on a table stored under a
                        // fixed key of this map. That table can hold such a table of its own, so
                        // the search may pass through several levels.
                        if (found == null)
                        {
                            Hashtable map = this.map;
                            short seed = (short)(LazyKeyHolder.getKey() ^ 0x2421);
                            short step = (short)(LazyKeyHolder.getKey() ^ 0x74ca);
                            int[] codes = new int[7];
                            StringCursor cursor = new StringCursor("");
                            int count = 0;

                            while (cursor.hasNext())
                            {
                                int code = cursor.next();
                                FlagsMapper mapper = FlagsMapper.forFlags(code);
                                codes[count] = mapper.getValueAt((count * step ^ seed) + mapper.getIndexOf(code));
                                count++;
                            }

                            // Falls back to a table stored under a fixed key.
                            LuaTable fallbackTable = (LuaTable)map.get(new String(codes, 0, count));

                            if (fallbackTable != null)
                            {
                                value = fallbackTable.getTable(lookupKey);
                            }
                        }
                        else
                        {
                            value = found;
                        }

                        if (value != null)
                        {
                            return value;
                        }

                        // A found value is never null here, because Hashtable and the list hold
                        // only non-null values, so this line covers only a failed fallback.
                        return LuaNil.nil;
                    }

                    return LuaNil.nil;
                }

                case 71:
                    number = this.map.size();
                    return number;

                case 72:
                {
                    // Insert branch: only numeric keys are accepted, and anything else raises
                    // LuaError with code 202.
                    tableKey = args[0];
                    tableValue = args[1];

                    if (!(tableKey instanceof Double))
                    {
                        throw new LuaError(NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0x1f33),
                                (short)(RandomIntSource.nextRandomInt() ^ 0x3b2d)), 202);
                    }

                    luaIndex = (int)((Double)tableKey).doubleValue();
                    int listIndex = luaIndex - 1;

                    if (listIndex < this.list.size() && listIndex >= 0)
                    {
                        // An insert inside the list shifts every later element up by one index.
                        this.list.insertElementAt(tableValue, listIndex);
                        break;
                    }

                    // An index exactly one past the end appends the value and then runs the size
                    // step with that index to pull in any following keys.
                    if (listIndex == this.list.size())
                    {
                        // The 19 extra slots leave room for further appends; for example,
                        // appending index 5 ensures a capacity of 24.
                        this.list.ensureCapacity(luaIndex + 19);
                        this.list.addElement(tableValue);
                        this.syncSize(luaIndex);
                        return value;
                    }

                    // Indices below 1 or beyond the end plus one go to the hash part under their
                    // Double key.
                    this.putEntry(tableKey, tableValue);
                    return value;
                }

                case 73:
                {
                    String prefix = (String)args[0];
                    // The 64-char capacity sets the chunk size at which the text-append branch
                    // flushes the dump to the log.
                    StringBuffer buffer = new StringBuffer(64);
                    AppLogger logger = KonyApplication.getLogger();
                    String header = LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x2dde));
                    short seed = (short)(RandomSeed.nextSeedInt() ^ 0x6ed0);
                    int[] codes = new int[8];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;

                    while (cursor.hasNext())
                    {
                        int code = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(code);
                        codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + seed + count));
                        count++;
                    }

                    String tag = new String(codes, 0, count);
                    logger.logDebugDirect(0, tag, header);
                    this.appendTo(prefix, buffer);
                    // Only the part of the dump not already flushed during appendTo remains in the
                    // buffer to be logged here.
                    KonyApplication.getLogger().logDebugDirect(0, tag, buffer.toString());
                    KonyApplication.getLogger().logDebugDirect(0, tag, LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0xffffa756)));
                    return value;
                }

                case 74:
                    tableKey = args[0];
                    tableValue = args[1];

                    // Assignment branch: a null key is ignored, and a null value is turned into
                    // LuaNil.nil, which in the hash part deletes the key.
                    if (tableKey == null)
                    {
                        return value;
                    }

                    if (tableValue == null)
                    {
                        tableValue = LuaNil.nil;
                    }

                    if (tableKey instanceof Double)
                    {
                        luaIndex = (int)((Double)tableKey).doubleValue();
                        int listIndex = luaIndex - 1;

                        // Inside the list the value replaces the slot in place, even when it is
                        // nil, so the list length stays the same.
                        if (listIndex >= 0 && listIndex < this.list.size())
                        {
                            this.list.setElementAt(tableValue, listIndex);
                            return value;
                        }

                        // Appending one past the end follows the same rule as insert, including
                        // the extra capacity and the size step.
                        if (listIndex == this.list.size())
                        {
                            this.list.ensureCapacity(luaIndex + 19);
                            this.list.addElement(tableValue);
                            this.syncSize(luaIndex);
                            return value;
                        }

                        this.putEntry(tableKey, tableValue);
                        return value;
                    }

                    // Non-numeric keys go to the hash part, and strings are trimmed first,
                    // matching the read branch.
                    if (tableKey instanceof String)
                    {
                        tableKey = ((String)tableKey).trim();
                    }

                    this.putEntry(tableKey, tableValue);
                    return value;

                // Unmatched remainders return null without touching the table.
                default:
                    return null;
            }
        }
        else
        {
            // Append branch: the element always goes at the end of the list, and the size step
            // then runs with the new length.
            Object element = args[0];
            Vector list = this.list;
            list.ensureCapacity(list.size() + 1);
            this.list.addElement(element);
        }

        this.syncSize(this.list.size());
        return value;
    }

    /**
     * Passes the Lua index of the last list element as a boxed Integer.
     */
    private void syncSize(int i)
    {
        this.dispatch(98327, new Object[] {Integer.valueOf(i)});
    }

    /**
     * Recursive entry used for nested tables while a table is being dumped.
     */
    private void appendTo(String prefix, StringBuffer sbuf)
    {
        this.dispatch(479799, new Object[] {prefix, sbuf});
    }

    private void appendText(String prefix, StringBuffer sbuf, String data)
    {
        this.dispatch(180810, new Object[] {prefix, sbuf, data});
    }

    /**
     * Receives keys that fall outside the list, and for strings, after trimming.
     */
    private void putEntry(Object key, Object value)
    {
        this.dispatch(31311, new Object[] {key, value});
    }

    /**
     * Lets callers pass a raw code straight to dispatch, so they depend on the same code mapping
     * as the methods here.
     */
    public Object invoke(int i, Object ... args)
    {
        return this.dispatch(i, (Object[])args);
    }

    public Object[] getKeys()
    {
        return (Object[])this.dispatch(103169, new Object[0]);
    }

    public Object[] getArrayValues()
    {
        return (Object[])this.dispatch(417622, new Object[0]);
    }

    public Object[] getHashValues()
    {
        return (Object[])this.dispatch(72238, new Object[0]);
    }

    public Object getTable(Object key)
    {
        return this.dispatch(31000, new Object[] {key});
    }

    public void setTable(Object key, Object value)
    {
        this.dispatch(355769, new Object[] {key, value});
    }

    public void add(Object element)
    {
        this.dispatch(510408, new Object[] {element});
    }

    /**
     * The capacity is raised once for the whole batch instead of once per element.
     */
    public void addAll(Vector vdata)
    {
        int size = vdata.size();
        Vector list = this.list;
        list.ensureCapacity(list.size() + size);

        for (int i = 0; i < size; ++i)
        {
            this.list.addElement(vdata.elementAt(i));
        }

        // The size step runs once, from the final length, after all elements are appended.
        this.syncSize(this.list.size());
    }

    /**
     * Logs a header, the dump of this table, and a trailer under one tag.
     */
    public void print(String prefix)
    {
        this.dispatch(216583, new Object[] {prefix});
    }

    public int size()
    {
        return ((Integer)this.dispatch(242360, new Object[0])).intValue();
    }

    /**
     * Stays consistent with equals because both depend only on the list and map contents.
     */
    @Override
    public int hashCode()
    {
        return ((Integer)this.dispatch(219031, new Object[0])).intValue();
    }

    @Override
    public boolean equals(Object other)
    {
        return ((Boolean)this.dispatch(506503, new Object[] {other})).booleanValue();
    }

    public LuaWidget createClone()
    {
        return (LuaWidget)this.dispatch(87701, new Object[0]);
    }

    /**
     * Sets the decoded field when the class is loaded; the seed is derived from two runtime
     * values.
     */
    static
    {
        int first = RandomSource.nextInt();
        // The two masks are bitwise complements, so mixed equals first XOR 0x1b1420a.
        int mixed = ~first & 0x1b1420a | 0xfe4ebdf5 & first;
        int second = RandomSeed.nextSeedInt();
        // This combination equals mixed XOR second, truncated to 16 bits.
        short seed = (short)(mixed & ~second | ~mixed & second);
        int[] codes = new int[8];
        StringCursor cursor = new StringCursor("");
        int count = 0;

        while (cursor.hasNext())
        {
            int code = cursor.next();
            FlagsMapper mapper = FlagsMapper.forFlags(code);
            codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.keys[count % KeyTable.keys.length] ^ seed + count));

            // Increments count by one using bitwise addition.
            int carry = 1;

            while (carry != 0)
            {
                int sum = count ^ carry;
                carry = (count & carry) << 1;
                count = sum;
            }
        }

        // Only the count codes actually produced are used, not the full array of 8.
        decoded = new String(codes, 0, count);
    }
}
