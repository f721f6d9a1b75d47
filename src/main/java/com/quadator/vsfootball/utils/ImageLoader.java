package com.quadator.vsfootball.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.quadator.vsfootball.models.Play;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads play images from their Image URL. Each image is kept in memory and in a "Playbook" folder
 * under the app's files directory, by the play's file name.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    MemoryCache memoryCache = new MemoryCache();
    FileCache fileCache;
    ExecutorService executorService;
    Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context, context.getFilesDir() + File.separator + "Playbook");
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * Shows the play's image in the view: at once when it is in memory, otherwise after a
     * background load. Nothing is shown when the load fails.
     */
    public void DisplayImage(final Play play, final ImageView imageView) {
        Bitmap bitmap = memoryCache.get(play.getFileName());
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                final Bitmap loaded = getImage(play);
                if (loaded != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            imageView.setImageBitmap(loaded);
                        }
                    });
                }
            }
        });
    }

    /**
     * Blocks on network I/O when the image is in neither cache. Returns null when it cannot be
     * downloaded or decoded.
     */
    public Bitmap getImage(Play play) {
        Bitmap bitmap = memoryCache.get(play.getFileName());
        if (bitmap != null) {
            return bitmap;
        }
        File f = fileCache.getFile(play);
        try {
            if (!f.exists()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(play.getImage())
                        .openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                InputStream in = connection.getInputStream();
                // Written to a temporary file first, so a broken download never looks cached.
                File tmp = new File(f.getPath() + ".part");
                OutputStream out = new FileOutputStream(tmp);
                IOUtils.copy(in, out);
                out.close();
                in.close();
                tmp.renameTo(f);
            }
            bitmap = BitmapFactory.decodeFile(f.getPath());
            if (bitmap != null) {
                memoryCache.put(play.getFileName(), bitmap);
            }
        } catch (Throwable ex) {
            Log.e(TAG, "Could not load the image of play " + play.getPlayId(), ex);
            if (ex instanceof OutOfMemoryError) {
                memoryCache.clear();
            }
            bitmap = null;
        }
        return bitmap;
    }
}
