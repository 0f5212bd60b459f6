/*
 * Reports how many items there are and lets callers refresh them.
 */
package melvoRix.bridge;

public interface ItemCounter {
    int getCount();
    void refresh();
}
