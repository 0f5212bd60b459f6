/*
 * Each method chains a consumer onto a CompletableFuture with thenAccept and returns the new
 * future. That future completes after the consumer runs, or completes exceptionally if the source
 * or the consumer fails.
 */
package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * Isolates usages of the {@link java.util.concurrent.CompletableFuture} API.
 */
public final class FutureHelper {

    public static CompletableFuture onComplete(CompletableFuture future, Consumer callback) {
        return future.thenAccept(callback);
    }

    public static CompletableFuture whenDone(CompletableFuture completableFuture, Consumer action) {
        return completableFuture.thenAccept(action);
    }
}
