/*
 * Keeps the background resource id of one view so the background can be looked up again from the
 * current skin. The id comes from android:background in the layout or from a later
 * setBackgroundResource call on the owning view, and both paths end in applySkin, so a new id
 * takes effect at once.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.qqmusiccar.R;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatHelper;

/**
 * Remembers the background resource of a view and sets it again from the current skin on
 * applySkin. The view's padding is kept, since a new background may bring its own.
 */
public class SkinCompatBackgroundHelper {

    private final View view;
    /**
     * 0 means no background resource is known, and applySkin then leaves the view's background
     * alone.
     */
    private int backgroundResId = 0;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SkinBackgroundHelper_android_background)) {
                backgroundResId = a.getResourceId(R.styleable.SkinBackgroundHelper_android_background, 0);
            }
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        // The filtered id is stored back into the field, so later calls start from it rather than
        // from the raw id.
        backgroundResId = SkinCompatHelper.filterColor(backgroundResId);
        if (backgroundResId == 0) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawableFromContext(view.getContext(), backgroundResId);
        if (drawable != null) {
            // Padding is read before setBackground and restored after it. A null drawable from the
            // skin lookup skips this block and keeps the current background.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            view.setBackground(drawable);
            view.setPadding(left, top, right, bottom);
        }
    }
}
