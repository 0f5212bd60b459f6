/*
 * Listener interface for value changes, removals, batched updates delivered as a hashtable, and
 * attribute notifications that carry a string.
 */
package melvoRix.bridge;

import java.util.Hashtable;

public interface DataListener {
	public void onValueChanged(Object id, Object index, Object value,
			Double dVal);

	public void onRemove(Object type);

	public void onUpdate(Hashtable<String, Object> changes, Object dStr);

	public void onAttribute(Object type, String err);
}
