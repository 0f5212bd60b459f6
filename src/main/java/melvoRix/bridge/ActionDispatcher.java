package melvoRix.bridge;

import com.solvavo.vm.Function;

import java.util.Arrays;

/** Runs a script function that LibraryRouter is given: {function, arguments...}, asynchronously. */
public class ActionDispatcher {

	private ActionDispatcher() {
	}

	public static void dispatch(Object[] args) {
		if (args == null || args.length == 0 || !(args[0] instanceof Function)) {
			return;
		}
		try {
			((Function) args[0]).executeAsync(Arrays.copyOfRange(args, 1, args.length));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
