package com.quadator.vsfootball.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the Sketch Rockwell font from assets/fonts/sketch_rockwell.ttf.
 */
public class SketchRockwellTextView extends TextView
{

    public SketchRockwellTextView(Context context)
    {
        super(context);
        init(context);
    }

    public SketchRockwellTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SketchRockwellTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sketch_rockwell.ttf");
        this.setTypeface(typeface);
    }

}
