/*
 * A text view that loads the bold font from app resources and sets it on itself. Each constructor
 * calls applyTypeface once the base constructor returns.
 */
package co.brimevio.plus.inappmessaging.display.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import co.brimevio.plus.inappmessaging.R;

/**
 * This class used to change base text view to MobileBold font
 */
public class TitleTextView extends TextView {
    public TitleTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    /**
     * Fetches the bold font through ResourcesCompat by resource id and installs it with
     * setTypeface. It can be called again later to reapply the font.
     */
    public void applyTypeface(Context context) {
        Typeface font = ResourcesCompat.getFont(context, R.font.iran_yekan_mobile_bold);
        setTypeface(font);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        // The order matters: the layout attributes are applied in super first, and the font set
        // afterwards replaces any typeface they chose.
        super(context, attrs);
        applyTypeface(context);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }
}
