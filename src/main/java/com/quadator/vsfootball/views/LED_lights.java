package com.quadator.vsfootball.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadator.vsfootball.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of LED images. The lights are built in init with the default total of 4, and again for
 * each new total.
 */
public class LED_lights extends LinearLayout
{
    private static String TAG = "LED_lights";
    // default settings
    private int     mLightTotal    = 4;
    // scale of LED light indicate, 1-totalLights
    private int     mLightPosition = 0;
    private boolean mLeftToRight   = true;
    List<ImageView> mLights        = new ArrayList<ImageView>();
    private Context mContext;

    public LED_lights(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public LED_lights(Context context, AttributeSet attr)
    {
        super(context, attr);
        mContext = context;
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.led_lights_layout, this);

        // check value is ok.
        if (mLightTotal >= 0)
        {
            for (int i = 1; i <= mLightTotal; i++)
            {
                ImageView iv = new ImageView(mContext);

                // set padding
                int padding = (int) (getResources().getDimension(R.dimen.dp3));
                iv.setPadding(padding, padding, padding, padding);
                iv.setImageResource(R.drawable.led_close);
                addView(iv);
                mLights.add(iv);
            }

            requestLayout();
        }
        else
        {
            Log.e(TAG, "The number of led light is invalid!");
        }

    }

    /**
     * The position is 1-based: with 4 lights, position 2 turns on the first two and turns off the
     * other two. Positions below 1 or above the total only log.
     */
    public void setLightPosition(int position)
    {
        int p = position - 1;
        if (p >= 0 && p < mLightTotal)
        {
            mLightPosition = position;
            for (int i = 0; i < mLightTotal; i++)
            {
                if (i <= p)
                {
                    mLights.get(i).setImageResource(R.drawable.led_open);
                }
                else
                {                    mLights.get(i).setImageResource(R.drawable.led_close);
                }
            }
            
            requestLayout();
        }
        else
        {
            Log.e(TAG, "Ivalid light position!");
        }
    }

    public boolean isLeftToRight()
    {
        return mLeftToRight;
    }

    public void setLeftToRight(boolean leftToRight)
    {
        mLeftToRight = leftToRight;
    }

    public int getLightTotal()
    {
        return mLightTotal;
    }

    public void setLightTotal(int lightTotal)
    {
        mLightTotal = lightTotal;
        // the lights are built anew for the new total
        removeAllViews();
        mLights.clear();
        init();
    }

    public int getLightPosition()
    {
        return mLightPosition;
    }

}
