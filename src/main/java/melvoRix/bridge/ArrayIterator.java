/*
 * Walks an object array from first to last element and is both its own Iterable and Iterator, so
 * iterator() returns this same cursor and a second for-each over one instance finds nothing left.
 */
package melvoRix.bridge;

import java.util.Iterator;

public class ArrayIterator implements Iterable, Iterator {
    private Object[] paramTable;
    private int index;
    
    public ArrayIterator(Object[] paramTable){
        this.index = 0;
        this.paramTable = paramTable;
    }
    
    @Override
    public boolean hasNext() {
        return index < paramTable.length;
    }

    @Override
    public Iterator<Object> iterator() {
        return this;
    }

    @Override
    public Object next() {
        // Throws ArrayIndexOutOfBoundsException once index passes the end, so callers check
        // hasNext first.
        return paramTable[index++];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
