/*
 * Runnable that, when run, hands its stored Dispatcher to the static Dispatcher.runSetupButton.
 */
package melvoRix.bridge;

class CallbackRunnable implements Runnable
{
  final Dispatcher target;
  
  CallbackRunnable(Dispatcher p)
  {
    this.target = p;
  }
  

  @Override
  public void run()
  {
    Dispatcher.runSetupButton(this.target);
  }



}
