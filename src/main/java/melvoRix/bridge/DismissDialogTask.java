/*
 * Runnable that dismisses the dialog stored in a ConfigFlags instance, then clears that reference
 * and the static showing flag.
 */
package melvoRix.bridge;

class DismissDialogTask implements Runnable {
	final ConfigFlags self;

	DismissDialogTask(ConfigFlags flags) {
		this.self = flags;
	}

	public void run() {
		if (ConfigFlags.getDialog(self) != null) {
			ConfigFlags.getDialog(self).dismiss();
			ConfigFlags.setDialog(self, null);
			ConfigFlags.setDialogShowing(false);
		}
	}
}
