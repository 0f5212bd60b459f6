/*
 * Callback contract for closing, a vertical scroll position and a chosen item position.
 */
package melvoRix.bridge;

public interface SelectionListener {
    void onClose();
    void onScrollChanged(int scrollY);
    void onItemSelected(int position);
}
