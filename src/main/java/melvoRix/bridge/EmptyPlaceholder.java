/*
 * Declares an empty final class that holds no state or behavior.
 */
package melvoRix.bridge;

public final class EmptyPlaceholder {}
