package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.Util4Common;

/**
 * Seek bar of the player with a trial range. The layers are drawn by subclasses through the hooks
 * below; this base keeps the colours, the thumb and the trial range, and decides which hook runs.
 * Colour fields: {@link #secondaryProgressColor} tints the played part, {@link #backgroundColor}
 * the buffered part and {@link #barHeight} the empty track (the name is kept from its callers).
 */
public class TryRangeSeekBar extends AppCompatSeekBar {

    private static final String TAG = "TryRangeSeekBar";

    protected int secondaryProgressColor = -1;
    protected int backgroundColor = -1;
    protected int barHeight = -1;
    protected Drawable thumbDrawable;

    private float tryStart = 0f;
    private float tryEnd = 1f;
    private Handler mainHandler;

    public TryRangeSeekBar(Context context) {
        super(context);
    }

    public TryRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TryRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the colours of the played part, the buffered part and the empty track; subclasses
     * apply them to their layers.
     */
    public void setProgressColor(int color, int secondaryColor, int backgroundColor) {
        this.secondaryProgressColor = color;
        this.backgroundColor = secondaryColor;
        this.barHeight = backgroundColor;
    }

    /** Re-tints the current layers with the stored colours. */
    public void refreshProgressLayers() {
        invalidate();
    }

    /** Sets the plain (no trial range) progress layers. */
    public void setRightBackground(LayerDrawable normalDrawable) {
        if (normalDrawable != null) {
            setProgressDrawable(normalDrawable);
        }
    }

    /** Fits the thumb to the measured height; the base keeps the thumb as set. */
    public void resizeThumb() {
    }

    /** Draws the trial range into the buffered layer of [layerDrawable]; nothing in the base. */
    public void setTryBackgroundDrawable(LayerDrawable layerDrawable, float playSeekbarTryBegin,
            float playSeekbarTryEnd) {
    }

    /** Sets layers that show only [begin, end] as playable. */
    public void setTryProgress(float playSeekbarTryBegin, float playSeekbarTryEnd,
            LayerDrawable layerDrawable) {
        setTryBackgroundDrawable(layerDrawable, playSeekbarTryBegin, playSeekbarTryEnd);
        setProgressDrawable(layerDrawable);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
    }

    public float getTryStart() {
        return tryStart;
    }

    public float getTryEnd() {
        return tryEnd;
    }

    /** True when only a part of the song is playable. */
    public boolean hasTryRange() {
        return tryStart < tryEnd && !(tryStart == 0f && tryEnd == 1f);
    }

    /**
     * Sets the playable range as fractions of the length (0..1 is the whole song). Drawable
     * changes run on the main thread; off-thread calls are posted there.
     */
    public void setTry(final float start, final float end) {
        if (Util4Common.isMainThread()) {
            setTryImpl(start, end);
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(() -> setTryImpl(start, end));
        }
    }

    /** Rebuilds the layers for the current trial range and colours, e.g. after a resize. */
    public void refresh() {
        setTry(tryStart, tryEnd);
        refreshProgressLayers();
    }

    private void setTryImpl(float start, float end) {
        tryStart = start;
        tryEnd = end;
        // Layers are sized from the measured size; before measurement refresh() applies them.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        try {
            Drawable drawable = getProgressDrawable();
            LayerDrawable layerDrawable = drawable instanceof LayerDrawable ? (LayerDrawable) drawable : null;
            if (hasTryRange() && layerDrawable != null) {
                setTryProgress(start, end, layerDrawable);
            } else {
                setRightBackground(layerDrawable);
            }
            resizeThumb();
        } catch (Throwable e) {
            MLog.e(TAG, "[setTryImpl] " + e.getMessage());
        }
    }
}
