package stat;

import android.content.Context;

/**
 * Set-up of the statistics in the lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class StatInit {

    public static void init(Context context) {
    }
}
