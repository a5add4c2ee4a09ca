// Stand-in for androidx.core's ViewCompat (androidx is not served here): hands on to the framework.
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
