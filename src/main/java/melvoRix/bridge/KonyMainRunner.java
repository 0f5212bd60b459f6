/*
 * Runnable that starts the object returned by KonyMain.vz for the held KonyMain, and does nothing
 * when that call returns null.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;

public class KonyMainRunner implements Runnable {
  final KonyMain main;

  public KonyMainRunner(final KonyMain object) {
    super();
    this.main = object;
  }

  public Object invoke(final int key, final Object... args) {
    throw null;
  }

  @Override
  public void run() {
    if (KonyMain.vz(this.main) != null) {
      KonyMain.vz(this.main).start();
    }
  }
}
