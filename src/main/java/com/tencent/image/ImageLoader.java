package com.tencent.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The pad screens' image loader, kept in the main process's container slot 2: loads an image's
 * address into an image view (with Glide), showing the default picture while it loads and when
 * it fails.
 */
public class ImageLoader {

    public void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public void loadImageWithDefault(String url, ImageView view, int defaultResId) {
        Glide.with(view).load(url).placeholder(defaultResId).error(defaultResId).into(view);
    }
}
