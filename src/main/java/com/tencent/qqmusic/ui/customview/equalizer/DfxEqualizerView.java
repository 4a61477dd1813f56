/*
 * Lays out a row of segmented equalizer bars, one DfxSeekBar per band column, and in portrait
 * keeps an enclosing ViewPager2 from taking over a gesture that starts on this view. Every
 * overridden method first tests one bit of SwordSwitches.switches4. When that bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's answer instead of
 * running its own body. New bars get the skin's white_60 track color, and applySkin reapplies it
 * through setSeekBarTrackColor. The pager found on the first press is cached in parentView and
 * reused for later gestures.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle;
import com.lordaren.qqmusiccar.base.res.SkinCompatResources;
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable;

public class DfxEqualizerView extends EqualizerView implements SkinCompatSupportable {

    /**
     * Holds the ViewPager2 ancestor found on ACTION_DOWN. It stays null when no pager is above
     * this view, so each later press repeats the upward search.
     */
    private ViewParent parentView;

    public DfxEqualizerView(Context context) {
        this(context, null);
    }

    public DfxEqualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DfxEqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新皮肤
     */
    @Override
    public void applySkin() {
        byte[] switches4 = SwordSwitches.switches4;
        // When bit 5 of byte 107 is set and the proxy handles the call, the skin color is left
        // unchanged.
        if (switches4 != null && (switches4[107] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34462).isSupported) {
            return;
        }
        // Reads the color through SkinCompatResources so the current skin decides it;
        // createSeekBar uses the same resource for new bars.
        setSeekBarTrackColor(
                SkinCompatResources.getColor(getContext(), R.color.white_60)
        );
    }

    @Override
    public EqualizerSeekBar createSeekBar(int unitWidth, int index) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[107] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(unitWidth), Integer.valueOf(index)}, this, 34461);
            if (proxyResult.isSupported) {
                return (EqualizerSeekBar) proxyResult.result;
            }
        }
        // Each bar owns one column of width unitWidth. With paddingLeft 20, unitWidth 80 and index
        // 2, the rect spans x 180 to 260 and the full padded height of the view. min and max pass
        // the view's value range through.
        EqualizerSeekBar seekBar = new DfxSeekBar(getContext(),
                new Rect(getPaddingLeft() + (unitWidth * index), getPaddingTop(),
                        getPaddingLeft() + (unitWidth * (index + 1)), getHeight() - getPaddingBottom()),
                min, max);

        // Track and progress share the dp_10 width; the remaining style comes from fields of the
        // base view.
        seekBar.setTrackWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10));
        seekBar.setProgressWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10));
        seekBar.setTrackColor(SkinCompatResources.getColor(getContext(), R.color.white_60));
        seekBar.setProgressColor(seekBarProgressColor);
        seekBar.setNormalThumbRes(thumbDrawableNormal);
        seekBar.setPressedThumbRes(thumbDrawablePressed);
        seekBar.setIndicator(thumbIndicator);

        return seekBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[107] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(event, this, 34463);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // In landscape, touches go straight to the base class with no request to any parent.
        if (!UIResolutionHandle.isCurrentPortrait()) {
            return super.dispatchTouchEvent(event);
        }
        event.getX();
        // Only press and move are handled here; up, cancel and other actions reach the base class
        // with no parent request.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parentView == null) {
                    parentView = getParent();
                    if (parentView instanceof ViewPager2) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        // 向上查找外层的 ViewPager2
                        ViewParent tempParent = null;
                        // Climbs one parent per pass and stops at the first ViewPager2, or at the
                        // root, where getParent yields null.
                        while (true) {
                            if (parentView != null) {
                                tempParent = parentView.getParent();
                                parentView = tempParent;
                            }
                            if (parentView instanceof ViewPager2) {
                                break;
                            } else if (parentView == null) {
                                break;
                            }
                        }
                        // When no pager is found, parentView ends null, so the next press searches
                        // again.
                        if (parentView != null) {
                            parentView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else {
                    // The request is repeated on every press because a ViewGroup clears the
                    // disallow-intercept flag when a new gesture starts.
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events renew the request for the cached pager; before any pager is found,
                // nothing is sent.
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // The event always reaches the base class after the parent request, so the bars still
        // receive it.
        return super.dispatchTouchEvent(event);
    }

}
