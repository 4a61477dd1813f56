package settings;

import android.content.Context;

/**
 * Set-up of the application's settings in the lite start.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class SettingsInit {

    public static void init(Context context) {
    }
}
