/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package melvoRix.bridge;

public class EmptyHolder6 {
}
