package cn.dralatia.android.quuikit.imageloader;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it. Glide keeps
 * its default disk cache, in DEFAULT_DISK_CACHE_DIR under the app's cache dir.
 */
@GlideModule
public final class CustomAppGlideModule extends AppGlideModule {

    /**
     * Bytes the disk cache takes now; 0 while the cache dir does not exist.
     */
    public static long diskCacheSize(Context context) {
        return sizeOf(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
