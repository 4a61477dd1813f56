package tl;

import android.app.Activity;
import android.content.Context;

import com.tencent.qqmusicpad.business.lockscreen.LockScreenMusicView;

/**
 * The lock screen's music view as its activity drives it: the view's receivers are registered
 * from init to destroy, and its lyric runs while the view is active and resumed.
 */
public class MusicView extends LockScreenMusicView {

    private boolean active;

    public MusicView(Activity activity, Context context) {
        super(activity, context);
    }

    public void init() {
        registerComponent();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void resume() {
        if (active) {
            onStart();
        }
    }

    public void pause() {
        onStop();
    }

    public void destroy() {
        unregisterComponent();
    }
}
