/*
 * Final class with no state and only a public no-argument constructor.
 */
package melvoRix.bridge;

public final class EmptyHolder13 {
	public EmptyHolder13() {}
}
