/*
 * Contract of state queries and life cycle hooks an implementer must supply.
 */
package melvoRix.bridge;

public interface StateCallbacks {
    boolean isPaused();

    boolean isActive();

    void onReset();

    void onStart();

    void onStop();

    void onDestroy();

    boolean isReady();

    boolean isLoaded();

    void onPause();
}
