/*
 * Implemented by objects that can redo their binding on request.
 */
package melvoRix.bridge;

public interface Rebindable {
    void rebind();
}
