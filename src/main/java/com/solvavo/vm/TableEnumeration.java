/*
 * Iterates a LuaTable's keys, first the array indices 1 to the list length as Doubles, then the
 * hash keys in the order the table recorded them. One 1-based index runs across both parts, so
 * reset returns iteration to the first array index. The table writes into the keys vector as hash
 * keys are added or removed.
 */
package com.solvavo.vm;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import melvoRix.bridge.LazyKeyHolder;

public class TableEnumeration implements Enumeration, Serializable
{
    static final long serialVersionUID = 8980316118785864039L;
    /**
     * 1-based cursor: values up to the list length are array indices, and higher values select
     * recorded keys.
     */
    public int index;
    public LuaTable table;
    /**
     * Filled by the owning LuaTable; iteration reads it and does not change it.
     */
    public Vector keys;

    private Object dispatch(int i, Object ... args)
    {
        int selector = i % (LazyKeyHolder.getKey() ^ 0x318826d3);
        boolean more = true;
        Object result = null;

        if (selector == 3117)
        {
            // Array indices come first, then the tracked hash keys.
            if (this.index <= this.table.list.size())
            {
                // Array index as a Double, the same form the table uses for numeric keys.
                result = new Double((double)(this.index++));
            }
            else
            {
                // Example: with list length 3 and index 5, offset is 2 and the second recorded key
                // is returned.
                int offset = this.index - this.table.list.size();
                ++this.index;

                if (offset > this.keys.size())
                {
                    throw new NoSuchElementException();
                }

                result = this.keys.elementAt(offset - 1);
            }
        }
        else if (selector == 2498)
        {
            // Iteration is over once the index passes the table's size plus the number of recorded
            // keys.
            result = this.index > this.table.size() + this.keys.size() ? false : more;
        }
        else if (selector == 1)
        {
            // Reset restarts at Lua index 1.
            this.index = 1;
        }

        return result;
    }

    public Object invoke(int i, Object ... args)
    {
        return this.dispatch(i, (Object[])args);
    }

    @Override
    public Object nextElement() throws NoSuchElementException
    {
        return this.dispatch(446447, new Object[0]);
    }

    @Override
    public boolean hasMoreElements()
    {
        return ((Boolean)this.dispatch(48893, new Object[0])).booleanValue();
    }

    public void reset()
    {
        this.dispatch(309301, new Object[0]);
    }

    /**
     * Starts at the first array index with an empty key record of initial capacity 10.
     */
    public TableEnumeration(LuaTable table)
    {
        this.index = 1;
        this.keys = new Vector(10);
        this.table = table;
    }
}
