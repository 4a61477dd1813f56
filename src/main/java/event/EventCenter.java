package event;

import android.content.Context;

/**
 * Hands application events to their listeners.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class EventCenter {

    public static void programStart(Context context) {
    }
}
