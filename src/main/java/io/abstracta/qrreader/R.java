package io.abstracta.qrreader;

/**
 * Wrapper class for resources.
 */
public final class R {
    /**
     * Default constructor. Made private to avoid a default public one.
     */
    private R() {
    }
}
