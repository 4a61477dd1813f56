package com.lordaren.qqmusiccar.base.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates skin-aware views for the layout tags it knows; returns null for the others.
 */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
