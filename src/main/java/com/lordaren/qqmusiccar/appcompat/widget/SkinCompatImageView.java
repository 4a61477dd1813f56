/*
 * Image view that keeps two helpers: a background helper for its background and an image helper
 * for its image and tint. The constructor loads both from the layout attributes, the overridden
 * setters forward new ids after the framework call, and applySkin reloads both from the current
 * skin.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

/**
 * Image view whose background, image and tint follow the skin.
 */
public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatImageHelper imageHelper;

    public SkinCompatImageView(Context context) {
        this(context, null);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style from the theme is read.
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        imageHelper = new SkinCompatImageHelper(this);
        imageHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // called by the super constructor before the helper exists
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The framework image is set first. The helper then looks the same id up in the skin and,
        // when the lookup gives a drawable, sets that drawable over it.
        super.setImageResource(resId);
        if (imageHelper != null) {
            imageHelper.setImageResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        if (imageHelper != null) {
            imageHelper.applySkin();
        }
    }
}
