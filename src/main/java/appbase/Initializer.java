package appbase;

import android.content.Context;

/**
 * Base set-up of the pad application's lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class Initializer {

    public static void init(Context context) {
    }
}
