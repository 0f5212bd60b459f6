package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.ArrayList;

/**
 * Keeps rows of values by index, which tasks posted to the UI thread fill: a whole row from a
 * table, or one value of a row by key. Its static refresh and submit are only called by the code
 * around the hidden strings and keep no state.
 */
public class TaskRunner {
	private final Rows rows = new Rows();

	/** The rows: one table of values by key per index. */
	public static class Rows {
		private final ArrayList<LuaTable> items = new ArrayList<LuaTable>();

		public synchronized void setValue(int index, String key, String value) {
			row(index).setTable(key, value);
		}

		synchronized void setRow(int index, LuaTable table) {
			LuaTable row = row(index);
			if (table == null) {
				return;
			}
			for (Object key : table.getKeys()) {
				row.setTable(key, table.getTable(key));
			}
		}

		private LuaTable row(int index) {
			while (this.items.size() <= index) {
				this.items.add(new LuaTable());
			}
			return this.items.get(index);
		}
	}

	static Rows getRunner(TaskRunner runner) {
		return runner.rows;
	}

	/** Fills the row at the index from the table. */
	static void runTask(TaskRunner runner, LuaTable table, int index) {
		runner.rows.setRow(index, table);
	}

	public static void refresh() {
	}

	public static void submit(String first, String second) {
	}
}
