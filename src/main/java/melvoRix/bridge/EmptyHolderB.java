/*
 * Declares an empty final class with no fields or methods.
 */
package melvoRix.bridge;

public final class EmptyHolderB {
}
