package melvoRix.bridge;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

/**
 * {@link Function} subclass that hands a {@link BackKeyHandler} to {@link KonyMain} when executed.
 */
public class MainThreadFunction extends Function {

    final KonyMain main;

    private MainThreadFunction(KonyMain main) {
        this.main = main;
    }

    public MainThreadFunction(KonyMain main, EmptyMarker marker) {
        this(main);
    }

    /**
     * Hands a {@link BackKeyHandler} to KonyMain and returns immediately.
     *
     * @param args ignored
     * @return null (return value is unused)
     */
    @Override
    public Object[] execute(Object[] args) throws Exception {
        synchronized (this) {
            synchronized (this) {
                KonyMain.yb(new BackKeyHandler(this));
            }
        }

        return null;
    }
}
