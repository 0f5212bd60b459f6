package melvoRix.bridge;

/** The application listener that AppBootstrap hands to the application life cycle. */
public class AppListener {
}
