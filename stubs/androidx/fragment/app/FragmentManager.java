// Stand-in for androidx.fragment.app.FragmentManager: keeps an activity's fragments by tag, runs
// transactions (adding a fragment puts its view into the container view of the activity, removing
// it takes the view out) and hands the activity's resume/pause/save/destroy on to its fragments.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();

    public abstract Fragment findFragmentByTag(String tag);

    static final class FragmentManagerImpl extends FragmentManager {
        private final FragmentActivity activity;
        private final ArrayList<Fragment> added = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean resumed;
        private int nextCommitId;

        FragmentManagerImpl(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentTransaction beginTransaction() {
            return new FragmentTransaction() {
                @Override
                public int commit() {
                    return commitAllowingStateLoss();
                }

                @Override
                public int commitAllowingStateLoss() {
                    handler.post(() -> execute(ops));
                    return nextCommitId++;
                }

                @Override
                public void commitNowAllowingStateLoss() {
                    execute(ops);
                }
            };
        }

        @Override
        public Fragment findFragmentByTag(String tag) {
            for (int i = added.size() - 1; i >= 0; i--) {
                if (tag != null && tag.equals(added.get(i).tag)) {
                    return added.get(i);
                }
            }
            return null;
        }

        private void execute(ArrayList<FragmentTransaction.Op> ops) {
            for (FragmentTransaction.Op op : ops) {
                if (op.add) {
                    addFragment(op.fragment, op.containerId, op.tag);
                } else {
                    removeFragment(op.fragment);
                }
            }
        }

        private void addFragment(Fragment fragment, int containerId, String tag) {
            if (added.contains(fragment)) {
                throw new IllegalStateException("Fragment already added: " + fragment);
            }
            ViewGroup container = null;
            if (containerId != 0) {
                View found = activity.findViewById(containerId);
                if (!(found instanceof ViewGroup)) {
                    throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                            + " for fragment " + fragment);
                }
                container = (ViewGroup) found;
            }
            fragment.activity = activity;
            fragment.tag = tag;
            added.add(fragment);
            fragment.onCreate(null);
            fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
            if (fragment.view != null && container != null) {
                container.addView(fragment.view);
            }
            fragment.onActivityCreated(null);
            if (resumed) {
                fragment.resumed = true;
                fragment.onResume();
            }
        }

        private void removeFragment(Fragment fragment) {
            if (!added.remove(fragment)) {
                return;
            }
            if (fragment.resumed) {
                fragment.resumed = false;
                fragment.onPause();
            }
            if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
            fragment.view = null;
            fragment.onDestroy();
            fragment.activity = null;
        }

        void dispatchResume() {
            resumed = true;
            for (Fragment fragment : new ArrayList<>(added)) {
                if (!fragment.resumed) {
                    fragment.resumed = true;
                    fragment.onResume();
                }
            }
        }

        void dispatchPause() {
            resumed = false;
            for (Fragment fragment : new ArrayList<>(added)) {
                if (fragment.resumed) {
                    fragment.resumed = false;
                    fragment.onPause();
                }
            }
        }

        void dispatchSaveInstanceState(Bundle outState) {
            for (Fragment fragment : new ArrayList<>(added)) {
                Bundle state = new Bundle();
                fragment.onSaveInstanceState(state);
                outState.putBundle("androidx.fragment:" + fragment.tag, state);
            }
        }

        void dispatchDestroy() {
            for (Fragment fragment : new ArrayList<>(added)) {
                removeFragment(fragment);
            }
        }
    }
}
