/*
 * An enum with two constants; fromString matches a constant's exact name and throws
 * IllegalArgumentException for any other name.
 */
package melvoRix.bridge;

public enum ShareTarget {
   BY,
   CROSS;

   public static ShareTarget fromString(String name) {
      return Enum.valueOf(ShareTarget.class, name);
   }
}
