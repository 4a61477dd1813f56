package com.tencent.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.image.options.BaseBitmapOption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The pad screens' image loader, kept in the main process's container slot 2: loads an image's
 * address into an image view (with Glide), showing the default picture while it loads and when
 * it fails, and applying a bitmap option's effect (crop, circle, blur...) to the loaded picture.
 */
public class ImageLoader {

    public void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /** A default of -1 shows no picture while loading; a null option leaves the picture as loaded. */
    public void loadImage(String url, ImageView view, int defaultResId, BaseBitmapOption option) {
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(url);
        if (defaultResId != -1) {
            request = request.placeholder(defaultResId).error(defaultResId);
        }
        if (option != null) {
            request = request.transform(new OptionTransformation(option));
        }
        request.into(view);
    }

    public void loadImageWithDefault(String url, ImageView view, int defaultResId) {
        Glide.with(view).load(url).placeholder(defaultResId).error(defaultResId).into(view);
    }

    /** Glide's transformation for a bitmap option: its effect, cached under the option's key. */
    private static class OptionTransformation extends BitmapTransformation {
        private final BaseBitmapOption option;

        OptionTransformation(BaseBitmapOption option) {
            this.option = option;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The option gives null when it has no effect for the picture (or its effect failed).
            Bitmap result = option.doEffectOption(toTransform);
            return result != null ? result : toTransform;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("ImageLoader.option" + option.getOptionType()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof OptionTransformation
                    && ((OptionTransformation) o).option.getOptionType().equals(option.getOptionType());
        }

        @Override
        public int hashCode() {
            return option.getOptionType().hashCode();
        }
    }
}
