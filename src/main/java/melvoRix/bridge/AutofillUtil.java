/*
 * Passes an autofill importance value unchanged to the given form text field.
 */
package melvoRix.bridge;

public final class AutofillUtil {
   public static void applyImportantForAutofill(FormTextField comp, int autofillType) {
      comp.setImportantForAutofill(autofillType);
   }
}
