/*
 * A public class with no fields, methods or declared constructors.
 */
package melvoRix.bridge;

public class EmptyHolder7 {
}
