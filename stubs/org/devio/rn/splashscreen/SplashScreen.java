// Stand-in for react-native-splash-screen: shows a plain full-screen dialog until JS hides it.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class SplashScreen {
    private static Dialog splashDialog;

    public static void show(Activity activity) {
        splashDialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        View view = new View(activity);
        view.setBackgroundColor(0xFF1E88E5);
        splashDialog.setContentView(view);
        splashDialog.setCancelable(false);
        splashDialog.show();
    }
}
