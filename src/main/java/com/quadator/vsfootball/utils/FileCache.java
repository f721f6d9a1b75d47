package com.quadator.vsfootball.utils;

import android.content.Context;

import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.Play;

import java.io.File;

/**
 * Downloaded files kept in one folder. A file's name carries the version of what it holds, so a
 * new version is fetched again instead of reusing the old file.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context, String dirPath) {
        cacheDir = new File(dirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The file of an animation: id and version, with the extension of its image URL, e.g.
     * "7_2.gif". The file need not exist yet.
     */
    public File getFile(Animation animation) {
        String url = animation.getImage();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot);
        return new File(cacheDir, animation.getId() + "_" + animation.getVersion() + extension);
    }

    /**
     * The image file of a play, named by its file name, e.g. "12_3.jpg".
     */
    public File getFile(Play play) {
        return new File(cacheDir, play.getFileName());
    }

    /**
     * Deletes every file in the folder.
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
