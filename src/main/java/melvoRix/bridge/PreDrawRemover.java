/*
 * A pre-draw listener that lets drawing proceed and unregisters itself once KonyMain.uo() returns
 * true; until then, each false it returns cancels that draw pass.
 */
package melvoRix.bridge;

import android.view.ViewTreeObserver;

import com.solvavo.android.KonyMain;

public class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
   final KonyMain activity;

   public PreDrawRemover(KonyMain activity) {
      this.activity = activity;
   }

   public Object invoke(int selector, Object... args) {
      throw null;
   }

   @Override
   public boolean onPreDraw() {
      if (KonyMain.uo()) {
         KonyMain.Vz(this.activity).getViewTreeObserver().removeOnPreDrawListener(this);
         return true;
      }

      return false;
   }
}
