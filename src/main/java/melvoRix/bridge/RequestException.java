/*
 * A checked exception with optional message and cause; its constructors pass them straight to
 * Exception.
 */
package melvoRix.bridge;

public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(String msg) {
        super(msg);
    }

    public RequestException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }
}
