/*
 * Orders HttpCookie pairs for the owning MemoryCookieStore by name, then by domain ignoring case,
 * then by path. Both compare and compareCookies forward their two arguments with a fixed selector
 * to dispatch. dispatch reduces that selector modulo a value derived from LazyKeyHolder.getKey()
 * and picks a branch: one branch does the comparison, and another calls compareCookies again.
 */
package melvoRix.bridge;

import java.net.HttpCookie;
import java.util.Comparator;

class CookieComparator2 implements Comparator {
   final MemoryCookieStore owner;

   CookieComparator2(MemoryCookieStore owner) {
      this.owner = owner;
   }

   private Object dispatch(int selector, Object... args) {
      Integer result;
      // Any remainder other than the two handled cases returns null instead of an ordering.
      switch (selector % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
         case 1:
            HttpCookie cookie = (HttpCookie)args[0];
            HttpCookie other = (HttpCookie)args[1];
            int order = cookie.getName().compareTo(other.getName());
            if (order == 0) {
               String domain = cookie.getDomain();
               // A null domain counts as empty on either side, so two domainless cookies with the
               // same name tie here; "Example.com" and "example.com" also tie.
               String ownDomain = domain == null ? "" : domain;
               String otherDomain = other.getDomain();
               order = ownDomain.compareToIgnoreCase(otherDomain != null ? otherDomain : "");
            }

            if (order == 0) {
               String path = cookie.getPath();
               short seed = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe924);
               int[] codePoints = new int[1];
               StringCursor reader = new StringCursor("\"");
               int count = 0;
               while (reader.hasNext()) {
                  int codePoint = reader.next();
                  FlagsMapper alphabet = FlagsMapper.forFlags(codePoint);
                  codePoints[count] = alphabet.getValueAt(seed + count + alphabet.getIndexOf(codePoint));
                  count++;
               }

               // The same computed default stands in for a missing path on both sides, so two
               // cookies with null paths compare equal, while a null path against a set one
               // compares that default with it.
               String defaultPath = new String(codePoints, 0, count);
               String ownPath = path == null ? defaultPath : path;
               String otherPath = other.getPath();
               order = ownPath.compareTo(otherPath != null ? otherPath : defaultPath);
            }

            // The result is the first non-zero String comparison, so only its sign carries meaning
            // for callers.
            result = order;
            break;
         case 1000:
            Object first = args[0];
            Object second = args[1];
            result = this.compareCookies((HttpCookie)first, (HttpCookie)second);
            break;
         default:
            return null;
      }

      return result;
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   @Override
   public int compare(Object first, Object second) {
      return (Integer)this.dispatch(305145, first, second);
   }

   public int compareCookies(HttpCookie first, HttpCookie second) {
      return (Integer)this.dispatch(170116, first, second);
   }
}
