/*
 * A Runnable that, when run, attaches a JSDebugAgent listening on debugPort to a JavaScript VM, or
 * re-registers the VM's existing agent with port 0 when KonyMain.Tw is set.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.js.debug.JSDebugAgent;
import com.solvavo.vmintf.KonyJavaScriptVM;

public class DebugAttachTask implements Runnable {
    final KonyJavaScriptVM vm;
    final int debugPort;
    public DebugAttachTask(KonyJavaScriptVM javaVM, int debugPort) {
        this.vm  = javaVM;
        this.debugPort= debugPort;
    }

    // 仅当选择值匹配时才设置调试代理
    private Object attachDebugger(int x, Object ... args) {
        // run passes 385716, and the action happens only if that value modulo a key-derived
        // divisor equals 4246. A zero divisor throws ArithmeticException.
        if (x % (LazyKeyHolder.getKey() ^ 0x318826d3) == 4246){
            // The new agent is stored in vm.rz before being registered.
            if (KonyMain.Tw) {
                this.vm.myz(0,this.vm.rz);
            }else {
                this.vm.rz = new JSDebugAgent(this.debugPort);
                this.vm.myz(this.debugPort,this.vm.rz);
            };
        }
        return null ;
    }
    public Object dispatch(int n, Object ... args) {
        return attachDebugger(n, args);
    }

    @Override
    public void run() {
        attachDebugger(385716);
    }
}
