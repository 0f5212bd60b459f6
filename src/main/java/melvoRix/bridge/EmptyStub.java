/*
 * Declares an empty final class without any members or logic.
 */
package melvoRix.bridge;

public final class EmptyStub {}
