/*
 * Wraps a FormTextField's input connection and acts when it closes. If modeAuto equals the field's
 * multi or single mode, it refreshes the style holder's layout when one exists, passes the field
 * to KonyMain.zT and resets modeAuto to modeDefault. It then closes the wrapped connection.
 */
package melvoRix.bridge;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.solvavo.android.KonyMain;

class ClosingInputConnection extends InputConnectionWrapper {

    final FormTextField textField;

    public ClosingInputConnection(FormTextField formTextField, InputConnection connection) {
        // The false argument makes the wrapper immutable, so its target connection cannot be
        // replaced later.
        super(connection, false);
        this.textField = formTextField;
    }

    @Override
    public void closeConnection() {
        if (this.textField.modeAuto == this.textField.modeMulti || this.textField.modeAuto == this.textField.modeSingle) {
            if (this.textField.styleHolder != null) {
                this.textField.styleHolder.refreshLayout();
            }
            KonyMain.zT(this.textField);
            FormTextField field = this.textField;
            field.modeAuto = field.modeDefault;
        }

        super.closeConnection();
    }
}
