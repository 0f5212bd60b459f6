/*
 * An empty public class with no fields or methods, and no behaviour.
 */
package melvoRix.bridge;

public class PlaceholderStub {
}
