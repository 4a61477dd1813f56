// Stand-in for the TVK video player's ad loader (videoad.VideoAdLoader): what the manager asks of it; the ad SDK behind it is not in this build, so the factories make none.
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.MotionEvent;
import android.view.View;

public interface VideoAdLoader {
    interface Listener {
    }

    void setListener(Listener listener);

    void cancel();

    void release();

    boolean isMidPagePresent();

    void removeMidPage();

    boolean onTouchEvent(View view, MotionEvent event);
}
