/*
 * Declares an empty final class that MainThreadFunction's public constructor takes as a parameter.
 */
package melvoRix.bridge;

public final class EmptyMarker {
}
