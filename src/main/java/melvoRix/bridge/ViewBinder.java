/*
 * Callback contract: handleEvent receives a SelectableView, and initialize receives a domain
 * number.
 */
package melvoRix.bridge;

public interface ViewBinder {
  void handleEvent(SelectableView view);

  void initialize(int domain);

}
