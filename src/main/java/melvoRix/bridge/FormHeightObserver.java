/*
 * Callback contract that receives a form's new height as an int.
 */
package melvoRix.bridge;

public interface FormHeightObserver {
    void onFormHeightChanged(int height);
}
