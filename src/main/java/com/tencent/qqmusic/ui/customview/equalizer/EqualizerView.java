/*
 * Draws a row of equalizer seek bars joined by connector lines, and turns touch gestures into band
 * value changes. The bars are built lazily on the first draw after anything marks them stale,
 * because their rectangles depend on the laid-out width and padding. Progress set before then is
 * held and applied right after building. A gesture picks the bar under the finger on down, moves
 * its thumb on move, and finishes on up or cancel, reporting values to an EqualizerListener first
 * as changes and then as a commit. Each method first tests a bit in SwordSwitches.switches4; when
 * it is set and the proxy reports support, the method returns early, with the proxy's result where
 * it has one.
 */
package com.tencent.qqmusic.ui.customview.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EqualizerView extends View {
    /**
     * Number of bands, kept positive by setBandCount; it defaults to 3 and sets how many equal
     * slices the available length is cut into.
     */
    private int bandCount;

    /**
     * Lower end of the value range passed to every bar created after it is set; it defaults to
     * -12, with max defaulting to 12.
     */
    protected int min;

    protected int max;

    /**
     * When 0, getAvailableLength measures the width minus the left and right padding; any other
     * value makes it measure the height minus the top and bottom padding.
     */
    private int direction;

    /**
     * Only blocks picking a bar on ACTION_DOWN; a drag that already holds a bar keeps moving and
     * committing.
     */
    public boolean touchDisabled;

    /**
     * Bar held by the current gesture, or null. It is cleared on every down and after up or
     * cancel, so move events without a held bar do nothing.
     */
    private EqualizerSeekBar pressedBar;

    /**
     * The style fields from here on are copied into each bar by createSeekBar. Their setters mark
     * the bars stale so that the next draw rebuilds them with the new values.
     */
    protected int seekBarTrackWidth;

    protected int seekBarProgressWidth;

    protected int seekBarTrackColor;

    protected int seekBarProgressColor;

    protected int thumbDrawableNormal;

    protected int thumbDrawablePressed;

    // When set, the next draw applies the track color resource to every seek bar.
    public boolean resetTrackColor;

    /**
     * Handed to every bar in createSeekBar; it may be null.
     */
    protected ThumbIndicator thumbIndicator;

    /**
     * False until initSeekBars has built the bars. setBandCount and every style setter reset it,
     * forcing a rebuild on the next draw.
     */
    private boolean seekBarsReady;

    /**
     * Bars in left-to-right order. Their indexes match the progress arrays passed to setProgress
     * and returned by getAllProgress.
     */
    private final List<EqualizerSeekBar> seekBars;

    // Progress set before the seek bars exist; applied once they are created.
    private float[] pendingProgress;

    private EqualizerListener listener;

    /**
     * Controls whether onDraw draws the connector lines between thumbs.
     */
    private boolean drawLines;

    /**
     * Paint for the connector lines: a 25-pixel anti-aliased stroke.
     */
    private Paint paint;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public EqualizerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.bandCount = 3;
        this.min = -12;
        this.max = 12;
        this.direction = 0;
        this.seekBarTrackWidth = 4;
        this.seekBarProgressWidth = 8;
        this.seekBarTrackColor = 436207615;
        this.seekBarProgressColor = -13516164;
        this.thumbDrawableNormal = R.drawable.dts_seekbar_thumb_normal;
        this.thumbDrawablePressed = R.drawable.dts_seekbar_thumb_pressed;
        this.resetTrackColor = false;
        this.paint = new Paint();
        this.paint.setColor(-13025459);
        this.paint.setStrokeWidth(25.0F);
        this.paint.setAntiAlias(true);
        this.touchDisabled = false;
        this.seekBarsReady = false;
        this.drawLines = true;
        this.seekBars = new ArrayList();
        // Only marks the bars stale. They cannot be built here, because the view has no size until
        // layout.
        this.setBandCount(this.bandCount);
    }

    /**
     * Draws one line between the thumbs of two neighbouring bars. A null start means the line
     * begins at x = 0 at the end thumb's height; a null end means it runs to the view's right edge
     * at the start thumb's height. If both are null, nothing is drawn.
     */
    private void drawConnector(Canvas canvas, EqualizerSeekBar start, EqualizerSeekBar end) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{canvas, start, end}, this, 34456).isSupported) {
            return;
        }
        if (start == null && end == null) {
            return;
        }
        float startX = start == null ? 0 : start.getThumbX();
        float startY = start == null ? end.getThumbY() : start.getThumbY();
        float endX = end == null ? this.getWidth() : end.getThumbX();
        float endY = end == null ? start.getThumbY() : end.getThumbY();
        canvas.drawLine(startX, startY, endX, endY, this.paint);
    }

    /**
     * Returns the index of the first bar in list order whose hitTest accepts the point, or -1 when
     * no bar does.
     */
    private int findSeekBarAt(int x, int y) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[107] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 34457);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (this.seekBars == null) {
            MLog.e("EqualizerView", "mSeekBars is null!!");
            return -1;
        } else {
            for (int i = 0; i < this.seekBars.size(); ++i) {
                if (this.seekBars.get(i).hitTest(x, y)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Rebuilds the whole bar list from the current size and style. The old bar objects are
     * dropped, and their values are not carried across; only pendingProgress is reapplied.
     */
    private void initSeekBars() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34453).isSupported) {
            return;
        }
        // Integer division, so any remainder is left unused at the right. For example, a width of
        // 300 with 10 padding on each side gives 280 / 3 = 93 per bar, leaving 1 pixel over.
        int len = this.getAvailableLength() / this.bandCount;
        this.seekBars.clear();
        for (int i = 0; i < this.bandCount; ++i) {
            EqualizerSeekBar seekBar = this.createSeekBar(len, i);
            this.seekBars.add(seekBar);
        }
        this.seekBarsReady = true;
        // Runs after seekBarsReady is set, so setProgress takes the animating path instead of
        // storing the array again.
        if (this.pendingProgress != null) {
            this.setProgress(this.pendingProgress);
            this.pendingProgress = null;
        }
    }

    private void redraw() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[107] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34458).isSupported) {
            return;
        }
        this.invalidate();
    }

    /**
     * Animates one bar toward a value. When the animation ends, the listener gets
     * onProgressChanged with fromUser false, once per bar, carrying all current values.
     */
    private void animateProgress(EqualizerSeekBar seekBar, float progress) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[107] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{seekBar, progress}, this, 34459).isSupported) {
            return;
        }
        seekBar.animateTo(this.getContext(), progress, new EqualizerSeekBar.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && (switches[104] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34434).isSupported) {
                    return;
                }
                if (EqualizerView.this.listener != null) {
                    EqualizerView.this.listener.onProgressChanged(false, EqualizerView.this.getAllProgress());
                }
                EqualizerView.this.redraw();
            }
        });
    }

    public EqualizerSeekBar createSeekBar(int len, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{len, i}, this, 34455);
            if (result.isSupported) {
                return (EqualizerSeekBar) result.result;
            }
        }
        // Bar i gets the horizontal slice [paddingLeft + i*len, paddingLeft + (i+1)*len] over the
        // full padded height. With paddingLeft 10 and len 93, bar 1 spans x from 103 to 196.
        EqualizerSeekBar seekBar = new EqualizerSeekBar(this.getContext(), new Rect(this.getPaddingLeft() + i * len, this.getPaddingTop(), this.getPaddingLeft() + (i + 1) * len, this.getHeight() - this.getPaddingBottom()), this.min, this.max);
        seekBar.setTrackWidth(this.seekBarTrackWidth);
        seekBar.setProgressWidth(this.seekBarProgressWidth);
        seekBar.setTrackColor(this.seekBarTrackColor);
        seekBar.setProgressColor(this.seekBarProgressColor);
        seekBar.setNormalThumbRes(this.thumbDrawableNormal);
        seekBar.setPressedThumbRes(this.thumbDrawablePressed);
        seekBar.setIndicator(this.thumbIndicator);
        return seekBar;
    }

    /**
     * Length that the bars share. For example, with direction 0, a width of 300 and 10 padding on
     * each side, it returns 280.
     */
    public int getAvailableLength() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34454);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.direction == 0 ? this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() : this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    /**
     * Returns each bar's current value in bar order; the array is empty before the first build.
     */
    public int[] getAllProgress() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34452);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] arr = new int[this.seekBars.size()];
        for (int i = 0; i < this.seekBars.size(); ++i) {
            arr[i] = this.seekBars.get(i).getValue();
        }
        return arr;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 34447).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The bars are built here because this is the first point where the laid-out size is
        // known. On a draw that rebuilds, resetTrackColor is not applied and stays set until the
        // next draw.
        if (!this.seekBarsReady) {
            this.initSeekBars();
        } else if (this.resetTrackColor) {
            Iterator iterator = this.seekBars.iterator();
            while (iterator.hasNext()) {
                EqualizerSeekBar seekBar = (EqualizerSeekBar) iterator.next();
                // Overrides the track color from the color resource on every bar, replacing
                // seekBarTrackColor until the next rebuild.
                seekBar.setTrackColor(this.getContext().getResources().getColor(R.color.super_sound_eq_track_color));
            }
            this.resetTrackColor = false;
        }
        // Draws a line from the left edge to the first thumb, one between each pair of
        // neighbouring thumbs, and one from the last thumb to the right edge. With 3 bars this
        // makes 4 lines, drawn before the bars so the bars sit on top.
        if (this.drawLines) {
            this.drawConnector(canvas, null, this.seekBars.get(0));
            for (int i = 1; i < this.seekBars.size(); ++i) {
                this.drawConnector(canvas, this.seekBars.get(i - 1), this.seekBars.get(i));
            }
            this.drawConnector(canvas, this.seekBars.get(this.seekBars.size() - 1), null);
        }
        Iterator barIterator = this.seekBars.iterator();
        while (barIterator.hasNext()) {
            EqualizerSeekBar seekBar = (EqualizerSeekBar) barIterator.next();
            seekBar.draw(canvas);
        }
    }

    /**
     * Drives a drag on a single bar. Down picks the bar under the finger, move sets its thumb and
     * reports a user change, and up or cancel releases it and reports a commit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 34448);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Other actions are consumed with no effect.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Keeps an ancestor from taking over the gesture during the drag; the request is
            // withdrawn on up or cancel.
            if (this.getParent() != null) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            this.pressedBar = null;
            int index = this.findSeekBarAt((int) event.getX(), (int) event.getY());
            if (index != -1 && !this.touchDisabled) {
                this.pressedBar = this.seekBars.get(index);
                this.pressedBar.setPressed(true);
                this.redraw();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (this.getParent() != null) {
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (this.pressedBar != null) {
                // Only ACTION_UP moves the thumb to the final point. On cancel the thumb stays
                // where the last move left it, but the values are still committed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.pressedBar.dragTo((int) event.getX(), (int) event.getY());
                }
                this.pressedBar.setPressed(false);
                this.redraw();
                if (this.listener != null) {
                    this.listener.onProgressCommitted(this.getAllProgress());
                }
                this.pressedBar = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (this.pressedBar != null) {
                this.pressedBar.setThumbY((int) event.getX(), (int) event.getY());
                this.redraw();
                if (this.listener != null) {
                    this.listener.onProgressChanged(true, this.getAllProgress());
                }
            }
        }
        // Always consumes the event, so the view keeps receiving the later events of a gesture
        // even when down hit no bar.
        return true;
    }

    /**
     * Rejects zero or negative counts with IllegalArgumentException. It does not invalidate, so
     * the rebuild waits until something else triggers a draw.
     */
    public void setBandCount(int count) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(count, this, 34443).isSupported) {
            return;
        }
        if (count <= 0) {
            throw new IllegalArgumentException("count must be positive!");
        } else {
            this.bandCount = count;
            this.seekBarsReady = false;
        }
    }

    public void setDirection(int direction) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(direction, this, 34446).isSupported) {
            return;
        }
        this.direction = direction;
    }

    public void setDrawLines(boolean draw) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(draw, this, 34442).isSupported) {
            return;
        }
        this.drawLines = draw;
    }

    public void setEqualizerListener(EqualizerListener listener) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 34449).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public void setMax(int max) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(max, this, 34445).isSupported) {
            return;
        }
        this.max = max;
        this.invalidate();
    }

    public void setMin(int min) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(min, this, 34444).isSupported) {
            return;
        }
        this.min = min;
        this.invalidate();
    }

    /**
     * Needs at least one value per bar, with bar i taking progress[i]. Before the bars exist, the
     * array reference itself is stored and applied once initSeekBars runs.
     */
    public void setProgress(float... progress) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(progress, this, 34451).isSupported) {
            return;
        }
        if (!this.seekBarsReady) {
            this.pendingProgress = progress;
        } else {
            for (int i = 0; i < this.seekBars.size(); ++i) {
                this.animateProgress(this.seekBars.get(i), progress[i]);
            }
            this.redraw();
        }
    }

    /**
     * Like the other style setters, it marks the bars stale and invalidates, so the next draw
     * rebuilds every bar with the new style.
     */
    public void setSeekBarProgressColor(@ColorInt int color) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[104] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 34439).isSupported) {
            return;
        }
        this.seekBarProgressColor = color;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setSeekBarProgressWidth(int width) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[104] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(width, this, 34437).isSupported) {
            return;
        }
        this.seekBarProgressWidth = width;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setSeekBarTrackColor(@ColorInt int color) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[104] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 34438).isSupported) {
            return;
        }
        this.seekBarTrackColor = color;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setSeekBarTrackWidth(int width) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[104] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(width, this, 34436).isSupported) {
            return;
        }
        this.seekBarTrackWidth = width;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setThumbDrawableNormal(@DrawableRes int drawable) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[104] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(drawable, this, 34440).isSupported) {
            return;
        }
        this.thumbDrawableNormal = drawable;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setThumbDrawablePressed(@DrawableRes int drawable) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[105] & 1) > 0 && SwordProxy.proxyOneArg(drawable, this, 34441).isSupported) {
            return;
        }
        this.thumbDrawablePressed = drawable;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setThumbIndicator(ThumbIndicator indicator) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[107] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(indicator, this, 34460).isSupported) {
            return;
        }
        this.thumbIndicator = indicator;
        this.seekBarsReady = false;
        this.invalidate();
    }

    public void setTouchDisabled(boolean disabled) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[106] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(disabled, this, 34450).isSupported) {
            return;
        }
        this.touchDisabled = disabled;
    }

    /**
     * Receives band values in bar order. onProgressChanged passes fromUser true for drag moves and
     * false when an animation from setProgress ends; onProgressCommitted fires when a held bar is
     * released by up or cancel.
     */
    public interface EqualizerListener {
        void onProgressChanged(boolean fromUser, int... progress);

        void onProgressCommitted(int... progress);
    }
}
