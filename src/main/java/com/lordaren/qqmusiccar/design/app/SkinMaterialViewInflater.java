/*
 * Picks a skin-aware view by tag name. Only the fully qualified material TextInputLayout name
 * yields a SkinMaterialTextInputLayout, built from the given context and attributes. Any other
 * name returns null.
 */
package com.lordaren.qqmusiccar.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.qqmusiccar.base.app.SkinLayoutInflater;
import com.lordaren.qqmusiccar.design.widget.SkinMaterialTextInputLayout;

/**
 * Maps the material design tags to their skin-aware views.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {

    public SkinMaterialViewInflater() {
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "com.google.android.material.textfield.TextInputLayout":
                return new SkinMaterialTextInputLayout(context, attrs);
            default:
                return null;
        }
    }
}
