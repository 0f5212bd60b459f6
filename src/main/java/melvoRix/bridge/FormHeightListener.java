/*
 * Single-method callback that receives an int argument when a form's height changes.
 */
package melvoRix.bridge;

public interface FormHeightListener {
    void onFormHeightChanged(int i);
}
