/*
 * Declares an interface with no methods, so implementing it adds only a type.
 */
package melvoRix.bridge;

public interface Marker4 {
}
