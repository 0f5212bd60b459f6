/*
 * Declares an empty public class with no fields or methods.
 */
package melvoRix.bridge;

public class EmptyLayoutHelper {
}
