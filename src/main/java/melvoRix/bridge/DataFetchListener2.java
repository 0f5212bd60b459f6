/*
 * Callback that receives one boolean outcome when a data fetch event fires.
 */
package melvoRix.bridge;

public interface DataFetchListener2 {
    void onDataFetchEvent(boolean ok);
}
