/*
 * Declares one callback, onDismiss, taking no arguments and returning nothing.
 */
package melvoRix.bridge;

public interface DismissListener2 {
   void onDismiss();
}
