/*
 * Declares an empty public final class with no fields or methods.
 */
package melvoRix.bridge;

public final class Placeholder {
}
