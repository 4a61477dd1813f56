/*
 * Chooses a skin-aware view class from the tag name it is given. A plain framework name and its
 * fully qualified AppCompat name map to the same class, so a layout can use either spelling and
 * still get a view that can reapply its skin.
 */
package com.lordaren.qqmusiccar.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatButton;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatEditText;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatFrameLayout;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatImageView;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatView;
import com.lordaren.qqmusiccar.base.app.SkinLayoutInflater;

/**
 * Maps the basic framework and AppCompat tags to their skin-aware views.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {

    public SkinAppCompatViewInflater() {
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Names are matched exactly, case included. Any other tag, such as a custom view or a name
        // from another package, falls to the default branch and gets null.
        switch (name) {
            case "View":
                return new SkinCompatView(context, attrs);
            case "FrameLayout":
                return new SkinCompatFrameLayout(context, attrs);
            case "TextView":
            case "androidx.appcompat.widget.AppCompatTextView":
                return new SkinCompatTextView(context, attrs);
            case "ImageView":
            case "androidx.appcompat.widget.AppCompatImageView":
                return new SkinCompatImageView(context, attrs);
            case "EditText":
            case "androidx.appcompat.widget.AppCompatEditText":
                return new SkinCompatEditText(context, attrs);
            case "Button":
            case "androidx.appcompat.widget.AppCompatButton":
                return new SkinCompatButton(context, attrs);
            default:
                return null;
        }
    }
}
