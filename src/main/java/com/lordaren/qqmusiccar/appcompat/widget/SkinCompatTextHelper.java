/*
 * Tracks the text color, hint color and compound drawable resource ids of one text view and
 * reapplies them from the current skin. loadFromAttributes reads the ids from the layout and from
 * its text appearance, and the set methods replace them when the owning view's setters run.
 * applySkin, or one of the narrower apply methods, looks each id up again. Relative start and end
 * drawables take priority over left and right ones.
 */
package com.lordaren.qqmusiccar.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordaren.qqmusiccar.R;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatHelper;

/**
 * Remembers the text color, hint color and compound drawable resources of a text view and sets
 * them again from the current skin on applySkin.
 */
public class SkinCompatTextHelper {

    private final TextView view;
    /**
     * Each id is 0 when nothing is known for that slot, and an apply step with 0 leaves that part
     * of the view as it is.
     */
    private int textColorResId = 0;
    private int textColorHintResId = 0;
    private int drawableLeftResId = 0;
    private int drawableTopResId = 0;
    private int drawableRightResId = 0;
    private int drawableBottomResId = 0;
    private int drawableStartResId = 0;
    private int drawableEndResId = 0;

    public SkinCompatTextHelper(TextView view) {
        this.view = view;
    }

    public static SkinCompatTextHelper create(TextView view) {
        return new SkinCompatTextHelper(view);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatTextHelper, defStyleAttr, 0);
        int appearanceResId;
        try {
            // Only resource references are kept. A literal color or value in an attribute gives 0
            // here, so the skin does not reapply it.
            appearanceResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_textAppearance, 0);
            drawableLeftResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableLeft, 0);
            drawableTopResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableTop, 0);
            drawableRightResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableRight, 0);
            drawableBottomResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableBottom, 0);
            drawableStartResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableStart, 0);
            drawableEndResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableEnd, 0);
        } finally {
            a.recycle();
        }
        // readTextAppearance changes a field only when hasValue is true. An attribute missing from
        // the view's own attributes therefore keeps the id taken from the appearance.
        if (appearanceResId != 0) {
            readTextAppearance(context.obtainStyledAttributes(appearanceResId, R.styleable.SkinTextAppearance));
        }
        // Colors set on the view itself win over those of its text appearance.
        readTextAppearance(context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance, defStyleAttr, 0));
        applySkin();
    }

    /**
     * Recycles the array it is given, so each caller passes a freshly obtained array and must not
     * touch it afterwards.
     */
    private void readTextAppearance(TypedArray a) {
        try {
            if (a.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
                textColorResId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColor, 0);
            }
            if (a.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
                textColorHintResId = a.getResourceId(R.styleable.SkinTextAppearance_android_textColorHint, 0);
            }
        } finally {
            a.recycle();
        }
    }

    public void setTextAppearance(Context context, int resId) {
        // Only the text and hint colors are re-read and applied. The compound drawable ids stay as
        // they were.
        readTextAppearance(context.obtainStyledAttributes(resId, R.styleable.SkinTextAppearance));
        applyTextColorResource();
        applyTextColorHintResource();
    }

    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // Left and right ids are kept. They remain the fallback for a start or end slot whose id
        // is 0 or whose lookup gives no drawable.
        drawableStartResId = start;
        drawableTopResId = top;
        drawableEndResId = end;
        drawableBottomResId = bottom;
        applyCompoundDrawablesResource();
    }

    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        drawableLeftResId = left;
        drawableTopResId = top;
        drawableRightResId = right;
        drawableBottomResId = bottom;
        // Clearing start and end is required because applyCompoundDrawablesResource takes the
        // relative branch whenever either one is nonzero. Without this, an older start or end pair
        // would override the left and right ids set here.
        drawableStartResId = 0;
        drawableEndResId = 0;
        applyCompoundDrawablesResource();
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void applySkin() {
        applyCompoundDrawablesResource();
        applyTextColorResource();
        applyTextColorHintResource();
    }

    private void applyTextColorResource() {
        // The filtered id is stored back, so the next apply starts from it. The hint color below
        // is handled the same way.
        textColorResId = SkinCompatHelper.filterColor(textColorResId);
        if (textColorResId != 0) {
            ColorStateList color = SkinCompatResources.getColorStateList(view.getContext(), textColorResId);
            if (color != null) {
                view.setTextColor(color);
            }
        }
    }

    private void applyTextColorHintResource() {
        textColorHintResId = SkinCompatHelper.filterColor(textColorHintResId);
        if (textColorHintResId != 0) {
            ColorStateList color = SkinCompatResources.getColorStateList(view.getContext(), textColorHintResId);
            if (color != null) {
                view.setHintTextColor(color);
            }
        }
    }

    private Drawable drawable(int resId) {
        // Filters only the local copy. The stored drawable fields are not changed here, unlike the
        // color ids.
        resId = SkinCompatHelper.filterColor(resId);
        return resId == 0 ? null : SkinCompatResources.getDrawableFromContext(view.getContext(), resId);
    }

    private void applyCompoundDrawablesResource() {
        // Example: start=A, end=0, left=0, right=R gives A at the start and R at the end through
        // the relative call. With start and end both 0 the absolute call is used instead. With all
        // six ids at 0 nothing is set, so drawables set by other means stay in place.
        if (drawableStartResId != 0 || drawableEndResId != 0) {
            Drawable start = drawable(drawableStartResId);
            Drawable end = drawable(drawableEndResId);
            if (start == null) {
                start = drawable(drawableLeftResId);
            }
            if (end == null) {
                end = drawable(drawableRightResId);
            }
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, drawable(drawableTopResId), end,
                    drawable(drawableBottomResId));
        } else if (drawableLeftResId != 0 || drawableTopResId != 0 || drawableRightResId != 0
                || drawableBottomResId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable(drawableLeftResId), drawable(drawableTopResId),
                    drawable(drawableRightResId), drawable(drawableBottomResId));
        }
    }
}
