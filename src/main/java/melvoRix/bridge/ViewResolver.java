/*
 * Declares lookup of a view and its type by integer position.
 */
package melvoRix.bridge;

import android.view.View;

public interface ViewResolver {
	public View getViewAt(int i);
	public int getViewType(int i);
}
