package melvoRix.bridge;

/**
 * State keys of the tab container widget (TabHostHolder reports its selected tabs under
 * TAB_SELECTION).
 */
final class Container {
    static final String TAB_SELECTION = "tabSelection";

    private Container() {
    }
}
