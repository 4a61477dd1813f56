/*
 * Container view for an SVG root that draws its own fill and stroke, with the view-box mapping
 * enabled, before its child views draw.
 */
package com.tencent.mtt.svg;

import android.content.Context;
import android.graphics.Canvas;

import com.tencent.mtt.hippy.views.view.HippyViewGroup;

public class SVGView extends HippyViewGroup implements GetViewImp{
    BaseInterFace mBase;
    public SVGView(Context context) {
        super(context);
        mBase = initViewImp();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super.dispatchDraw paints the root underneath the children and leaves the
        // view-box transform applied while they draw.
        mBase.onDraw(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
    }

    @Override
    public BaseInterFace getViewImp() {
        return mBase;
    }

    public BaseInterFace initViewImp() {
        return new BaseViewImp() {
            @Override
            public boolean shouldDrawViewBox() {
                return true;
            }
        };
    }
}
