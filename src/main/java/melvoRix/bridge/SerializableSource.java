/*
 * Contract for objects that supply a Serializable value on request.
 */
package melvoRix.bridge;

import java.io.Serializable;

public interface SerializableSource {
	Serializable getSerializable();
}
