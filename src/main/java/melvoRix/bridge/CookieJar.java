package melvoRix.bridge;

/** The store of HTTP cookies that CookieComparator orders cookies for; the comparator only keeps it. */
class CookieJar {
}
