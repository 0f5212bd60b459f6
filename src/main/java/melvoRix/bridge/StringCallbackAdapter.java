/*
 * Delivers a string to the owner's pending callback at most once, then clears the callback so
 * later strings are dropped until a new one is set.
 */
package melvoRix.bridge;

class StringCallbackAdapter implements StringListener {
   final InputController owner;

   StringCallbackAdapter(InputController owner) {
      this.owner = owner;
   }

   @Override
   public void onString(String value) {
      if(this.owner.state.callback != null) {
         InputField.deliverResult(this.owner.state.target, value, null, this.owner.state.callback);
      }

      this.owner.state.callback = null;
   }
}
