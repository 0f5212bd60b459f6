/*
 * Exposes setSelection and getSelection to scripts under the textbox2 namespace, passing each call
 * to the HolderWidget given as first argument. These two names run at once on the calling thread,
 * and their result is kept in lastResult. Any other name is wrapped in a DeferredInvocation and
 * handed to KonyMain.yb, and execute then returns whatever lastResult already holds.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.Library;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class TextboxSelectionLibrary implements Library {

   /**
    * The result execute returns; after a deferred call it may still hold an earlier call's value.
    */
   private Object[] lastResult = null;

   static Object[] invokeSelection(TextboxSelectionLibrary instance, String fn, Object[] args) {
      return instance.dispatchCall(fn, args);
   }

   /**
    * Lets other classes in the package store a result into lastResult.
    */
   static void setLastResult(TextboxSelectionLibrary l, Object[] arr) {
      l.lastResult = arr;
   }

   private Object[] dispatchCall(String name, Object[] args) {
      if (Objects.equals(name, "setSelection")) {
         // setSelection needs a non-null array of at least two arguments whose first is a
         // HolderWidget; anything else raises LuaError 11001.
         if (args != null && args.length >= 2 && args[0] instanceof HolderWidget) {

            ((HolderWidget) args[0]).setSelection(args);

            return null;
         }

         throw new LuaError("Invalid number of arguments or invalid type of arguments to setSelection API ", 11001);
      } else if (Objects.equals(name, "getSelection") && args[0] instanceof HolderWidget) {

         // The selection is wrapped in a one-element array; when the first argument is not a
         // HolderWidget, null is returned.
         return new Object[]{((HolderWidget) args[0]).getSelection()};
      }
      return null;
   }

   @Override
   public Object[] execute(int index, Object[] args) {
      // Index-based calls always return an empty array.
      return new Object[0];
   }

   @Override
   public Object[] execute(String name, Object[] args) {

      // Interning gives the canonical String instance before the name is compared.
      String method = name.intern();
      if (!Objects.equals(method, "setSelection") && !Objects.equals(method, "getSelection")) {
         KonyMain.yb(new DeferredInvocation(this, method, args));
      } else {
         this.lastResult = this.dispatchCall(method, args);
      }

      return this.lastResult;
   }

   @Override
   public String[] getMethods() {
      return new String[]{"setSelection", "getSelection"};
   }

   @Override
   public String getNameSpace() {
      return "textbox2";
   }
}
