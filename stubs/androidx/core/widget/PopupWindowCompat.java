// Stand-in for androidx.core's PopupWindowCompat (androidx is not served here): hands on to the
// framework.
package androidx.core.widget;

import android.widget.PopupWindow;

public class PopupWindowCompat {
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }
}
