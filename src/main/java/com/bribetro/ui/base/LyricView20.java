/*
 * A lyric View that hands measuring, drawing, loading lyrics and per-time rendering to a
 * LyricRenderer supplied by the subclass. It builds a RenderHandler20 with a fixed interval of 100
 * and calls back into asyncPreOnDraw with a time. When no renderer exists, every step quietly does
 * nothing, except that setLyric logs a warning.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.UiAttrResources;
import com.bribetro.base.Lyric;
import com.bribetro.common.IdGenerator;
import com.bribetro.common.LyricLog;

public abstract class LyricView20 extends View implements LyricViewImpl20, RenderRunnable20 {

    protected RenderHandler20 renderHandler;

    protected String tag = getClass().getSimpleName();

    protected LyricRenderer renderer;

    public LyricView20(Context context) {
        super(context);
        init(context, null);
    }

    public LyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LyricView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /** 记录歌词视图的唯一id */
    private int viewId;

    final protected void init(Context context, AttributeSet attrs) {
        viewId = IdGenerator.nextId();

        // createRenderer runs during the superclass constructor, before any subclass field
        // initializers, so implementations must not rely on their own fields.
        renderer = createRenderer(context, attrs);

        initTag(context, attrs);

        // 设置渲染器
        renderHandler = new RenderHandler20(this, String.valueOf(viewId), this, 100);
    }

    private void initTag(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, UiAttrResources.Styleable.LyricUI20, 0, 0);
        // 设置名称
        String name = ta.getString(UiAttrResources.Styleable.LyricUI20_lyric_name);
        tag += name + "[" + viewId + "]";
        ta.recycle();
    }

    protected abstract LyricRenderer createRenderer(Context context, AttributeSet attrs);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (renderer != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);

            // Only a WRAP_CONTENT height is replaced, by the renderer's own height in EXACTLY
            // mode; other heights keep the parent's size and mode.
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = renderer.measureHeight();
                mode = MeasureSpec.EXACTLY;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    public void setLyric(Lyric... lyricDataList) {
        if (renderer != null) {
            // The handler gets message 36 only when setLyrics returns true.
            boolean show = renderer.setLyrics(lyricDataList);
            if (show && renderHandler != null) {
                renderHandler.sendEmptyMessage(36);
            }
        } else {
            LyricLog.warn(tag,"[setLyric] lyricRender20 null");
        }
    }

    @Override
    public int asyncPreOnDraw(long time) {
        if (renderer != null) {
            // Returns the renderer's result for this time, or -1 when no renderer exists.
            return renderer.render(time);
        }
        return -1;
    }

    @Override
    public View getView() {
        return this;
    }

}
