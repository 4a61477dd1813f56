package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.image.options.BaseBitmapOption;
import com.tencent.image.options.GuassionBlur;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;

import java.security.MessageDigest;

/**
 * Loads pictures from a url into the pad screens' image views, through Glide. While a picture
 * loads, and when it cannot load, the view shows the default picture (a resource id above 0; -1
 * or 0 for none); an option reworks the picture (circle, blur...) before it is shown. The pad
 * keeps one in AppContainer slot 2.
 */
public class ImageLoader {

    public static final int SLOT = 2;

    public void loadImage(String url, ImageView view) {
        loadImage(url, view, 0, null);
    }

    public void loadImage(String url, ImageView view, int defaultRes) {
        loadImage(url, view, defaultRes, null);
    }

    public void loadImage(String url, ImageView view, int defaultRes, BaseBitmapOption option) {
        if (view == null) {
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(url);
        if (defaultRes > 0) {
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        if (option != null) {
            request = request.transform(new OptionTransformation(option));
        }
        request.into(view);
    }

    /** As above, with a default picture given as a bitmap (the online rows' default cover or face). */
    public void loadImage(String url, ImageView view, Bitmap defaultBitmap, BaseBitmapOption option) {
        if (view == null) {
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(url);
        if (defaultBitmap != null) {
            android.graphics.drawable.BitmapDrawable drawable =
                    new android.graphics.drawable.BitmapDrawable(view.getResources(), defaultBitmap);
            request = request.placeholder(drawable).error(drawable);
        }
        if (option != null) {
            request = request.transform(new OptionTransformation(option));
        }
        request.into(view);
    }

    /** The singer's picture, from the singer's mid (a singer page's head). */
    public void loadHeadImage(String singerMid, ImageView view) {
        loadImage(AlbumConfig.getLargeSingerMidUrl(singerMid), view);
    }

    /** The singer's picture blurred at width by height (a singer page's background). */
    public void loadBlurImage(String singerMid, ImageView view, int width, int height) {
        loadImage(AlbumConfig.getLargeSingerMidUrl(singerMid), view, 0, new GuassionBlur(width, height, width, height));
    }

    public void loadImageWithDefault(String url, ImageView view, int defaultRes) {
        loadImage(url, view, defaultRes, null);
    }

    /** The picture is loaded at width by height (for example a background as wide as the screen). */
    public void loadImage(String url, ImageView view, int width, int height) {
        loadResizedImage(url, view, width, height);
    }

    public void loadResizedImage(String url, ImageView view, int width, int height) {
        if (view == null) {
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(url);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(view);
    }

    /** Loads a request's picture; with a callback it hands the picture (or null on failure) to it. */
    public void load(final ImageLoadRequest request) {
        if (request.view == null) {
            return;
        }
        if (request.callback == null) {
            loadImage(request.url, request.view);
            return;
        }
        final int requestedWidth = request.view.getLayoutParams() != null ? request.view.getLayoutParams().width : 0;
        Glide.with(request.view).asBitmap().load(request.url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                request.callback.onImageLoadResult(request.url, requestedWidth, resource.getWidth(),
                        new android.graphics.drawable.BitmapDrawable(request.view.getResources(), resource));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                request.callback.onImageLoadResult(request.url, requestedWidth, 0, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** A BaseBitmapOption as a Glide transformation; an option that gives no picture leaves it as it is. */
    private static class OptionTransformation extends BitmapTransformation {
        private final BaseBitmapOption option;

        OptionTransformation(BaseBitmapOption option) {
            this.option = option;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = option.doEffectOption(toTransform);
            return result != null ? result : toTransform;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("com.tencent.image.ImageLoader." + option.getOptionType()).getBytes(Key.CHARSET));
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
