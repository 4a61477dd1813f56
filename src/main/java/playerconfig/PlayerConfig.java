package playerconfig;

import android.content.Context;

/**
 * Settings of the player module.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class PlayerConfig {

    public static void init(Context context) {
    }
}
