/*
 * Draws a field strip for the current turn of the selected game: a blue marker at the turn's yard
 * line, a yellow marker at the first-down line, and offense and defense images placed on opposite
 * sides of the blue marker. init reads the turn from ModelContext once, at construction, and
 * computes the line positions in pixels then. onDraw reads the offensive direction on every draw
 * and uses it to pick which side each team goes on and whether the defense image is drawn rotated.
 */
package com.quadator.vsfootball.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Turn;

public class BallParkView extends View
{
    private Context mContext;
    /**
     * Starts as 40 dp, and init converts it to pixels in place through dp2px, so running init a
     * second time would scale it twice.
     */
    private float   mSpaceLeft = 40; // defines how far from the border the background starts on the left side

    private Bitmap bmOOoo; // offenses
    private Bitmap bmXXxx; // defense
    private Bitmap bmXXxx_reverse; // defense, rotated
    private Bitmap bmYellowLine;
    private Bitmap bmBlueLine;

    /**
     * Pixels per yard-line unit: the ballpark width divided by 100, so a yard-line value of 100
     * lands one full ballpark width right of the left margin.
     */
    private float scale; // 1/100 yard fit to view
    /**
     * Vertical middle of the ballpark; each player image is centred on it by subtracting half its
     * height.
     */
    private float heignt_center; // defenses' and offense's y

    // blue line x
    private float mBlueLineX;
    // yellow line x
    private float mYellowLineX;
    // off players x y
    private float mOffHuddleX;
    private float mOffHuddleY;

    // def players x y
    private float mDefHuddleX;
    private float mDefHuddleY;

    private Turn turn;

    public BallParkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;

        init();
    }

    private void init()
    {
        turn = ModelContext.getInstance().getCurrentSelectedGame().getCurrentTurn();

        scale = mContext.getResources().getDimension(R.dimen.ballpark_width) / 100.0f;
        heignt_center = mContext.getResources().getDimension(R.dimen.ballpark_height) / 2.0f;

        // The margin must be in pixels before the two line positions below add it.
        mSpaceLeft = dp2px(mSpaceLeft);

        mBlueLineX = mSpaceLeft + turn.getYardLine() * scale;
        mYellowLineX = mSpaceLeft + turn.getFirstDownYardline() * scale;

        bmOOoo = ((BitmapDrawable) getResources().getDrawable(R.drawable.oo_player)).getBitmap();
        bmXXxx = ((BitmapDrawable) getResources().getDrawable(R.drawable.xx_player)).getBitmap();
        bmBlueLine = ((BitmapDrawable) getResources().getDrawable(R.drawable.blue_line)).getBitmap();
        bmYellowLine = ((BitmapDrawable) getResources().getDrawable(R.drawable.yellow_line)).getBitmap();

        int width = bmXXxx.getWidth();
        int height = bmXXxx.getHeight();
        int newWidth = width;
        int newHeight = height;
        // A copy of the defense bitmap turned 180 degrees, used when the offense goes left, so the
        // defense faces the other way; the full width and height are kept.
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        bmXXxx_reverse = Bitmap.createBitmap(bmXXxx, 0, 0, newWidth, newHeight, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        // A null direction, or any value other than "Left" or "Right", draws neither lines nor
        // players.
        if ("Left".equals(turn.getOffensiveDirection()))
        {
            // draw yellow and blue line
            canvas.drawBitmap(bmYellowLine, mYellowLineX, 0.0f, paint);
            canvas.drawBitmap(bmBlueLine, mBlueLineX, 0.0f, paint);
            // draw offenses
            mOffHuddleX = mBlueLineX + scale * 10;
            // getHeight() / 2 is integer division, so an odd height is halved downward before the
            // subtraction.
            mOffHuddleY = heignt_center - bmOOoo.getHeight() / 2;
            canvas.drawBitmap(bmOOoo, mOffHuddleX, mOffHuddleY, paint);
            // draw defenses
            mDefHuddleX = mBlueLineX - scale * 2 - bmXXxx_reverse.getWidth();
            mDefHuddleY = heignt_center - bmXXxx.getHeight() / 2;
            canvas.drawBitmap(bmXXxx_reverse, mDefHuddleX, mDefHuddleY, paint);
        }
        else if ("Right".equals(turn.getOffensiveDirection()))
        {
            // draw yellow and blue line
            canvas.drawBitmap(bmYellowLine, mYellowLineX, 0.0f, paint);
            canvas.drawBitmap(bmBlueLine, mBlueLineX, 0.0f, paint);
            // draw offenses
            mOffHuddleX = mBlueLineX - bmOOoo.getWidth() - scale * 10;
            mOffHuddleY = heignt_center - bmOOoo.getHeight() / 2;
            canvas.drawBitmap(bmOOoo, mOffHuddleX, mOffHuddleY, paint);
            // draw defenses
            mDefHuddleX = mBlueLineX + scale * 2;
            mDefHuddleY = heignt_center - bmXXxx.getHeight() / 2;
            canvas.drawBitmap(bmXXxx, mDefHuddleX, mDefHuddleY, paint);

        }

        super.onDraw(canvas);

    }

    public int dp2px(float dpValue)
    {
        // The factor comes from the R.dimen.scale resource, not from the display metrics.
        final float scale = mContext.getResources().getDimension(R.dimen.scale);

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 40 dp at scale 2.0 gives 80.5, which becomes 80.
        return (int) (dpValue * scale + 0.5f);
    }

}
