/*
 * Shows a loading animation that loops forever; a styled boolean picks the dark or light variant,
 * and setColor can switch it later.
 */
package com.tencent.qqmusicpad.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqmusicpad.DownloadConfig;
import com.tencent.qqmusicpad.R;

/**
 * 文件描述: 默认加载的view
 */

public class DefaultLoadingView extends LottieAnimationView {

    public DefaultLoadingView(Context context) {
        this(context, null);
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    /**
     * Reads index 0 of the LoadingView styleable with a default of true: true or absent picks
     * black_loading, and false picks white_loading. The animation then restarts from the beginning
     * on every loop, and the TypedArray is recycled once read.
     */
    private void applyAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, DownloadConfig.LoadingView, defStyle, 0);
        if (!a.getBoolean(0, true)) {
            setAnimation(R.raw.white_loading);
        } else {
            setAnimation(R.raw.black_loading);
        }
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
        playAnimation();
        a.recycle();
    }

    /**
     * Only swaps the animation: true picks white_loading and false picks black_loading.
     */
    public void setColor(boolean containImg) {
        if (containImg) {
            setAnimation(R.raw.white_loading);
        } else {
            setAnimation(R.raw.black_loading);
        }
    }
}
