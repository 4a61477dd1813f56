package startup;

import android.content.Context;

/**
 * Set-up of the start-up tasks in the lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class StartupInit {

    public static void init(Context context) {
    }
}
