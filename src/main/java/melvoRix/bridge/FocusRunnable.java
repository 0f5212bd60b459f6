/*
 * Shows the soft keyboard for a FormTextField when run. It rebuilds three strings from
 * StringCursor values (a service name, a class name and a method name), looks up that method on
 * the class by reflection and calls it on the application context with the service name as its one
 * argument. The returned object is used as an InputMethodManager to request the keyboard for the
 * field's edit text, with a forced toggle as fallback. The field's mode fields are updated
 * afterwards. Any exception, checked or not, escapes run() unchanged.
 */
package melvoRix.bridge;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solvavo.android.KonyMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class FocusRunnable implements Runnable {
   /**
    * The field whose edit text receives the keyboard request and whose modeAuto and styleHolder
    * run() reads and updates.
    */
   final FormTextField textField;

   FocusRunnable(FormTextField textField) {
      this.textField = textField;
   }

   @Override
   public void run() {
      try {
         Context appContext = KonyMain.getAppContext();
         // The cast keeps only the low 16 bits of the XOR, so the seed lies in -32768..32767
         // before the int arithmetic below.
         short serviceSeed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffdbba);
         int[] serviceCodes = new int[12];
         StringCursor serviceCursor = new StringCursor("");
         int serviceLength = 0;

         while(serviceCursor.hasNext()) {
            int value = serviceCursor.nextValue();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            // Each value picks its own FlagsMapper. Its index is shifted back by the seed plus the
            // position, and the mapper's entry there becomes one code point. serviceCodes holds at
            // most 12, so a longer sequence throws ArrayIndexOutOfBoundsException.
            serviceCodes[serviceLength] = mapper.getValueAt(mapper.getIndexOf(value) - (serviceSeed + serviceLength));
            ++serviceLength;
         }

         String serviceName = new String(serviceCodes, 0, serviceLength);
         short classSeed = (short)(LazyKeyHolder.getKey() ^ 0x7460);
         int[] classCodes = new int[23];
         StringCursor classCursor = new StringCursor("");
         int classLength = 0;

         while(classCursor.hasNext()) {
            int value = classCursor.nextValue();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            int index = mapper.getIndexOf(value);
            // Since + binds tighter than ^, the key is XORed with 2*classSeed+classLength before
            // index is added. With key 5, seed 3 and position 1 that is 5 ^ 7 = 2, giving
            // getValueAt(index + 2).
            classCodes[classLength] = mapper.getValueAt((KeyTable.keys[classLength % KeyTable.keys.length] ^ classSeed + classSeed + classLength) + index);
            ++classLength;
         }

         Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
         // The single parameter type is itself a class loaded by a decoded name, so getMethod
         // below matches only a public method taking exactly that one type.
         Class[] parameterTypes = new Class[]{Class.forName(ReflectionUtil.decodeStringWithKey("", (short)(SeedGenerator.getSeedInt() ^ 0x915), (short)(SeedGenerator.getSeedInt() ^ 0x51a5)))};
         Object[] arguments = new Object[]{serviceName};
         short methodSeed = (short)(LazyKeyHolder.getKey() ^ 0x74bd);
         char[] unused = null;
         int[] methodCodes = new int[16];
         StringCursor methodCursor = new StringCursor("");
         int methodLength = 0;

         while(methodCursor.hasNext()) {
            int value = methodCursor.nextValue();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            methodCodes[methodLength] = mapper.getValueAt(methodSeed + methodSeed + methodLength + mapper.getIndexOf(value));
            ++methodLength;
         }

         Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);

         Object result;
         try {
            method.setAccessible(true);
            result = method.invoke(appContext, arguments);
         } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the invoked method's own exception reach
            // the outer catch instead of the reflection wrapper.
            throw e.getCause();
         }

         InputMethodManager manager = (InputMethodManager)result;
         // Flag 2 is InputMethodManager.SHOW_FORCED. The boolean result decides whether the
         // fallback below runs.
         boolean shown = manager.showSoftInput(FormTextField.getEditText(this.textField), 2);
         // The styleHolder callback runs only while modeAuto equals modeSingle. Because modeAuto
         // is then set to modeMulti, a later run skips it unless modeMulti equals modeSingle or
         // something sets modeAuto back.
         if(this.textField.styleHolder != null && this.textField.modeAuto == this.textField.modeSingle) {
            this.textField.styleHolder.onSoftInputShown();
         }

         this.textField.modeAuto = this.textField.modeMulti;
         if(!shown) {
            // When showSoftInput reports false, toggleSoftInput is tried instead, with show flag
            // SHOW_FORCED and no hide flags.
            manager.toggleSoftInput(2, 0);
         }
      } catch (Throwable thrown) {
         // run() cannot declare checked exceptions such as ClassNotFoundException or
         // NoSuchMethodException, so they pass through rethrow without a wrapper.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original object is thrown while the compiler
      // treats it as unchecked. The RuntimeException return type only lets callers write throw
      // rethrow(...).
      throw (T)thrown;
   }
}
