package melvoRix.bridge;

import java.util.HashMap;

/**
 * The registry of known entries (each a {@link FieldBinding}: a value and a label) by number,
 * which CrcCache consults before it records a checksum. The entries' texts are among the hidden
 * strings, so the registry starts with none.
 */
public class ConstantRegistry {
	private final HashMap<Object, FieldBinding> entries = new HashMap<Object, FieldBinding>();

	public ConstantRegistry() {
	}

	public HashMap<Object, FieldBinding> getEntries() {
		return this.entries;
	}
}
