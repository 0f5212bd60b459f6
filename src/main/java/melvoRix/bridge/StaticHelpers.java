/*
 * Declares no members, and the private constructor prevents instances.
 */
package melvoRix.bridge;

public final class StaticHelpers {
    private StaticHelpers() {
    }
}
