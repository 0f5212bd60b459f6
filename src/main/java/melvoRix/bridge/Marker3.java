/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package melvoRix.bridge;

public class Marker3 {}
