/*
 * Downloads an image through Glide ahead of display and keeps the source bytes in the disk cache
 * (DiskCacheStrategy.DATA), so later loads of the same URL can decode from disk.
 */
package com.fz.ad.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderUtils {

    public static void preloadImg(Context context, String url) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .preload();
    }
}
