// Stand-in for androidx.fragment's Fragment (androidx is not served here): it knows only the
// activity it is attached to.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public class Fragment {
    private Activity activity;

    public void onAttach(Context context) {
        activity = context instanceof Activity ? (Activity) context : null;
    }

    public final Activity getActivity() {
        return activity;
    }
}
