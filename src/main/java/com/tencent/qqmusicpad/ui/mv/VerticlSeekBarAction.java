/*
 * Callbacks for touch down, move and up on a vertical seek bar.
 */
package com.tencent.qqmusicpad.ui.mv;

public interface VerticlSeekBarAction {

    public void onMotionMove(float pos);

    public void onMotionDown();

    public void onMotionUp();

}
