/*
 * Adapts a Callback4 finish notification into a static ActionContext.handleFinish call for the
 * captured context.
 */
package melvoRix.bridge;

class FinishForwarder implements Callback4 {
   final ActionContext target;

   FinishForwarder(ActionContext targetInstance) {
      this.target = targetInstance;
   }

   @Override
   public void onFinished() {
      ActionContext.handleFinish(this.target);
   }
}
