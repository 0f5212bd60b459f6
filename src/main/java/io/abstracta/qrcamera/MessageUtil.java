/*
 * Drives the single status line of the scanner screen, switching between the scan prompt, an
 * invalid-code warning and a hint. The constructor schedules the hint for 15 seconds later, and it
 * stays up for 5 seconds before the prompt returns. After a warning, checkMessageTimeout polls
 * every 500 ms and restores the prompt once no scan has arrived for 500 ms. The mutex keeps a
 * single polling chain and stops the hint from overwriting a warning.
 */
package io.abstracta.qrcamera;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

public class MessageUtil {

    protected boolean mutex = false;
    protected String lastText = "";
    protected long lastScanTime = 0;
    protected final long MESSAGE_TIMEOUT = 500;
    protected final long HINT_TIMEOUT = 15000;
    protected final long HINT_TIME_ONSCREEN = 5000;
    protected static boolean timeOut;
    protected Activity activity;

    public MessageUtil(Activity activity) {
        this.activity = activity;
        final Handler handler = new Handler();
        handler.postDelayed(this::checkHintTimeout, HINT_TIMEOUT);
    }

    public void setLastScanTime() {
        this.lastScanTime = System.currentTimeMillis();
    }

    /**
     * Remembers the last text so a code held in view shows its warning once, not on every frame.
     */
    public boolean isSameResult(String text) {
        if (text.equals(lastText)) {
            return true;
        } else {
            this.lastText = text;
            return false;
        }
    }

    public void setMessage(String text) {
        TextView messageTextView = this.activity.findViewById(R.id.txtMessage);
        messageTextView.setText(text);
    }

    public void checkMessageTimeout() {
        if (!mutex) {
            mutex = true;
            messageTimeout();
        }
    }

    protected void messageTimeout() {
        // Example: if scans keep arriving 100 ms apart, the check keeps rescheduling itself. Once
        // 500 ms pass with no scan, lastText is cleared so the same code can warn again.
        if ((System.currentTimeMillis() - lastScanTime) > MESSAGE_TIMEOUT) {
            mutex = false;
            lastText = "";
            // The static timeOut flag picks the hint instead of the prompt while the hint window
            // is open.
            int message = timeOut?R.string.message_qr_timeout:R.string.message_qr_scan;
            setMessage(activity.getString(message));
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(this::messageTimeout, MESSAGE_TIMEOUT);
        }
    }

    public void checkHintTimeout() {
        timeOut = true;
        if (!mutex) {
            setMessage(activity.getString(R.string.message_qr_timeout));
        }

        final Handler handler = new Handler();
        handler.postDelayed(this::checkHintTimeOnScreen, HINT_TIME_ONSCREEN);
    }

    public void checkHintTimeOnScreen() {
        timeOut = false;
        if (!mutex) {
            setMessage(activity.getString(R.string.message_qr_scan));
        }
    }
}
