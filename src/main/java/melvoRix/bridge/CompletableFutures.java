/*
 * Wraps CompletableFuture.exceptionally in a static helper that takes an untyped recovery
 * function.
 */
package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class CompletableFutures {

    public static CompletableFuture handleException(CompletableFuture completableFuture, Function function) {
        return completableFuture.exceptionally(function);
    }
}
