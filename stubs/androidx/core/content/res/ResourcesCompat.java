// Stand-in for androidx.core's ResourcesCompat (androidx is not served here): hands on to the
// framework's font resources.
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

public class ResourcesCompat {
    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }
}
