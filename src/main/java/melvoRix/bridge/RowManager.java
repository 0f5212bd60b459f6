/*
 * Declares operations for adding views as rows with a BackgroundHolder, removing rows by position,
 * and clearing all rows.
 */
package melvoRix.bridge;

import android.view.View;

public interface RowManager {
    void addRow(View view, int position, BackgroundHolder holder);
    void addRowAt(View view, int position, int position1, BackgroundHolder holder);
    void removeRowAt(int position, int position1);
    void removeAllRows();
}
