/*
 * Adapts CompletableFuture.thenAccept: the returned future completes after the consumer runs on
 * the result, and completes exceptionally without calling it if the source fails.
 */
package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class FutureChains {
    public static CompletableFuture thenAccept(CompletableFuture future, Consumer consumer) {
        return future.thenAccept(consumer);
    }
}
