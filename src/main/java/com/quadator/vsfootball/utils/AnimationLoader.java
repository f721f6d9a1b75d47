package com.quadator.vsfootball.utils;

import android.content.Context;
import android.util.Log;

import com.quadator.vsfootball.models.Animation;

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
 * Downloads animation files into a "Animation" folder under the app's files directory and serves
 * them back from there. A file that already exists is whole, and is reused as it is.
 */
public class AnimationLoader {
    
    MemoryCache memoryCache=new MemoryCache();
    FileCache fileCache;
    private String filePath;
    
 // Create a queue for all work that needs to be done
    ExecutorService executorService;
    
    /**
     * Up to five downloads run at once. Each loader owns its own pool, so every instance adds five
     * more threads.
     */
    public AnimationLoader(Context context){
        filePath = context.getFilesDir() + File.separator + "Animation";
        fileCache = new FileCache(context, filePath);
        executorService = Executors.newFixedThreadPool(5);
    }
    
    /**
     * Returns at once. No result is delivered; callers later call getAnimation, which returns the
     * cached file once the download has finished.
     */
    public void fetchAnimation(Animation animation){
        queueAnimation(animation);
    }
    
    /**
     * Queue an animation to be downloaded. All queue processing is handled on a
     * thread so that this method can return immediately.
     */
    private void queueAnimation(Animation animation) {
        // Create a new object wrapper around the animation
        GifToLoad gifToLoad = new GifToLoad(animation);
        // submit this new object to the Executor for processing
        executorService.submit(new GifLoader(gifToLoad));
        
    }
    
    /**
     * Blocks on network I/O when the file is not cached, so it must not be called on the Android
     * main thread. Returns null when the download throws.
     */
    public File getAnimation(Animation animation){
        
        File f=fileCache.getFile(animation);
        // File.length() is 0 for a file that does not exist yet, so this logs 0 before a first
        // download.
        Log.i("f.length===================", f.length()+"bytes");
        
        //No? download the file from the server
        if(!f.exists()){
            File part = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                URL animationUrl = new URL(animation.getImage());
                HttpURLConnection connection = (HttpURLConnection) animationUrl.openConnection();
                // Both timeouts are 30 seconds, so a stalled server holds a pool thread for at
                // most about that long per phase.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setInstanceFollowRedirects(true);
                in = connection.getInputStream();
                
                // Use an output stream instead to save the file. It is written under a name of
                // its own and renamed once whole, so no caller reads or writes a part of it.
                part = File.createTempFile(f.getName(), ".part", f.getParentFile());
                out = new FileOutputStream(part);
                
                IOUtils.copy(in, out);
                out.close();
                part.renameTo(f);
                
            } catch (Throwable ex){
                ex.printStackTrace();
                // An OutOfMemoryError is caught here too; clearing the memory cache frees space
                // for later requests.
                if(ex instanceof OutOfMemoryError)
                    memoryCache.clear();
                if (part != null)
                    part.delete();
                return null;
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        }
        
        return f;
    }

    /**
     * Task for the queue
     * Contains the animation to retrieve from the web.
     */
    private class GifToLoad {
        public Animation animation;

        public GifToLoad(Animation gif) {
            this.animation = gif;
        }
    }
    
    /*
     * Simple runnable object that runs in a separate thread to retrieve the gif
     * from the server into the file cache. 
     */
    class GifLoader implements Runnable {
        GifToLoad gifToLoad;

        GifLoader(GifToLoad gifToLoad) {
            this.gifToLoad = gifToLoad;
        }

        @Override
        public void run() {
            // get the animation that was passed in
            getAnimation(gifToLoad.animation);
        }
    }
    
    
    /**
     * Empties both caches. Downloads already queued still run and write new files.
     */
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }
}
