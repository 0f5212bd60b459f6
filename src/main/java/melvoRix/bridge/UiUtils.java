/*
 * Declares an empty final class with no members.
 */
package melvoRix.bridge;

public final class UiUtils {}
