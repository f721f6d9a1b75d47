/*
 * Shows one play in a dialog: its title, its image in a normal and a flipped copy, an optional web
 * description, and controls to run the play, buy it, or close. The constructor sets the layout,
 * binds the views, loads both bitmaps, sets up the description and the run button, shows the
 * normal image, and then calls updateDialog. updateDialog applies the locked or paid look from the
 * play's playbook status and wires the flip controls. Choosing an image writes a flip flag into
 * the play object, so the run listener receives the play with the chosen orientation.
 */
package com.quadator.vsfootball.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.PlaybookStatus;
import com.quadator.vsfootball.utils.BitmapUtil;
import com.quadator.vsfootball.utils.FlurryEvent;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.utils.ImageLoader;
import com.quadator.vsfootball.views.listeners.OnPlayBuyListener;
import com.quadator.vsfootball.views.listeners.OnPlayDialogListener;
import com.flurry.android.FlurryAgent;

public class PlayDailog extends Dialog
{
    private RelativeLayout    mRlytcontent;

    private TextView          mTvTitle;

    private ImageView         mIvDismiss;

    private TextView          mTvleft, mTvRight;

    private ImageView         mIvLeft, mIvRight;

    private OnPlayDialogListener  onPlayDialogListener;

    private View.OnClickListener  mRunOnClickListener;

    private View.OnClickListener  mBuyOnClickListener;

    private ImageView         mIvPlayImage;

    private WebView           mWebDescription;

    private ImageLoader       mImgLoader;

    private Play              mPlay;

    private Context           mContext;

    private Bitmap            mRightBitmap;

    private Bitmap            mLeftBitmap;



    private TextView          mTvDescription;
    private RelativeLayout    mRlytTitle;

    private ImageView         mIvLock;

    private TextView          mTvPrice;
    
    private TextView          mTvRun;

    private TextView          mTvBuy;

    private OnPlayBuyListener mOnPlayBuyListener;
    
    private GestureDetector mGestureDetector;

    private View.OnTouchListener mGestureListener;
    /**
     * Fling limits, in pixels and pixels per second: more than 60 px of horizontal travel at more
     * than 100 px/s flips the image, unless the vertical drift exceeds 125 px.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;

    private static final int SWIPE_MAX_OFF_PATH = 125;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    public PlayDailog(Context context, Play mPlay, int theme)
    {
        super(context, theme);

        // initView looks up views in this layout, so the layout has to be set first, or every
        // lookup returns null.
        this.setContentView(R.layout.dialog_play);
        this.mPlay = mPlay;
        mContext = context;

        initView();

        mTvTitle.setText(mPlay.getTitle());

        mTvDescription.setText(mPlay.getImage());

        // draw 2 images positive and mirror
        mImgLoader = new ImageLoader(mContext);
        mRightBitmap = mImgLoader.getImage(mPlay);
        // The right image is the loaded bitmap, and the left image is BitmapUtil.flipBitmap
        // applied to it; the two flip handlers switch between them.
        mLeftBitmap = BitmapUtil.flipBitmap(mRightBitmap);

        PlaybookStatus status = GameLogic.getPlaybookStatus(mPlay);

        // The description is used as a URL for the WebView. It must not be null, and an empty
        // value hides the WebView.
        if (!mPlay.getDescription().isEmpty())
        {
            mWebDescription.setVisibility(View.VISIBLE);
            mWebDescription.getSettings().setJavaScriptEnabled(true);
            mWebDescription.loadUrl(mPlay.getDescription());
            mWebDescription.setBackgroundColor(Color.TRANSPARENT);
            mWebDescription.setBackgroundResource(R.drawable.bg_play);
            mWebDescription.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            // A play that is not free also tints the WebView's parent, which is cast to
            // RelativeLayout, so the layout must keep that parent type.
            if (status != PlaybookStatus.FREE)
            {
                ((RelativeLayout) mWebDescription.getParent())
                        .setBackgroundResource(R.drawable.bg_unfree_play);
            }
        }
        else
        {
            mWebDescription.setVisibility(View.GONE);
        }

        // The run listener closes the dialog before handing the play on. setOnPlayDialogListener
        // must have been called before the user taps run.
        mRunOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                onPlayDialogListener.onPlayDialogSelected(mPlay);
            }
        };

        mIvDismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        mTvRun.setOnClickListener(mRunOnClickListener);

        // The dialog opens on the normal image, which also resets the play's flip flag to 0.
        showRightImage();

        updateDialog(mPlay);
    }

    /**
     * Bind the xml view with java code. Before call this method we must set the
     * dialog's decorview
     */
    private void initView()
    {

        mTvleft = (TextView) findViewById(R.id.tv_dialog_play_left);
        mTvRight = (TextView) findViewById(R.id.tv_dialog_play_right);

        mIvLeft = (ImageView) findViewById(R.id.iv_dialog_play_left);
        mIvRight = (ImageView) findViewById(R.id.iv_dialog_play_right);
        mIvDismiss = (ImageView) findViewById(R.id.iv_dialog_play_X);

        mTvTitle = (TextView) findViewById(R.id.tv_dialog_play_title);
        mTvPrice = (TextView) findViewById(R.id.tv_play_price);
        mTvRun = (TextView) findViewById(R.id.tv_dialog_run);

        mRlytcontent = (RelativeLayout) findViewById(R.id.rlyt_play_dialog_content);
        mRlytTitle = (RelativeLayout) findViewById(R.id.tv_play_dialog_title);

        mIvPlayImage = (ImageView) findViewById(R.id.iv_play_image);

        mIvLock = (ImageView) findViewById(R.id.iv_dialog_lock_mini);

        mTvBuy = (TextView) findViewById(R.id.tv_dialog_buy);

        mTvDescription = (TextView) findViewById(R.id.tv_play_description);

        mWebDescription = (WebView) findViewById(R.id.webView1);
    }

