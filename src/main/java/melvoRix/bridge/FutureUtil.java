/*
 * Wraps CompletableFuture.exceptionally with raw types, so callers get a future whose failures are
 * recovered through the given function.
 */
package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class FutureUtil {
    @SuppressWarnings("unchecked")
    public static CompletableFuture handleExceptionally(CompletableFuture future, Function function) {
        return future.exceptionally(function);
    }
}
