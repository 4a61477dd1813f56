/*
 * Draws a single SVG shape view by passing each onDraw, with the view's current width and height,
 * to a BaseInterFace built once in the constructor; gesture dispatchers are ignored.
 */
package com.tencent.mtt.svg;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

public abstract class BaseView extends View implements HippyViewBase,GetViewImp {
    BaseInterFace mBase;
    public BaseView(Context context) {
        super(context);
        this.mBase = initViewImp();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBase.onDraw(canvas,getWidth(),getHeight());
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher) {

    }

    @Override
    public NativeGestureDispatcher getGestureDispatcher() {
        return null;
    }

    @Override
    public BaseInterFace getViewImp() {
        return mBase;
    }

    /**
     * Runs from the constructor, so an override runs before the subclass's own field initializers
     * and must not depend on them.
     */
    public BaseInterFace initViewImp() {
        return new BaseViewImp();
    }
}
