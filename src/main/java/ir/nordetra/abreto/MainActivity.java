package ir.nordetra.abreto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen is shown before super.onCreate so it appears before React starts
        // loading the JavaScript bundle.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including getLaunchOptions, see
        // the newest share rather than the one that first launched the activity.
        setIntent(intent);
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the name the JavaScript side registers its root component under, or nothing
        // renders.
        return "ralviria";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. There the RootViewgroup are created and
     * you can specify the render you want to initialize.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                // A gesture-handler root view is needed for gesture recognisers in JavaScript to
                // receive touches.
                return new RNGestureHandlerEnabledRootView(MainActivity.this);
            }

             // passes the path of a shared stream, if any, to JavaScript as "image"
             @Override
             protected Bundle getLaunchOptions() {
             Intent intent = getIntent();
             Bundle bundle = new Bundle();

             // EXTRA_STREAM is read as a Uri; an intent without it yields null and takes the else
             // branch.
             Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
             if (fileUri != null) {
                 // Only the path part of the Uri is passed, so the scheme and authority are
                 // dropped.
                 bundle.putString("image", fileUri.getPath().toString());
             }else {
                 // The key is always present, so JavaScript can test "image" for null instead of
                 // checking whether it exists.
                 bundle.putString("image", null);
             }
              return bundle;
          }

        };
    }
}
