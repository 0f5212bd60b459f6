/*
 * Static helper returning the PendingIntent that a RemoteAction sends when triggered.
 */
package melvoRix.bridge;

import android.app.PendingIntent;
import android.app.RemoteAction;

public final class IntentSenderFactory {
  public static PendingIntent getActionIntent(RemoteAction action) {
    return action.getActionIntent();
  }
}
