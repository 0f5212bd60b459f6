/*
 * A mutable holder that pairs an int id with a name; they start as 0 and null.
 */
package melvoRix.bridge;

final class IdNamePair {
   public int id;
   public String name;
}
