/*
 * Checked exception that carries only a message, with no cause or extra state.
 */
package melvoRix.bridge;

public class ProtectedException extends Exception {
    public ProtectedException(String message) {
        super(message);
    }
}
