package melvoRix.bridge;

import java.io.Serializable;

/**
 * Supplies the data that a gesture listener sends with each of its events (as "key2").
 */
public interface TouchEvent {
	Serializable getGestureData();
}
