/*
 * Looks up the script function generateJasmineCodeCoverageReport through KonyMain.fz().Hqz and
 * calls it with no arguments. A missing function makes run throw RuntimeException. An exception
 * raised during the call is only logged at level 2 under JSAutomationLib.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

class JasmineReportRunnable implements Runnable {
    final DebugLibrary owner;

    JasmineReportRunnable(DebugLibrary automationBridge) {
        this.owner = automationBridge;
    }

    @Override // java.lang.Runnable
    public void run() {
        Function function = KonyMain.fz().Hqz("generateJasmineCodeCoverageReport");
        if (function == null) {
            throw new RuntimeException("generateJasmineCodeCoverageReport Function not found");
        }
        try {
            function.callFunction(function.getJSCallback(), new Object[0], 0L);
        } catch (Exception e) {
            KonyApplication.rz().Wcz(2, "JSAutomationLib", "Exeception occured" + e.getMessage());
        }
    }
}
