/*
 * Applies one process-wide Typeface to every GciTextView: the first view built loads it from the
 * asset path in the font_path string resource, and later views reuse it. loadTypeface replaces the
 * shared face only for views created afterwards, and getTtfConfig returns whatever is loaded, or
 * null before either path has run.
 */
package com.alnevex.nutil.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnevex.until.R;

public class GciTextView extends TextView {

    private static Typeface sharedTypeface;

    public GciTextView(Context context) {
        this(context, null);
    }

    public GciTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GciTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (sharedTypeface != null) {
            setTypeface(sharedTypeface);
        } else {
        	sharedTypeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_path));
            setTypeface(sharedTypeface);
        }
    }

    public static void loadTypeface(Context context, String fontName) {
        sharedTypeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    public static Typeface getTtfConfig() {
        return sharedTypeface;
    }
}
