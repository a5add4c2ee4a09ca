// Stand-in for androidx.fragment's FragmentTransaction (androidx is not served here): fragments added
// to containers, shown on commit.
package androidx.fragment.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final Map<Fragment, Integer> added = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        added.put(fragment, containerViewId);
        return this;
    }

    public void commitNow() {
        added.forEach((fragment, containerViewId) -> manager.add(containerViewId, fragment));
    }
}
