package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * What the libraries that NativeLibraryBridge creates for the widget proxies share: a call by name
 * reaches the function of that name in getMethods() (JSLibrary), and runs on the main thread, where
 * the widgets' views live; a call from another thread waits there for its results.
 */
public abstract class WidgetFunctionLibrary extends JSLibrary {

	private final String[] functions;

	protected WidgetFunctionLibrary(String... functions) {
		this.functions = functions;
	}

	@Override
	public String[] getMethods() {
		return this.functions;
	}

	@Override
	public Object[] execute(int index, Object[] args) {
		FutureTask<Object[]> task = new FutureTask<Object[]>(() -> this.call(index, args));
		KonyMain.yb(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			throw WidgetFunctionLibrary.<RuntimeException>sneakyThrow(e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** The function of that index in getMethods(), on the main thread; args[0] is what it acts on. */
	protected abstract Object[] call(int index, Object[] args) throws Exception;

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
