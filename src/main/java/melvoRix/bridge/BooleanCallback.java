/*
 * Adapts a ValueCallback of Boolean so that each received value, including null, is handed
 * straight to a ValueResultListener.
 */
package melvoRix.bridge;

import android.webkit.ValueCallback;

public class BooleanCallback implements ValueCallback< Boolean > {
    final ValueResultListener listener;

    public BooleanCallback( ValueResultListener listener ) {
        this.listener = listener;
    }

    @Override
    public void onReceiveValue( Boolean value ) {
        listener.onValueResult( value );
    }
}
