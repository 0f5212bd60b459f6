package melvoRix.bridge;

/**
 * Placeholder with no content.
 */
public final class NoOpHolder {
}
