package melvoRix.bridge;

/**
 * App setting read by the page view of a segment: with isDevArchForCarousel on, the pager takes
 * no horizontal drags (PagerInterceptView). Off unless the app turns it on.
 */
final class CarouselConfig {
    static boolean isDevArchForCarousel = false;

    private CarouselConfig() {
    }

    static boolean isIsDevArchForCarousel() {
        return isDevArchForCarousel;
    }
}
