package lyric;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The playing screen's lyric display, kept in container slot {@value #SLOT}. It holds nothing
 * that outlives the screens, so there is nothing to release when the application exits.
 */
public class PlayUi {
    public static final int SLOT = 12;

    public static void programStart(Context context) {
        AppContainer.setInstance(new PlayUi(), SLOT);
    }

    public void onExit() {
    }
}
