// Stand-in for androidx.fragment's Fragment (androidx is not served here): it knows the activity it is
// attached to, the container it is shown in and the view it made there (see FragmentManager).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Activity activity;
    private int containerId;
    private View view;

    public void onAttach(Context context) {
        activity = context instanceof Activity ? (Activity) context : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final int getId() {
        return containerId;
    }

    public final View getView() {
        return view;
    }

    void addTo(Activity activity, int containerId) {
        onAttach(activity);
        this.containerId = containerId;
        ViewGroup container = activity.findViewById(containerId);
        view = onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) container.addView(view);
    }
}
