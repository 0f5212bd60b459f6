package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class FutureHelper {
    public static CompletableFuture whenDone(CompletableFuture completableFuture, Consumer action) {
        return completableFuture.thenAccept(action);
    }
}
