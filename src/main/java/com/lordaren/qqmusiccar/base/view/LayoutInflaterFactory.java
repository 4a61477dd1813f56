/*
 * Callback contract that creates a view for a tag name, given its parent, context and attributes.
 */
package com.lordaren.qqmusiccar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface LayoutInflaterFactory {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
