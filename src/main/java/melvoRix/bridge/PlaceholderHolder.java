/*
 * Public class with no members.
 */
package melvoRix.bridge;

public class PlaceholderHolder {}
