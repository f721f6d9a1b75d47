/*
 * Builds the tile for one play from customer_play_layout: a title, a play area and a lock icon,
 * styled by the play's playbook status. The inflated view is not added to this LinearLayout;
 * callers get it through getView. Tapping the play area sends the play to the OnPlayImageListener,
 * which must be set first.
 */
package com.quadator.vsfootball.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.PlaybookStatus;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.views.listeners.OnPlayImageListener;

public class PlayLayout extends LinearLayout 
{

    private View       view;

    private TextView   title;        // tv_play_title

    private ImageView  iv_locked;    // iv_play_locked

    private RelativeLayout rlyt_play; // rlyt_play_image

    private PlaybookStatus playbookStatus;
    
    LinearLayout.LayoutParams params;
    
    private OnPlayImageListener mOnPlayImageListener;

    public PlayLayout(Context context, Play play)
    {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.customer_play_layout, null);
        
        title = (TextView) view.findViewById(R.id.tv_play_title);
        iv_locked = (ImageView) view.findViewById(R.id.iv_play_locked);
        rlyt_play = (RelativeLayout) view.findViewById(R.id.rlyt_play_image);

        title.setText(play.getTitle());

        final Play selecedPlay = play;

        playbookStatus = GameLogic.getPlaybookStatus(play);

        // Once the play area has a measured width, its height is set to two thirds of that width;
        // for example, a width of 300 gives 200, and 301 gives 602 / 3 = 200 after integer
        // division.
        rlyt_play.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {
                        // The null check applies the new size only once, even though the listener
                        // stays registered and runs on every later layout pass.
                        if (params == null)
                        {
                            params = new LayoutParams(LayoutParams.MATCH_PARENT, (rlyt_play.getWidth())*2/3);

                            rlyt_play.setLayoutParams(params);
                        }

                    }
                });

        rlyt_play.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Forwards the play captured at construction, so each tile always reports its own
                // play.
                mOnPlayImageListener.onPlayImageSelected(selecedPlay);
            }
        });

        // Any play that is not free gets the blue title and the unfree background. The lock is
        // then hidden again for paid plays, so it stays visible only when the play is neither free
        // nor paid.
        if (playbookStatus != PlaybookStatus.FREE)
        {
            title.setBackgroundResource(R.drawable.blue_tactics_bg);
            rlyt_play.setBackgroundResource(R.drawable.bg_unfree_play);
            iv_locked.setVisibility(View.VISIBLE);

            if (playbookStatus == PlaybookStatus.PAID)
            {
                iv_locked.setVisibility(View.GONE);
            }
        }

    }

    public View getView()
    {
        return view;
    }
    /**
     * @return the mOnPlayImageListener
     */
    public OnPlayImageListener getOnPlayImageListener()
    {
        return mOnPlayImageListener;
    }

    /**
     * @param mOnPlayImageListener the mOnPlayImageListener to set
     */
    public void setOnPlayImageListener(OnPlayImageListener mOnPlayImageListener)
    {
        this.mOnPlayImageListener = mOnPlayImageListener;
    }

}
