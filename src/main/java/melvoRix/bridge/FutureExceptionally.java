package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Isolates usages of {@link CompletableFuture#exceptionally}.
 */
public final class FutureExceptionally {

    public static CompletableFuture apply(CompletableFuture future, Function handler) {
        return future.exceptionally(handler);
    }
}
