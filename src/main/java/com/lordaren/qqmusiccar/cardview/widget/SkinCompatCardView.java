/*
 * A CardView that remembers which color resource drives its background and re-resolves it through
 * SkinCompatResources each time applySkin runs. The constructor chooses the source once: the
 * card's own cardBackgroundColor resource if that attribute is set, otherwise the theme's
 * android:colorBackground resource. It then calls updateBackground, which either applies the card
 * color resource directly or turns the theme color into the stock light or dark card color.
 */
package com.lordaren.qqmusiccar.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatHelper;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

public class SkinCompatCardView extends CardView implements SkinCompatSupportable {

    /**
     * This list has one entry, so index 0 of the obtained array is colorBackground.
     */
    private static final int[] colorBackgroundAttrs;

    /**
     * Resource ids, 0 when unknown. The constructor sets at most one of the two, and
     * cardBackgroundResId takes priority in updateBackground.
     */
    private int themeBackgroundResId;
    private int cardBackgroundResId;

    public SkinCompatCardView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.themeBackgroundResId = 0;
        this.cardBackgroundResId = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, R.style.CardView);
        // getResourceId returns the default 0 when the attribute holds a literal color rather than
        // a reference. Such a card keeps the color CardView already applied, and later applySkin
        // calls leave it alone.
        if (a.hasValue(R.styleable.CardView_cardBackgroundColor)) {
            this.cardBackgroundResId = a.getResourceId(R.styleable.CardView_cardBackgroundColor, 0);
        } else {
            TypedArray array = this.getContext().obtainStyledAttributes(colorBackgroundAttrs);
            this.themeBackgroundResId = array.getResourceId(0, 0);
            array.recycle();
        }

        // Both typed arrays are recycled before updateBackground, which needs only the stored ids.
        a.recycle();
        this.updateBackground();
    }

    private void updateBackground() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1287] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66301).isSupported) {
            return;
        }
        // The filtered ids are written back to the fields, so an id that filterColor turns to 0
        // stays 0 and its branch below is skipped from then on.
        this.cardBackgroundResId = SkinCompatHelper.filterColor(this.cardBackgroundResId);
        this.themeBackgroundResId = SkinCompatHelper.filterColor(this.themeBackgroundResId);
        int bgColor;
        float[] hsv;
        // When both ids are 0 nothing is set and the card keeps its current background.
        if (this.cardBackgroundResId != 0) {
            this.setCardBackgroundColor(SkinCompatResources.getColorStateList(this.getContext(), this.cardBackgroundResId));
        } else if (this.themeBackgroundResId != 0) {
            // pick the light or dark card color depending on the theme background brightness
            bgColor = SkinCompatResources.getColorFromContext(this.getContext(), this.themeBackgroundResId);
            hsv = new float[3];
            Color.colorToHSV(bgColor, hsv);
            // hsv[2] is the brightness value, from 0 to 1. White 0xFFFFFFFF gives 1.0 and the
            // light card color; 0xFF202020 gives about 0.13 and the dark one; exactly 0.5 counts
            // as dark.
            this.setCardBackgroundColor(ColorStateList.valueOf(hsv[2] > 0.5F ? this.getResources().getColor(R.color.cardview_light_background) : this.getResources().getColor(R.color.cardview_dark_background)));
        }
    }

    @Override
    public void applySkin() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1288] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 66311).isSupported) {
            return;
        }
        // Runs the same resolution again so SkinCompatResources resolves the stored ids once more
        // for the current skin.
        this.updateBackground();
    }

    static {
        colorBackgroundAttrs = new int[]{android.R.attr.colorBackground};
    }
}
