/*
 * Holds the settings of one intent for its owning SmsManager, together with a script Function
 * callback and display strings.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.vm.Function;

/**
 * Settings holder for an intent built by SmsManager.
 */
public class IntentConfig {
    public Intent intent;
    Function callback;
    String subtitle;
    int priority;
    int timeout;
    boolean enabled;
    int flags;
    String action;
    String title;
    int requestCode;
    String tag;
    String label;
    final SmsManager owner;

    /**
     * Defaults: flags 23, priority 6, timeout 20 and requestCode
     * SmsManager.LISTENER_TYPE_RETRIEVER; the intent, callback and strings start null and enabled
     * starts false.
     */
    IntentConfig(SmsManager owner) {
        this.owner = owner;
        this.flags = 23;
        this.priority = 6;
        this.title = null;
        this.action = null;
        this.label = null;
        this.tag = null;
        this.timeout = 20;
        this.requestCode = SmsManager.LISTENER_TYPE_RETRIEVER;
        this.intent = null;
        this.enabled = false;
        this.callback = null;
        this.subtitle = null;
    }
}
