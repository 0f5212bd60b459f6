package melvoRix.bridge;

/** The runtime's logger as the platform plugins see it; see Logger. */
public interface PlatformLogger extends Logger {
}
