package melvoRix.bridge;

/** Owner of a TouchInterceptView: every touch on the wheel goes first to its touch handler. */
class CarouselHost {
    TouchListener touchHandler;
}
