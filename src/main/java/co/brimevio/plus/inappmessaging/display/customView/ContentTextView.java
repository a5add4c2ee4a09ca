/*
 * A text view that loads the medium-weight font from app resources and applies it to itself. Each
 * constructor finishes the base setup first and then calls applyTypeface.
 */
package co.brimevio.plus.inappmessaging.display.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import co.brimevio.plus.inappmessaging.R;

/**
 * This class used to change base text view to MobileMedium Iran yekan font
 */
public class ContentTextView extends TextView {
    public ContentTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * Looks up the font by resource id through ResourcesCompat and replaces the current typeface.
     * Calling it again just reloads and resets the same font.
     */
    public void applyTypeface(Context context) {
        Typeface font = ResourcesCompat.getFont(context, R.font.iran_yekan_mobile_medium);
        setTypeface(font);
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        // This runs after the base constructor has read the XML attributes, so any typeface set in
        // the layout is overwritten here.
        super(context, attrs);
        applyTypeface(context);
    }

    public ContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }
}
