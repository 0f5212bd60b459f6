/*
 * Callback that receives the selected position as one int.
 */
package melvoRix.bridge;

public interface IndexListener {
    void onSelected(int index);
}
