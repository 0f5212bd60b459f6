/*
 * Interface for an object that reports one boolean result from check().
 */
package melvoRix.bridge;

public interface Checkable {
    boolean check();
}
