/*
 * Builds and recolors a seek bar's progress drawable as three stacked layers, each a rounded shape
 * as tall as the content height. Index 0 is the background, 1 the buffer (secondaryProgress) and 2
 * the played part (progress). The buffer and played layers are left-clipped, so the levels the bar
 * sets on those ids reveal them from the left. For a try-listen range, setTryProgress renders
 * full-width bitmaps that mark the range. Sizes come from the measured height, so a measure pass
 * must come first. Each non-constructor method checks a SwordSwitches.switches4 bit and returns
 * early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.utils.bitmap.PlayerDrawableUtil;
import com.lordaren.qqmusiccar.design.DensityProxy;

public class PlayerQQMusicSeekBar extends TryRangeSeekBar {

    public PlayerQQMusicSeekBar(Context context) {
        super(context);
    }

    public PlayerQQMusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerQQMusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Buffer layer in backgroundColor. A LEFT, HORIZONTAL ClipDrawable shows the left level/10000
     * of its width: level 2500 on a 400px bar shows 100px.
     */
    private ClipDrawable getBufferColorDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36771);
            if (proxyResult.isSupported) {
                return (ClipDrawable) proxyResult.result;
            }
        }
        GradientDrawable buffer = new GradientDrawable();
        buffer.setShape(GradientDrawable.RECTANGLE);
        buffer.setColor(backgroundColor);
        // An intrinsic width of 0 lets the shape stretch to the bar, and a radius of half the
        // height gives round ends: a height of 8 gives a radius of 4.
        buffer.setSize(0, getResizeHeight());
        buffer.setCornerRadius(getResizeHeight() / 2.0f);
        return new ClipDrawable(buffer, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * Played layer, built the same way as the buffer layer but in secondaryProgressColor.
     */
    private ClipDrawable getProgressColorDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36772);
            if (proxyResult.isSupported) {
                return (ClipDrawable) proxyResult.result;
            }
        }
        GradientDrawable play = new GradientDrawable();
        play.setShape(GradientDrawable.RECTANGLE);
        play.setColor(secondaryProgressColor);
        play.setSize(0, getResizeHeight());
        play.setCornerRadius(getResizeHeight() / 2.0f);
        return new ClipDrawable(play, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * Measured height minus vertical padding, so 40 - 10 - 10 gives 20. Before the first measure
     * it is 0 or less, so shapes built then are flat.
     */
    private int getResizeHeight() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36769);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * Unclipped rounded shape in the given color. Its intrinsic height is 1 but its radius comes
     * from the content height, so its drawn height depends on the bounds it is given.
     */
    private Drawable createRoundDrawable(int color) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(color), this, 36770);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        GradientDrawable barDrawable = new GradientDrawable();
        barDrawable.setShape(GradientDrawable.RECTANGLE);
        barDrawable.setColor(color);
        barDrawable.setSize(0, 1);
        barDrawable.setCornerRadius(getResizeHeight() / 2f);
        return barDrawable;
    }

    /**
     * Keeps the current LayerDrawable and only recolors it, unless reload is true or the progress
     * drawable is not a LayerDrawable; then fresh layers are built first.
     */
    private void updateProgressLayers(boolean reload) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(reload), this, 36767).isSupported) return;
        Drawable drawable = getProgressDrawable();
        LayerDrawable layer = null;
        if (drawable instanceof LayerDrawable) {
            layer = (LayerDrawable) drawable;
        }
        if (layer == null || reload) {
            MLog.i("QQMusicSeekBar", " [init] load layerDrawable from xml");
            layer = buildLayerDrawable();
        }
        // 0 bg 1 secondaryProgress 2 进度
        if (layer == null) return;
        // SRC_IN turns each layer into a flat color while keeping the alpha of its shape, using
        // the same field-to-layer pairing as buildLayerDrawable.
        layer.getDrawable(0).setColorFilter(barHeight, PorterDuff.Mode.SRC_IN); //背景
        layer.getDrawable(1).setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);// 缓冲
        layer.getDrawable(2).setColorFilter(secondaryProgressColor, PorterDuff.Mode.SRC_IN);//播放
        setProgressDrawable(layer);
    }

    @Override
    public void refreshProgressLayers() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36766).isSupported) return;
        updateProgressLayers(false);
    }

    @Override
    public void setProgressColor(int color, int secondaryColor, int backgroundColor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(color), Integer.valueOf(secondaryColor), Integer.valueOf(backgroundColor)}, this, 36765).isSupported) return;
        // The superclass call runs first. The filters below apply the new colors only when the
        // current progress drawable is a LayerDrawable; otherwise nothing is recolored here.
        super.setProgressColor(color, secondaryColor, backgroundColor);
        Drawable drawable = getProgressDrawable();
        LayerDrawable layerDrawable = null;
        if (drawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) drawable;
        }
        if (layerDrawable == null) {
            return;
        }
        // 0 bg 1 secondaryProgress 2 进度
        layerDrawable.getDrawable(0).setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN); //背景
        layerDrawable.getDrawable(1).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);// 缓冲
        layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_IN);//播放
    }


    @Override
    public void setRightBackground(LayerDrawable normalDrawable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(normalDrawable, this, 36768).isSupported) return;
        // Always rebuilds with reload true, so the current colors and measured height reach fresh
        // shapes rather than only being recolored.
        updateProgressLayers(true);
    }

    @Override
    public void resizeThumb() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36764).isSupported) return;
        // Only bitmap thumbs are rescaled, and only after the view has been measured; any other
        // thumb is left as it is.
        if (thumbDrawable != null && thumbDrawable instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) thumbDrawable;
            int measureHeight = getMeasuredHeight();
            if (measureHeight > 0) {
                // Thumb height is the view height minus 2dp, so 40px at a density of 2 gives 36px.
                int height = measureHeight - QQMusicUtil.dpToPx(2);
                BitmapDrawable bd = new BitmapDrawable(getResources(),
                        PlayerDrawableUtil.scaleBitmapToHeight(drawable, height));
                // The new drawable starts without a filter or alpha, so both are copied from the
                // old thumb.
                bd.setColorFilter(drawable.getColorFilter());
                bd.setAlpha(drawable.getAlpha());
                setThumb(bd);
                setThumbOffset(getThumbOffset());
            }
        }
    }

    @Override
    public void setTryBackgroundDrawable(LayerDrawable layerDrawable,
            float playSeekbarTryBegin, float playSeekbarTryEnd) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{layerDrawable, Float.valueOf(playSeekbarTryBegin), Float.valueOf(playSeekbarTryEnd)}, this, 36763).isSupported) return;
        // Renders the try background at the full measured width and the content height.
        // Bitmap.createBitmap rejects a zero width or height, so the view must be measured before
        // this runs.
        int width = getMeasuredWidth();
        int height = getResizeHeight();
        Bitmap darkBitmap = Bitmap.createBitmap(getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas darkCanvas = new Canvas(darkBitmap);
        Drawable emptyBackground = createRoundDrawable(barHeight);
        emptyBackground.setBounds(new Rect(0, 0, width, height));
        emptyBackground.draw(darkCanvas);
        Drawable lightBackground = createRoundDrawable(backgroundColor);
        // The range ends are fractions of the width: a width of 500 with 0.2 and 0.6 gives a light
        // segment from 100 to 300 px.
        float start = width * playSeekbarTryBegin;
        int startPx = (int) start;
        int endPx = (int) (width * playSeekbarTryEnd);
        lightBackground.setBounds(new Rect(startPx, 0, endPx, height));
        lightBackground.draw(darkCanvas);
        // A black 1dp mark is drawn ending at each range edge, from 99 to 100 and from 299 to 300
        // when 1dp is 1px.
        int circleWidth = DensityProxy.dpToPx(1.0f);
        Drawable circle = getResources().getDrawable(R.drawable.seekbar_hilight_circle);
        circle.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        circle.setBounds((int) (start - circleWidth), 0, startPx, height);
        circle.draw(darkCanvas);
        circle.setBounds(endPx - circleWidth, 0, endPx, height);
        circle.draw(darkCanvas);
        LayerDrawable tryPlayDrawable = layerDrawable;
        // Replaces only the secondaryProgress layer; setTryProgress installs the whole drawable
        // afterwards.
        tryPlayDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, new BitmapDrawable(getResources(), darkBitmap));
    }

    @Override
    public void setTryProgress(float playSeekbarTryBegin, float playSeekbarTryEnd,
            LayerDrawable layerDrawable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[395] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Float.valueOf(playSeekbarTryBegin), Float.valueOf(playSeekbarTryEnd), layerDrawable}, this, 36762).isSupported) return;
        // The played overlay is transparent outside the range, with a rounded
        // secondaryProgressColor segment inside it, so the played layer shows color only within
        // the try range.
        int targetHeight = getResizeHeight();
        Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable transparentDrawable = getResources().getDrawable(R.drawable.transparent);
        transparentDrawable.setBounds(0, 0, (int) (getMeasuredWidth() * playSeekbarTryBegin), targetHeight);
        transparentDrawable.draw(canvas);
        transparentDrawable.setBounds((int) (getMeasuredWidth() * playSeekbarTryEnd), 0, getMeasuredWidth(), targetHeight);
        transparentDrawable.draw(canvas);
        Drawable tryDrawable = createRoundDrawable(secondaryProgressColor);
        tryDrawable.setBounds((int) (getMeasuredWidth() * playSeekbarTryBegin), 0, (int) (getMeasuredWidth() * playSeekbarTryEnd),
                targetHeight);
        tryDrawable.draw(canvas);
        //设置非试听段的进度条背景
        setTryBackgroundDrawable(layerDrawable, playSeekbarTryBegin, playSeekbarTryEnd);
        // The bitmap is rescaled to its own height and wrapped as a nine-patch by
        // PlayerDrawableUtil. It is then left-clipped so the progress level reveals it from the
        // left, like the default played layer.
        Bitmap scaledBitmap = PlayerDrawableUtil.scaleBitmapToHeight(new BitmapDrawable(getResources(), bitmap), targetHeight);
        NinePatchDrawable playNinPatchDrawable = PlayerDrawableUtil.buildNinePatch(getResources(), scaledBitmap);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(playNinPatchDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // The background layer becomes a plain rounded shape in barHeight, filtered with SRC_IN
        // unless barHeight is -1.
        Drawable emptyBackground = createRoundDrawable(barHeight);
        if (barHeight != -1) {
            emptyBackground.setColorFilter(barHeight, PorterDuff.Mode.SRC_IN);
        }
        layerDrawable.setDrawableByLayerId(android.R.id.background, emptyBackground);
        // Set only after all three layers have been replaced, so the bar takes the finished
        // drawable.
        setProgressDrawable(layerDrawable);
    }

    public LayerDrawable buildLayerDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36773);
            if (proxyResult.isSupported) {
                return (LayerDrawable) proxyResult.result;
            }
        }
        // Index 0 is drawn first, at the bottom, so the played layer covers the buffer and the
        // buffer covers the background.
        Drawable[] darwables = new Drawable[3];
        //0背景
        Drawable firstDrawable = createRoundDrawable(barHeight);
        //1 缓冲条 颜色可配
        Drawable secondDrawable = getBufferColorDrawable();
        //2 已播放
        Drawable lastDrawable = getProgressColorDrawable();
        darwables[0] = firstDrawable;
        darwables[1] = secondDrawable;
        darwables[2] = lastDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(darwables);
        // These ids let the progress bar find the layers whose levels it drives.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        // setLayerHeight and setLayerGravity exist from API 23. There, each layer is the content
        // height and centered vertically; on older versions the layers fill the drawable's bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerHeight(0, getResizeHeight());
            layerDrawable.setLayerHeight(1, getResizeHeight());
            layerDrawable.setLayerHeight(2, getResizeHeight());
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        }
        return layerDrawable;
    }
}
