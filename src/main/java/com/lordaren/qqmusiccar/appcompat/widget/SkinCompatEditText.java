/*
 * Edit text that routes its background and text resources through two helpers. In the constructor,
 * the background helper and the text helper read their ids from the layout attributes. The
 * overridden setters pass later ids on to them after the framework call, and applySkin asks both
 * helpers to look their resources up again from the current skin.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

/**
 * Edit text whose background, text colors and compound drawables follow the skin.
 */
public class SkinCompatEditText extends AppCompatEditText implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper;
    private SkinCompatTextHelper textHelper;

    public SkinCompatEditText(Context context) {
        this(context, null);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        // Defaults to the framework editTextStyle attribute, as a plain EditText does, so the
        // theme's edit text style still applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each helper applies its resources as soon as loadFromAttributes has read them, so the
        // view is skinned before the constructor returns.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        textHelper = SkinCompatTextHelper.create(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The helper is null for any call made before the constructor assigns it, such as one from
        // the super constructor. Such a call only sets the framework background.
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setTextAppearance(int resId) {
        // Delegates to the two-argument form so the text helper also reads the new appearance's
        // colors.
        setTextAppearance(getContext(), resId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (textHelper != null) {
            textHelper.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        if (textHelper != null) {
            textHelper.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (textHelper != null) {
            textHelper.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public int getTextColorResId() {
        // Returns 0 while the text helper is unset, otherwise the text color id the helper holds
        // after its last filtering.
        return textHelper != null ? textHelper.getTextColorResId() : 0;
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        if (textHelper != null) {
            textHelper.applySkin();
        }
    }
}
