// Stand-in for androidx.core.util.Pools: a bounded, synchronized object pool.
package androidx.core.util;

public final class Pools {
    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] items;
        private int size;

        public SynchronizedPool(int maxSize) {
            items = new Object[maxSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T item = (T) items[--size];
            items[size] = null;
            return item;
        }

        public synchronized boolean release(T item) {
            for (int i = 0; i < size; i++) {
                if (items[i] == item) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size == items.length) {
                return false;
            }
            items[size++] = item;
            return true;
        }
    }
}
