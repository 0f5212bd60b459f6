/*
 * Declares a public class with no members besides the implicit constructor.
 */
package melvoRix.bridge;

public class EmptyMarker2 {
}
