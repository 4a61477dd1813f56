package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image view for views built in code: an AppCompat image view that follows the skin.
 */
public class TAppCompatImageView extends SkinCompatImageView {

    public TAppCompatImageView(Context context) {
        this(context, null);
    }

    public TAppCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
