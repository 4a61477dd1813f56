package localsong;

import android.content.Context;

/**
 * Scans the device's storage for local songs.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class LocalSongScanner {

    public static void programStart(Context context) {
    }
}
