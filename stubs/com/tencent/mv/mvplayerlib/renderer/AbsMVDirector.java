// Stand-in for the MV player library's director base (com.tencent.mv.mvplayerlib.renderer): what a
// director of the 360 video renderer answers to. The renderer itself isn't here.
package com.tencent.mv.mvplayerlib.renderer;

import android.view.MotionEvent;

public abstract class AbsMVDirector {
    public abstract void fullScreen(boolean on);

    public abstract boolean handleGyroscopeEvent(float x, float y);

    public abstract boolean handleTouchEvent(MotionEvent event);

    public abstract void resetOrienation();

    public abstract void shot(MVRenderProgram program, int width, int height);

    public abstract void updateProjection(int width, int height);
}