    public void setOnPlayDialogListener(OnPlayDialogListener onPlayDialogListener)
    {
        this.onPlayDialogListener = onPlayDialogListener;
    }

    public void setDisplayImage(int resourceId)
    {
        mIvPlayImage.setImageResource(resourceId);
    }

 private void showLeftImage()
 {
     // Flag 1 records the flipped (left) choice on the play. The left arrow and label turn orange
     // and the right ones turn white; showRightImage does the reverse and sets the flag to 0.
     mPlay.setFilp(1);
     mIvPlayImage.setImageBitmap(mLeftBitmap);
     mTvleft.setTextColor(mContext.getResources().getColor(R.color.orange_unicode));
     mTvRight.setTextColor(mContext.getResources().getColor(R.color.white));
     mIvLeft.setImageResource(R.drawable.ic_left_orange);
     mIvRight.setImageResource(R.drawable.ic_right_white);
 }

 private void showRightImage()
 {
     mPlay.setFilp(0);
     mIvPlayImage.setImageBitmap(mRightBitmap);
     mTvRight.setTextColor(mContext.getResources().getColor(R.color.orange_unicode));
     mTvleft.setTextColor(mContext.getResources().getColor(R.color.white));
     mIvLeft.setImageResource(R.drawable.ic_left_white);
     mIvRight.setImageResource(R.drawable.ic_right_orange);
 }

    /**
     * @return the mOnPlayBuyListener
     */
    public OnPlayBuyListener getOnPlayBuyListener()
    {
        return mOnPlayBuyListener;
    }

    /**
     * @param mOnPlayBuyListener the mOnPlayBuyListener to set
     */
    public void setOnPlayBuyListener(OnPlayBuyListener mOnPlayBuyListener)
    {
        this.mOnPlayBuyListener = mOnPlayBuyListener;
    }

    /**
     * A free play leaves the layout as it is. Any play that is not free gets the blue title and
     * the unfree background. A play that is neither free nor paid also logs a preview event, shows
     * the price, buy button and lock, and hides the flip controls and the run button.
     */
    public void updateDialog(final Play newPlay_)
    {

        PlaybookStatus status = GameLogic.getPlaybookStatus(newPlay_);
		if (status != PlaybookStatus.FREE)
		{
			mRlytTitle.setBackgroundResource(R.drawable.blue_tactics_bg);
			mRlytcontent.setBackgroundResource(R.drawable.bg_unfree_play);

			if (status != PlaybookStatus.PAID)
			{
                FlurryAgent.logEvent(FlurryEvent.PREMIUMPLAY_PREVIEW_SUCCESS.name());
				mTvPrice.setVisibility(View.VISIBLE);
				// Fills the dialog_play_price string with the price of the play passed in.
				mTvPrice.setText(mContext.getResources().getString(
						R.string.dialog_play_price, newPlay_.getPrice()));
				mTvBuy.setVisibility(View.VISIBLE);
				mIvLock.setVisibility(View.VISIBLE);

				mTvleft.setVisibility(View.INVISIBLE);
				mTvRight.setVisibility(View.INVISIBLE);
				mIvLeft.setVisibility(View.INVISIBLE);
				mIvRight.setVisibility(View.INVISIBLE);
				mTvRun.setVisibility(View.GONE);
				
				
				// add listener
				mBuyOnClickListener = new View.OnClickListener()
		        {
		            @Override
		            public void onClick(View v)
		            {
		                mOnPlayBuyListener.onPlayBuyClicked(newPlay_);
		            }
		        };
				{
    				mIvLock.setOnClickListener(mBuyOnClickListener);
    				
    				mTvBuy.setOnClickListener(mBuyOnClickListener);
				}
			}
		}
		

        // Add gesture support to flip image
        if (mPlay.isCanFlip())
        {
            // Touches on the play image go through this detector to MyGestureDetector, so a
            // horizontal fling does the same as tapping an arrow.
            mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
            mGestureListener = new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return mGestureDetector.onTouchEvent(event);
                }
            };

            // set the listener
            mIvPlayImage.setOnTouchListener(mGestureListener);

            // add listener
            mTvleft.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showLeftImage();

                }
            });

            mIvLeft.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showLeftImage();

                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showRightImage();

                }
            });

            mIvRight.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showRightImage();
                }
            });
        }
        else
        {
            // Plays that cannot flip keep the arrows and labels in the layout (INVISIBLE, not
            // GONE), so the positions of the other views do not shift.
            mTvleft.setVisibility(View.INVISIBLE);
            mTvRight.setVisibility(View.INVISIBLE);
            mIvLeft.setVisibility(View.INVISIBLE);
            mIvRight.setVisibility(View.INVISIBLE);
        }
        
        
    }
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            try
            {
                // Example: a fling from x 300 to x 200 with 20 px of vertical drift and x velocity
                // -500 passes all three limits and shows the left image.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    showLeftImage();
                }
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    showRightImage();
                }
            }
            catch (Exception e)
            {
                // nothing
            }
            // Always returns false; any exception from the checks is ignored and the fling is
            // reported as unhandled.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Claiming the down event lets GestureDetector receive the rest of the gesture,
            // without which onFling would not fire.
            return true;
        }

    }

}
