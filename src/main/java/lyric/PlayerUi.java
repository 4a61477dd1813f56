package lyric;

import android.content.Context;

/**
 * The player screen's shared state.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class PlayerUi {

    public static void programStart(Context context) {
    }
}
