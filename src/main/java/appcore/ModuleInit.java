package appcore;

import android.content.Context;

/**
 * Set-up of the pad application's modules in the lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class ModuleInit {

    public static void init(Context context) {
    }
}
