/*
 * Text input layout whose error text, counter text, focused hint colour and background are
 * recoloured from the current skin whenever the skin changes. The constructor reads colour
 * resource ids from the layout's attributes and text appearances into fields. applySkin and the
 * enable and appearance overrides then turn those ids into colours through
 * SkinCompatHelper.filterColor and SkinCompatResources. The parent keeps its counter and error
 * views, hint colours and label refresh private, so they are reached by reflection on
 * TextInputLayout; a reflection failure is printed and that step is skipped. Each method except
 * the constructors first offers the call to SwordProxy and returns early when the proxy reports it
 * handled.
 */
package com.lordaren.qqmusiccar.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.google.android.material.textfield.TextInputLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.R;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatBackgroundHelper;
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatEditText;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatHelper;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SkinMaterialTextInputLayout extends TextInputLayout implements SkinCompatSupportable {

    public SkinMaterialTextInputLayout(Context context) {
        this(context, null);
    }

    public SkinMaterialTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinMaterialTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);

        // The default style Widget_Design_TextInputLayout supplies any attribute the XML leaves
        // out, so the hasValue checks below can also be satisfied by that style.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                com.google.android.material.R.styleable.TextInputLayout,
                defStyleAttr,
                com.google.android.material.R.style.Widget_Design_TextInputLayout);

        if (a.hasValue(com.google.android.material.R.styleable.TextInputLayout_android_textColorHint)) {
            // The same id goes into both fields, but applyFocusedColor reads only
            // focusedTextColorRes.
            focusedTextColorRes = hintTextColorRes = a.getResourceId(com.google.android.material.R.styleable.TextInputLayout_android_textColorHint, 0);
            applyFocusedColor();
        }

        // A missing attribute passes 0, which keeps the stored error colour id while still
        // re-applying it.
        setErrorTextAppearanceRes(a.getResourceId(com.google.android.material.R.styleable.TextInputLayout_errorTextAppearance, 0));
        setCounterTextAppearanceRes(a.getResourceId(com.google.android.material.R.styleable.TextInputLayout_counterTextAppearance, 0));

        passwordToggleDrawableRes = a.getResourceId(com.google.android.material.R.styleable.TextInputLayout_passwordToggleDrawable, 0);
        a.recycle();
    }

    private int passwordToggleDrawableRes = 0;

    /**
     * Counter colour resource id; 0 means none, and applyCounterColor then leaves the counter
     * untouched.
     */
    private int counterTextColorRes = 0;
    private SkinCompatBackgroundHelper backgroundHelper = new SkinCompatBackgroundHelper(this);

    /**
     * Only android:textColor is read from the appearance style. If id is 0 or the style has no
     * textColor, the previous id stays, yet applyCounterColor still runs.
     */
    private void setCounterTextAppearanceRes(@StyleRes int id) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1315] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 66525).isSupported) {
            return;
        }
        if (id != 0) {
            final TypedArray ta = getContext().obtainStyledAttributes(id, R.styleable.SkinTextAppearance);
            if (ta.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
                counterTextColorRes = ta.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
            }
            ta.recycle();
        }
        applyCounterColor();
    }

    /**
     * The parent's counter view is read from its private mCounterView field. It is null when the
     * field is absent or unreadable, or before the parent has created it, and callers check for
     * that.
     */
    private TextView getCounterView() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1316] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66530);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        try {
            Field field = TextInputLayout.class.getDeclaredField("mCounterView");
            field.setAccessible(true);
            return (TextView) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The error view is reached through the private mErrorView field in the same way as the
     * counter view, so the same null handling applies.
     */
    private TextView getErrorView() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1317] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 66541);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        try {
            Field field = TextInputLayout.class.getDeclaredField("mErrorView");
            field.setAccessible(true);
            return (TextView) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Calls the parent's private l0() through reflection
    private void refreshParentLabelState() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1317] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66543).isSupported) {
            return;
        }
        try {
            Method method;
            method = TextInputLayout.class.getDeclaredMethod("l0");
            method.setAccessible(true);
            method.invoke((Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Calls the parent's private p0(false) through reflection
    private void resetParentHintState() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1318] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66551).isSupported) {
            return;
        }
        try {
            Method method;
            method = TextInputLayout.class.getDeclaredMethod("p0", boolean.class);
            method.setAccessible(true);
            method.invoke((Object) this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the parent's private default hint colour, then resets the hint state so the label is
     * redrawn with it.
     */
    private void setDefaultTextColor(ColorStateList textColor) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1318] & 1) > 0 && SwordProxy.proxyOneArg(textColor, this, 66545).isSupported) {
            return;
        }
        try {
            Field mDefaultTextColor;
            mDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            mDefaultTextColor.setAccessible(true);
            mDefaultTextColor.set(this, textColor);
            resetParentHintState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focused hint colour id; 0 or the stock abc_hint_foreground_material_light makes
     * applyFocusedColor fall back to the child EditText's text colour.
     */
    private int focusedTextColorRes = 0;
    private int hintTextColorRes = 0;

    /**
     * Like setDefaultTextColor, but for the colour used while focused; the hint reset makes the
     * change visible at once.
     */
    private void setFocusedTextColor(ColorStateList textColor) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1318] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(textColor, this, 66548).isSupported) {
            return;
        }
        try {
            Field field;
            field = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            field.setAccessible(true);
            field.set(this, textColor);
            resetParentHintState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The filtered id is written back to the field, so later skin changes start from the filtered
     * value.
     */
    private void applyCounterColor() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1315] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66528).isSupported) {
            return;
        }
        counterTextColorRes = SkinCompatHelper.filterColor(counterTextColorRes);
        if (counterTextColorRes != 0) {
            final TextView counterView = getCounterView();
            if (counterView != null) {
                // The colour is resolved at each call, so a skin switch followed by applySkin
                // yields the new skin's colour; the label refresh then makes the parent redraw
                // with it.
                counterView.setTextColor(SkinCompatResources.getColorFromContext(getContext(), counterTextColorRes));
                refreshParentLabelState();
            }
        }
    }

    private int errorTextColorRes = 0;

    private void setErrorTextAppearanceRes(@StyleRes int id) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1316] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(id, this, 66532).isSupported) {
            return;
        }
        if (id != 0) {
            final TypedArray ta = getContext().obtainStyledAttributes(id, R.styleable.SkinTextAppearance);
            if (ta.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
                errorTextColorRes = ta.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
            }
            ta.recycle();
        }
        applyErrorColor();
    }

    private void applyErrorColor() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1317] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66537).isSupported) {
            return;
        }
        errorTextColorRes = SkinCompatHelper.filterColor(errorTextColorRes);
        // An id equal to the library's design_error is skipped, leaving the parent's own error
        // colour in place.
        if (errorTextColorRes != 0 && errorTextColorRes != com.google.android.material.R.color.design_error) {
            final TextView errorView = getErrorView();
            if (errorView != null) {
                errorView.setTextColor(SkinCompatResources.getColorFromContext(getContext(), errorTextColorRes));
                refreshParentLabelState();
            }
        }
    }

    private void applyFocusedColor() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1318] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66546).isSupported) {
            return;
        }
        focusedTextColorRes = SkinCompatHelper.filterColor(focusedTextColorRes);
        // If the hint colour is a real custom id, it becomes the focused colour directly.
        // Otherwise the colour comes from a SkinCompatEditText or SkinMaterialTextInputEditText
        // child's text colour id; any other EditText type gives 0, and nothing is set.
        if (focusedTextColorRes != 0 && focusedTextColorRes != com.google.android.material.R.color.abc_hint_foreground_material_light) {
            setFocusedTextColor(SkinCompatResources.getColorStateList(getContext(), focusedTextColorRes));
        } else if (getEditText() != null) {
            int editTextColorRes = 0;

            if (getEditText() instanceof SkinCompatEditText) {
                editTextColorRes = ((SkinCompatEditText) getEditText()).getTextColorResId();
            } else if (getEditText() instanceof SkinMaterialTextInputEditText) {
                editTextColorRes = ((SkinMaterialTextInputEditText) getEditText()).getTextColorResId();
            }

            editTextColorRes = SkinCompatHelper.filterColor(editTextColorRes);
            if (editTextColorRes != 0) {
                setFocusedTextColor(SkinCompatResources.getColorStateList(getContext(), editTextColorRes));
            }
        }
    }

    /**
     * Error, counter and focused colours are applied, then the background. backgroundHelper is
     * assigned only after super() returns, so the null check covers any call that arrives before
     * that.
     */
    @Override
    public void applySkin() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1319] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66553).isSupported) {
            return;
        }
        applyErrorColor();
        applyCounterColor();
        applyFocusedColor();
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }

    /**
     * Enabling lets the parent create the counter view first, so the colour is applied after
     * super; disabling leaves nothing to colour.
     */
    @Override
    public void setCounterEnabled(boolean enabled) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1315] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 66527).isSupported) {
            return;
        }
        super.setCounterEnabled(enabled);
        if (enabled) {
            applyCounterColor();
        }
    }

    /**
     * The error view exists only after the parent enables it, which is why applyErrorColor runs
     * after super and only when enabled.
     */
    @Override
    public void setErrorEnabled(boolean enabled) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1316] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 66534).isSupported) {
            return;
        }
        super.setErrorEnabled(enabled);
        if (enabled) {
            applyErrorColor();
        }
    }

    /**
     * The parent applies the appearance first; re-reading its textColor then replaces the parent's
     * colour with the skin-resolved one.
     */
    @Override
    public void setErrorTextAppearance(@StyleRes int errorTextAppearance) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1316] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(errorTextAppearance, this, 66531).isSupported) {
            return;
        }
        super.setErrorTextAppearance(errorTextAppearance);
        setErrorTextAppearanceRes(errorTextAppearance);
    }
}
