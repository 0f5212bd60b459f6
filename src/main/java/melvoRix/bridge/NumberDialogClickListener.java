/*
 * Dialog click handler that reads the number typed into the dialog's EditText, stores it as the
 * DebuggerWaitControl port and reports progress. If the text is not an integer it reports cancel
 * instead. It then reflectively calls a method, whose class and method names are rebuilt at run
 * time, on the current KonyMain with one decoded String argument. The result is used as an
 * InputMethodManager to hide the soft keyboard, and then the dialog is dismissed. Any Throwable,
 * checked or not, propagates unwrapped.
 */
package melvoRix.bridge;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.DebuggerWaitControl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NumberDialogClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      try {
         EditText input = (EditText)DebuggerWaitControl.getConnectDialog().findViewById(DebuggerWaitControl.getDialogId());

         try {
            // Empty or non-numeric text throws NumberFormatException and leads to onCancel, but
            // hiding the keyboard and dismissing still happen.
            DebuggerWaitControl.setPort(Integer.parseInt(input.getText().toString()));
            DebuggerWaitControl.callback.onProgress(DebuggerWaitControl.getPort());
         } catch (NumberFormatException e) {
            DebuggerWaitControl.callback.onCancel();
         }

         KonyMain actContext = KonyMain.getActContext();
         String argument = NativeUtils.decodeString("",
                 (short)(LazyKeyHolder.getKey() ^ 0x3137), (short)(LazyKeyHolder.getKey() ^ 0x53d9));
         short classKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffff9037);
         int[] classCodes = new int[23];
         StringCursor classCursor = new StringCursor("");
         int classLength = 0;
         while (classCursor.hasNext()) {
            int codePoint = classCursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // Precedence makes the subtracted term values[i] ^ (classKey + i).
            classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classLength));
            classLength++;
         }
         Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
         Class[] parameterTypes = {Class.forName(LibraryLocator.decodeLiteral("",
                 (short)(LazyKeyHolder.getKey() ^ 0x7f43)))};
         Object[] arguments = {argument};
         short methodKey = (short)(SeedGenerator.getSeedInt() ^ 0x3aae);
         int[] methodCodes = new int[16];
         StringCursor methodCursor = new StringCursor("");
         int methodLength = 0;
         while (methodCursor.hasNext()) {
            int codePoint = methodCursor.nextCodePoint();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            // The shift added to each index is 3*methodKey + i.
            methodCodes[methodLength] = mapper.getValueAt(methodKey + methodKey + methodKey + methodLength + mapper.getIndexOf(codePoint));
            methodLength++;
         }
         Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
         Object result;
         try {
            method.setAccessible(true);
            result = method.invoke(actContext, arguments);
         } catch (InvocationTargetException e) {
            // Unwrapping means the invoked method's own exception, not the reflection wrapper,
            // reaches the outer catch.
            throw e.getCause();
         }
         // A result of another type throws ClassCastException, which the outer catch rethrows.
         InputMethodManager manager = (InputMethodManager)result;
         if (manager.isActive()) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
         }

         dialog.dismiss();
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * T is inferred as an unchecked type at the call site, and the cast is unchecked after erasure.
    * This lets checked exceptions escape without being declared. The method never returns
    * normally; the return type only lets the caller write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
