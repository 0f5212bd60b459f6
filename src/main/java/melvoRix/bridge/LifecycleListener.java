package melvoRix.bridge;

public interface LifecycleListener {

    void onResume();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();
}
