/*
 * Declares a key-based store: read a state object by key, or replace the object stored under a
 * key.
 */
package melvoRix.bridge;

public interface StateStore {
    public Object getState(String key);

    public void updateState(String key, Object value);
}
