package melvoRix.bridge;

/** A page animation that is told when the page transition it ran in has been cleaned up. */
interface ManagedAnimation {
    void onFinished();
}
