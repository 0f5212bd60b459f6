/*
 * Declares a public class with no members of its own.
 */
package melvoRix.bridge;

public class EmptyClass {
}
