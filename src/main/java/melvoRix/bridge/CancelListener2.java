/*
 * Declares one callback, onCancel, taking no arguments and returning nothing.
 */
package melvoRix.bridge;

public interface CancelListener2 {
   void onCancel();
}
