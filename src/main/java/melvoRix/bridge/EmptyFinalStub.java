/*
 * A final class with no members; it can't be subclassed and has no behaviour.
 */
package melvoRix.bridge;

public final class EmptyFinalStub {
}
