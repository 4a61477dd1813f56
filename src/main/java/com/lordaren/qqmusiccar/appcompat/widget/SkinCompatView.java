/*
 * Plain view whose background resource is tracked by a background helper. The constructor loads
 * the resource from the layout attributes, setBackgroundResource reports every later change, and
 * applySkin has the helper re-apply it.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

/**
 * View whose background follows the skin.
 */
public class SkinCompatView extends View implements SkinCompatSupportable {

    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinCompatView(Context context) {
        this(context, null);
    }

    public SkinCompatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper exists only after super returns, so calls made from the superclass
        // constructor find it null; hence the checks below.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
