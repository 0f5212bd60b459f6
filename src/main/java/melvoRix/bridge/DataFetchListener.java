/*
 * Callback interface told of a data fetch event with one boolean flag.
 */
package melvoRix.bridge;

public interface DataFetchListener {
    void onDataFetchEvent(boolean hasTrue);
}
