package stat;

import android.content.Context;

/**
 * Set-up of the statistics' configuration in the lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class ConfigInit {

    public static void init(Context context) {
    }
}
