/*
 * Bridges script calls in the FlexContainer namespace to FlexWidget operations. execute with a
 * name runs the structural calls (add, remove, replace, list, default unit, executeOnParent)
 * directly on the caller's thread and returns their result. Every other name is wrapped in a
 * WidgetOpTask, posted to the main loop, and returns null. dispatchWidgetCall does the
 * name-by-name branching, and each branch casts inputs[0] to FlexWidget. Numeric arguments arrive
 * as Doubles or as strings that are parsed as doubles.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.libintf.JSLibrary;

import java.util.Objects;

class FlexContainerLib extends JSLibrary {

    /** Arguments set through setPendingArgs. */
    private Object[] pendingArgs = null;

    /**
     * Unknown names fall through to null. Only removeAt, widgets and replaceAt return a value.
     */
    private Object[] dispatchWidgetCall (String name, Object[] inputs) {
        // first argument is the container widget in all the operations
        // of this library
        if (Objects.equals(name, "add") || (Objects.equals(name, "addAll")))
            ((FlexWidget) inputs[0]).addWidgets(inputs);
        else if (Objects.equals(name, "setVisibility")) {

            KonyApplication.rz().Wcz(0, "WindowsLib", "Setting box visibility");
            if (inputs.length > 2) {
                ((FlexWidget) inputs[0]).setVisibility(Objects.equals(inputs[1].toString(), "true"), inputs[2]);
            } else {
                ((FlexWidget) inputs[0]).setVisibility(Objects.equals(inputs[1].toString(), "true"));
            }
        } else if (Objects.equals(name, "addAt")) {
            KonyApplication.rz().Wcz(0, "WindowsLib", "Add widget = " + inputs[1] + " at index = " + inputs[2] + " to FlexContainer = " + ((FlexWidget) inputs[0]).getID());
            ((FlexWidget) inputs[0]).addAt(inputs[1], (int) Double.parseDouble(inputs[2].toString()));
        } else if (Objects.equals(name, "remove")) {
            KonyApplication.rz().Wcz(0, "WindowsLib", "Remove widget = " + inputs[1] + " From FlexContainer = " + ((FlexWidget) inputs[0]).getID());
            ((FlexWidget) inputs[0]).remove(inputs[1], null);
        } else if (Objects.equals(name, "removeAt")) {
            KonyApplication.rz().Wcz(0, "WindowsLib", "Remove widget at index = " + inputs[1] + "From FlexContainer = " + ((FlexWidget) inputs[0]).getID());
            return ((FlexWidget) inputs[0]).removeAt((int) Double.parseDouble(inputs[1].toString()));
        } else if (Objects.equals(name, "widgets")) {
            KonyApplication.rz().Wcz(0, "WindowsLib", "Get widgets() called on FlexContainer = " + ((FlexWidget) inputs[0]).getID());
            return ((FlexWidget) inputs[0]).getWidgets();
        } else if (Objects.equals(name, "replaceAt")) {
            return ((FlexWidget) inputs[0]).replaceAt(inputs[1], (int) Double.parseDouble(inputs[2].toString()));
        } else if (Objects.equals(name, "removeAll"))
            ((FlexWidget) inputs[0]).removeAll();
        else if (Objects.equals(name, "setDefaultUnit")) {
            ((FlexWidget) inputs[0]).setDefaultUnit(inputs[1]);
        } else if (Objects.equals(name, "forceLayout")) {
            ((FlexWidget) inputs[0]).forceLayout();
        } else if (Objects.equals(name, "scrollToBeginning")) {
            // A duration of 3 is used unless exactly two arguments are given and the second is a
            // Double. A cast failure keeps the default.
            int timeMs = 3;
            if (inputs.length == 2) {
                try {
                    timeMs = ((Double) inputs[1]).intValue();
                } catch (Exception e) {/* default value will be used*/}
            }
            ((FlexWidget) inputs[0]).scrollToBeginning(timeMs);
        } else if (Objects.equals(name, "scrollToEnd")) {
            int timeMs = 3;
            if (inputs.length == 2) {
                try {
                    timeMs = ((Double) inputs[1]).intValue();
                } catch (Exception e) {/* default value will be used*/}
            }
            ((FlexWidget) inputs[0]).scrollToEnd(timeMs);
        } else if (Objects.equals(name, "scrollToWidget")) {
            // The optional third argument is passed when present; otherwise null is passed.
            if (inputs.length > 2) {
                ((FlexWidget) inputs[0]).scrollToWidget(inputs[1], inputs[2]);
            } else {
                ((FlexWidget) inputs[0]).scrollToWidget(inputs[1], null);
            }
        } else if (Objects.equals(name, "setContentOffset")) {
            if (inputs.length > 2) {
                ((FlexWidget) inputs[0]).setContentOffset(inputs[1], inputs[2]);
            } else {
                ((FlexWidget) inputs[0]).setContentOffset(inputs[1], null);
            }
        } else if(Objects.equals(name, "executeOnParent")){
	      ((FlexWidget) inputs[0]).executeOnParent(inputs);
        }
        return null;
    }

    /**
     * Dispatch by index is not supported; returns an empty array.
     */
    @Override
    public Object[] execute(final int $index, final Object[] inputs) {
        return new Object[0];
    }

    /**
     * Dispatches the method at run time. Calls that are not listed here are posted onto the main loop and return null.
     *
     * @param $name
     * @param inputs
     */
    @Override
    public Object[] execute(final String $name, final Object[] inputs) {
        String methodName = $name.intern();
        // Only these names run synchronously and return results. For example, addAll and
        // setVisibility take the posted route even though dispatchWidgetCall handles them.
        if (Objects.equals(methodName, "add") || (Objects.equals(methodName, "addAt")) || (Objects.equals(methodName, "remove")) || (Objects.equals(methodName, "removeAt")) || (Objects.equals(methodName, "removeAll")) || (Objects.equals(methodName, "widgets")) || (Objects.equals(methodName, "replaceAt")) || (Objects.equals(methodName, "setDefaultUnit")) || (Objects.equals(methodName, "executeOnParent"))) {
            return this.dispatchWidgetCall(methodName, inputs);
        } else {
            // Posted calls return null at once, so any value the operation produces later never
            // reaches this caller.
            KonyMain.yb(new WidgetOpTask(this, methodName, inputs));
            return null;
        }
    }

    @Override
    public String[] getMethods() {
        // Returns null rather than an array of method names.
        return null;
    }

    @Override
    public String getNameSpace() {
        return "FlexContainer";
    }

    /**
     * Package-level entry to the private dispatcher, using the same name matching as the
     * synchronous path.
     */
    static Object[] invokeWidgetOp(FlexContainerLib lib, String op, Object[] inputs) {
        return lib.dispatchWidgetCall(op, inputs);
    }

    static void setPendingArgs(FlexContainerLib lib, Object[] inputs) {
        lib.pendingArgs = inputs;
    }
}
