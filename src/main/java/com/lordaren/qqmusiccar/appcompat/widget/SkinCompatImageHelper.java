/*
 * Keeps the image and tint resource ids of one image view. loadFromAttributes reads them from the
 * layout, setImageResource replaces the image id, and applySkin turns both ids into a drawable and
 * a tint list from the current skin. Both entry points end in applySkin, so a stored id takes
 * effect at once.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.lordaren.qqmusiccar.R;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatHelper;

/**
 * Remembers the image and tint resources of an image view and sets them again from the current
 * skin on applySkin. srcCompat wins over android:src, app:tint over android:tint.
 */
public class SkinCompatImageHelper {

    private final ImageView view;
    private int srcResId = 0;
    private int tintResId = 0;

    public SkinCompatImageHelper(ImageView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinCompatImageView, defStyleAttr, 0);
        try {
            // Example: a layout that sets both srcCompat and android:src keeps the srcCompat id,
            // because android:src is read only when srcCompat gives 0. The tint attributes below
            // follow the same rule.
            srcResId = a.getResourceId(R.styleable.SkinCompatImageView_srcCompat, 0);
            if (srcResId == 0) {
                srcResId = a.getResourceId(R.styleable.SkinCompatImageView_android_src, 0);
            }
            tintResId = a.getResourceId(R.styleable.SkinCompatImageView_tint, 0);
            if (tintResId == 0) {
                tintResId = a.getResourceId(R.styleable.SkinCompatImageView_android_tint, 0);
            }
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void setImageResource(int resId) {
        srcResId = resId;
        applySkin();
    }

    public void applySkin() {
        // Both ids are filtered and stored back. A step that ends with id 0 or a null lookup
        // leaves that part of the view unchanged, so the image and the tint are applied
        // independently.
        srcResId = SkinCompatHelper.filterColor(srcResId);
        if (srcResId != 0) {
            Drawable drawable = SkinCompatResources.getDrawableFromContext(view.getContext(), srcResId);
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
        }
        tintResId = SkinCompatHelper.filterColor(tintResId);
        if (tintResId != 0) {
            ColorStateList tint = SkinCompatResources.getColorStateList(view.getContext(), tintResId);
            if (tint != null) {
                // ImageViewCompat is used so that the tint also reaches the view on platform
                // versions where ImageView has no tint list of its own.
                ImageViewCompat.setImageTintList(view, tint);
            }
        }
    }
}
