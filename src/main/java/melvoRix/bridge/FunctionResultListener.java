/*
 * Handles a single activity result. It first unregisters itself from KonyMain for that request
 * code, when a KonyMain was given. It then writes AndroidLibrary's status code into resultTable
 * under "statusCode" and passes the table to the callback, which must be a Function; the
 * resultCode and data arguments are not read.
 */
package melvoRix.bridge;

import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

class FunctionResultListener implements ActivityResultListener {
    final AndroidLibrary owner;
    final KonyMain main;
    final LuaTable resultTable;
    final Object callback;

    FunctionResultListener(AndroidLibrary owner, KonyMain main, LuaTable resultTable, Object callback) {
        this.owner = owner;
        this.main = main;
        this.resultTable = resultTable;
        this.callback = callback;
    }

    public Object dispatch(int selector, Object... args) {
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.main != null) {
            this.main.registerActivityResultListener(requestCode, null);
        }

        this.resultTable.setTable("statusCode", AndroidLibrary.getStatusCode());
        CommonUtil.Xz(this.resultTable, (Function) this.callback);
    }
}
