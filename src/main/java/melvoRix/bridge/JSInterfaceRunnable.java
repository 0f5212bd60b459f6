/*
 * When run, looks up the AnimationHelper registered under the stored name and calls handle on it,
 * doing nothing if none is found. The lookup happens at run time, not at construction.
 */
package melvoRix.bridge;

import com.solvavo.hybrid.KonyHybridJSInterface;

public class JSInterfaceRunnable implements Runnable {
    final KonyHybridJSInterface handler;
    final String name;

    public JSInterfaceRunnable(final KonyHybridJSInterface handler, final String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        AnimationHelper animationHelper = AnimationHelper.find(this.name);
        if (animationHelper != null) {
            animationHelper.handle();
        }
    }
}
