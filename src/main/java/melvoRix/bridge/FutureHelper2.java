/*
 * Attaches a recovery function: exceptionally yields the handler's result on failure, otherwise
 * the original value.
 */
package melvoRix.bridge;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class FutureHelper2 {
	public static CompletableFuture handleException(CompletableFuture future, Function handler) {
		return future.exceptionally(handler);
	}
}
