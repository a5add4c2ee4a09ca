// Stand-in for androidx.fragment's FragmentActivity (androidx is not served here): its fragments resume
// after it and pause with it.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.setResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.setResumed(false);
    }
}
