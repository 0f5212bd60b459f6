/*
 * Contract with a readiness check and a release method.
 */
package melvoRix.bridge;

public interface ViewLifecycle {

  boolean isReady();

  void release();
}
