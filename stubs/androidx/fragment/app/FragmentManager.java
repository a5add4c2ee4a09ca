// Stand-in for androidx.fragment's FragmentManager (androidx is not served here): it shows the added
// fragments in their containers and tells the registered callbacks as they resume and pause.
package androidx.fragment.app;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentResumed(FragmentManager fm, Fragment f) {}

        public void onFragmentPaused(FragmentManager fm, Fragment f) {}
    }

    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<FragmentLifecycleCallbacks> callbacks = new ArrayList<>();
    private boolean resumed;

    FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The recursive flag is ignored; in androidx, true also reports fragments of child managers.
     */
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        callbacks.add(cb);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void add(int containerViewId, Fragment fragment) {
        fragment.addTo(activity, containerViewId);
        fragments.add(fragment);
        if (resumed) dispatch(fragment);
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        for (Fragment fragment : fragments) dispatch(fragment);
    }

    private void dispatch(Fragment fragment) {
        for (FragmentLifecycleCallbacks cb : callbacks) {
            if (resumed) cb.onFragmentResumed(this, fragment);
            else cb.onFragmentPaused(this, fragment);
        }
    }
}
