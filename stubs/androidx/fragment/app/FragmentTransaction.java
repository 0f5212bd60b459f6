// Stand-in for androidx.fragment.app.FragmentTransaction: a list of add/remove operations that its
// FragmentManager runs on commit (later on the main thread) or at once (commitNow...).
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    static final class Op {
        final boolean add;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(boolean add, Fragment fragment, int containerId, String tag) {
            this.add = add;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    final ArrayList<Op> ops = new ArrayList<>();

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(true, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(false, fragment, 0, null));
        return this;
    }

    public abstract int commit();

    public abstract int commitAllowingStateLoss();

    public abstract void commitNowAllowingStateLoss();
}
