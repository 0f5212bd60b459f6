/*
 * Declares a class with no fields, methods or explicit constructor.
 */
package melvoRix.bridge;

public class EmptyHolder10 {
}
