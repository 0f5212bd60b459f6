/*
 * Contract for objects that can be asked to refresh themselves.
 */
package melvoRix.bridge;

public interface Refreshable {

    void refresh();
}
