/*
 * Single-method contract that reports whether a given URL is accepted.
 */
package melvoRix.bridge;

public interface UrlFilter {
   boolean accepts(String url);
}
