package com.tencent.qqmusic.openapisdk.playerui.fxeffect;

/**
 * Callbacks arrive in the order created, then changed, then per-frame draw.
 */
public interface OnSurfaceChangeListener {
    /**
     * Surface #1
     * Invoke on 【GLThread】
     */
    void onSurfaceCreated();

    /**
     * Surface #2
     * Invoke on 【GLThread】
     */
    void onSurfaceChanged(int width, int height);

    /**
     * Invoke on 【GLThread】
     */
    void onDrawFrame();
}
