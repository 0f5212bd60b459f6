package melvoRix.bridge;

/** The name of an entry that a WidgetJsonWriter writes into a module's table; its text is the name. */
public final class ModuleState {
	private final String name;

	ModuleState(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
