package com.quadator.vsfootball.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Bitmaps kept in memory by key. When their total size passes a quarter of the heap, the least
 * recently used ones are dropped.
 */
public class MemoryCache {

    private static final String TAG = "MemoryCache";

    // Access order, so iteration starts at the least recently used entry.
    private Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);

    private long size = 0;

    private long limit = Runtime.getRuntime().maxMemory() / 4;

    public synchronized Bitmap get(String id) {
        return cache.get(id);
    }

    public synchronized void put(String id, Bitmap bitmap) {
        Bitmap old = cache.put(id, bitmap);
        if (old != null) {
            size -= getSizeInBytes(old);
        }
        size += getSizeInBytes(bitmap);
        checkSize();
    }

    private void checkSize() {
        Iterator<Entry<String, Bitmap>> iter = cache.entrySet().iterator();
        while (size > limit && iter.hasNext()) {
            size -= getSizeInBytes(iter.next().getValue());
            iter.remove();
        }
        Log.i(TAG, "cache size=" + size + " length=" + cache.size());
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }

    private long getSizeInBytes(Bitmap bitmap) {
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
