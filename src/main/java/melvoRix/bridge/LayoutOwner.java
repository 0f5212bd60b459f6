package melvoRix.bridge;

/**
 * The pages' side of a LayoutHostB: each page is a MeasureSyncLayout of it, which sizes its flex
 * children to the page's height while the host sits in a flex layout.
 */
class LayoutOwner {
    /** The host whose pages these are. */
    final LayoutHostB container;

    LayoutOwner(LayoutHostB container) {
        this.container = container;
    }
}
