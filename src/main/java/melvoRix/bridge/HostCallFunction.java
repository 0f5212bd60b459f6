/*
 * Script-side Function that reads two ints and a boolean from args[1] to args[3] and updates the
 * host's selection with them. If the host has a callback that is neither nil nor null, it performs
 * haptic feedback when that is enabled and a view exists, then passes the arguments on to the
 * callback.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

class HostCallFunction extends Function {
   final JsBridge2 host;

   HostCallFunction(JsBridge2 host) {
      this.host = host;
   }

   @Override
   public Object[] execute(Object[] args) throws Exception {
      // args[0] is never read, but args needs at least four elements of these types, or a
      // ClassCastException or an index error is thrown.
      int first = ((Integer)args[1]).intValue();
      int second = ((Integer)args[2]).intValue();
      boolean flag = ((Boolean)args[3]).booleanValue();
      JsBridge2.updateSelection(this.host, first, second, flag);
      Object callback = JsBridge2.getCallback(this.host);
      if(callback != LuaNil.nil && callback != null) {
         if(this.host.enableHapticFeedback && ((LuaWidget)this.host).Qz != null) {
            ((LuaWidget)this.host).Qz.performHapticFeedback(0);
         }

         // The ints are rewrapped through CommonUtil.wz in the same array, so the callback
         // receives the caller's array with these two slots changed.
         args[1] = CommonUtil.wz(first);
         args[2] = CommonUtil.wz(second);
         ((Function)callback).execute(args);
      }

      return null;
   }
}
