/*
 * Adapts a renderable-failure callback to java.util.function.Function. apply casts its argument to
 * Throwable and passes it, together with the three captured values, to
 * ArAnchorView.onRenderableFailedStatic. It returns whatever that call returns, and a
 * non-Throwable argument fails with ClassCastException.
 */
package melvoRix.bridge;

import java.util.function.Function;

public final class ExceptionHandlerFunction implements Function {

    public final ArAnchorView handlerObj;
    public final MarkerConfig arg;
    public final ArAnchorModel renderable;

    public ExceptionHandlerFunction(ArAnchorView handlerObj, MarkerConfig arg, ArAnchorModel renderable) {
        this.handlerObj = handlerObj;
        this.arg = arg;
        this.renderable = renderable;
    }

    @Override
    public final Object apply(Object obj) {
        return ArAnchorView.onRenderableFailedStatic(this.handlerObj, this.arg, this.renderable, (Throwable) obj);
    }
}
