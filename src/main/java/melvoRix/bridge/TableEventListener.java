package melvoRix.bridge;

/**
 * Forwards item selections to the callback stored on a Component.
 */
class TableEventListener implements ItemCallback2 {
	// The component whose stored callback receives the selection
	final Component table;

	TableEventListener(Component table) {
		this.table = table;
	}

	@Override
	public void onItemSelected(WidgetData selectedData) {
		// Look up the callback stored on the component
		Object caller = this.table.getTable(Component.CALLBACK_KEY);

		// Pass the selection on to that callback
		Component.invokeCallback(this.table, caller, selectedData);
	}
}
