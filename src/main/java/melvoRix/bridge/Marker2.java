/*
 * Declares an empty public class with no members.
 */
package melvoRix.bridge;

public class Marker2 {

}
