/*
 * Adapts a Context into a Function that casts its input to Throwable and hands both to
 * ArVideoNode.handleLoadError, returning that result.
 */
package melvoRix.bridge;

import android.content.Context;

import java.util.function.Function;

public final class ContextErrorFunction implements Function {

    public final Context context;

    public ContextErrorFunction(Context context) {
        this.context = context;
    }

    @Override
    public final Object apply(Object error) {
        return ArVideoNode.handleLoadError(this.context, (Throwable) error);
    }
}
