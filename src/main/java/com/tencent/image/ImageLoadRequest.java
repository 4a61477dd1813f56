package com.tencent.image;

import android.widget.ImageView;

/**
 * A picture to load for a view through ImageLoader.load: with a callback the picture goes to the
 * callback, which shows it; without one it goes into the view.
 */
public class ImageLoadRequest {
    final String url;
    final ImageView view;
    ImageLoadCallback callback;

    public ImageLoadRequest(String url, ImageView view) {
        this.url = url;
        this.view = view;
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }
}
