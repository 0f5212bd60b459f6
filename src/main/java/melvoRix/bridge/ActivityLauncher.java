/*
 * Declares one callback that starts an intent expecting a result under a request code.
 */
package melvoRix.bridge;

import android.content.Intent;

public interface ActivityLauncher {
  void startForResult(Intent intent, int requestCode);
}
