// Stand-in for React Native (host program, not rebuilt): only the members the app uses.
// It declares no getIntent, so an override's bare getIntent() reaches the activity's.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView reactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        reactRootView = createRootView();
        reactRootView.startReactApplication(host.getReactInstanceManager(), mainComponentName, getLaunchOptions());
        activity.setContentView(reactRootView);
    }
}
