/*
 * A LyricView20 whose renderer is a SingleLyricRender, so all measuring, drawing and rendering is
 * done by that class.
 */
package com.bribetro.ui.single;

import android.content.Context;
import android.util.AttributeSet;

import com.bribetro.ui.base.LyricRenderer;
import com.bribetro.ui.base.LyricView20;

/**
 * 使用 SingleLyricRender 渲染的歌词视图
 */
public class SingleLyricView20 extends LyricView20 {

    public SingleLyricView20(Context context) {
        super(context);
    }

    public SingleLyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLyricView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LyricRenderer createRenderer(Context context, AttributeSet attrs) {
        // The renderer is given this view, which is still running its superclass constructor at
        // this point.
        return new SingleLyricRender(context, attrs, this);
    }

}
