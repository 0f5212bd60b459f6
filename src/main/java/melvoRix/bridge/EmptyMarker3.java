/*
 * Declares an empty, non-final public class without members.
 */
package melvoRix.bridge;

public class EmptyMarker3 {
}
