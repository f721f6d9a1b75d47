/*
 * Plays a list of Movie clips one after another in one view. Each duration entry is a clip's end
 * time in milliseconds, counted from the first draw. Each onDraw draws the first clip that has not
 * ended yet, at its offset within that clip, and keeps asking for redraws until 200 ms before the
 * last end time.
 */
package com.quadator.vsfootball.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifWebView extends View
{

    private List<Movie> mMovie = new ArrayList<Movie>();

    private List<Long> duration = new ArrayList<Long>();

    private long mMoviestart;
    Message msg = new Message();
    List<InputStream> mStream;
 
    public GifWebView(Context context, List<Movie> movie, List<Long> duration, boolean b)
    {
        super(context);
 
        this.duration = duration;
        mMovie = movie;
 
    }
 
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
 
        long now = SystemClock.uptimeMillis();
 
        // Zero means not started yet, so the clock starts at the first draw, not at construction.
        if (mMoviestart == 0)
        { // first time
            mMoviestart = now;
        }
 
        int relTime = 0;

        int i;
        for (i = 0; i < mMovie.size(); i++)
        {
            Movie movie = mMovie.get(i);
            // Clips whose end time has passed are skipped; once every clip has ended, nothing is
            // drawn.
            if (now - mMoviestart >= duration.get(i))
            {
                continue;
            }
            if (i == 0)
            {
                relTime = (int) ((now - mMoviestart) );
            }
            else
            {

                // Example: durations [1000, 2500] and 1300 ms elapsed skip clip 0 and draw clip 1
                // at 1300 - 1000 = 300 ms.
                relTime = (int) ((now - mMoviestart - (duration.get(i - 1))));
            }
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            break;
        }

        if (duration.size() != 0
                && (now - mMoviestart + 200) < duration.get(duration.size() - 1))
        {
            invalidate();
        }
 
    }
 
}
