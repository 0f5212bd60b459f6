/*
 * Each run fetches the widget from the WidgetController singleton and discards it.
 */
package melvoRix.bridge;

class WidgetRefresher implements Runnable {

  @Override
  public void run() {
    WidgetController.getInstance().getWidget();
  }
}
