package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A widget that runs a dialog-like action: its library calls invoke, perform, performAction,
 * onAction and apply on it, reads its result, and finishes it with a status code. Actions that
 * leave the UI thread go through the shared {@link Manager}; table events go to the primary
 * (mode 0) or secondary (mode 1) handler.
 */
public abstract class DialogController extends SingleViewWidget {

	/** The options that a selection offers, by index. */
	static String[] options = new String[0];

	private static final Manager INSTANCE = new Manager();
	private static TableHandler primaryHandler;
	private static TableHandler secondaryHandler;

	protected int mode;
	protected Object pending;
	protected Object result;

	/** Takes the tables that the controller dispatches. */
	public interface TableHandler {
		void dispatch(LuaTable table);
	}

	/** Runs the controllers' work off the UI thread, one task after another. */
	public static class Manager {
		private final ExecutorService executor = Executors.newSingleThreadExecutor();
		private volatile String selected;

		public void submit(Runnable task) {
			if (task != null) {
				this.executor.execute(task);
			}
		}

		public void handle(Object pending) {
			if (pending instanceof Runnable) {
				submit((Runnable) pending);
			}
		}

		public void select(String option) {
			this.selected = option;
		}

		public String getSelected() {
			return this.selected;
		}
	}

	public static Manager getInstance() {
		return INSTANCE;
	}

	public static TableHandler getPrimaryHandler() {
		return primaryHandler;
	}

	public static TableHandler getSecondaryHandler() {
		return secondaryHandler;
	}

	public static int getMode(DialogController controller) {
		return controller.mode;
	}

	public static Object getPending(DialogController controller) {
		return controller.pending;
	}

	/** The controller's perform step as a task. */
	public static Runnable toTask(DialogController controller) {
		return controller::perform;
	}

	/** Goes on after a granted permission: the controller's action runs. */
	public static void proceed(DialogController controller) {
		controller.invoke();
	}

	public Object getResult() {
		return this.result;
	}

	/** Ends the action with a status code, which becomes its result. */
	public void finishWith(int status) {
		this.result = Integer.valueOf(status);
		onDismiss();
	}

	public abstract void invoke();

	public abstract void perform();

	public abstract void performAction();

	public abstract void onAction();

	public abstract void apply();

	public abstract void onDismiss();
}
