/*
 * Shows text in the typeface loaded from the asset fonts/awesome.ttf. Both constructors load the
 * font and apply it right after super runs, so views built in code and views inflated from a
 * layout look the same.
 */
package com.quadator.vsfootball.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AwesomeTextView extends TextView
{

    public AwesomeTextView(Context context)
    {
        super(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/awesome.ttf");
        this.setTypeface(typeface);
    }

    public AwesomeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/awesome.ttf");
        this.setTypeface(typeface);
    }

}
