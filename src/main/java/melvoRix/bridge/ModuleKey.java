package melvoRix.bridge;

/** The key under which a module's entries are kept in a kV store; its text is the key. */
public final class ModuleKey {
	private final String name;

	ModuleKey(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
