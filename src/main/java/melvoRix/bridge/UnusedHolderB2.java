/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package melvoRix.bridge;

public final class UnusedHolderB2 {
}
