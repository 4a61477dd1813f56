/*
 * Holds intent action strings as constants, fixed when the class is first loaded. A name taken
 * from BroadcastAction reuses that class's value. Several names here share one value, so an intent
 * sent under either name reaches receivers registered for the other. The other actions go through
 * action(), which appends the application name. The play state extra key is HEAD plus its name
 * alone.
 */
package broadcast;

import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * Intent actions the pad screens, its main service and the player send each other. Where the
 * common BroadcastAction already names the same event its value is taken, so both meet; the rest
 * are built the same way (package prefix, name, application name).
 */
public final class BroadcastActions {
    /**
     * The prefix of every built action and of EXTRA_PLAY_STATE, so changing it changes all of
     * those values at once.
     */
    private static final String HEAD = "com.tencent.qqmusicpad.";

    /**
     * These two names hold one value. Intents match on the string, so a broadcast under either
     * name reaches receivers of both.
     */
    public static final String ACTION_PLAYSTATE_CHANGED = BroadcastAction.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_PLAY_STATE_CHANGED = BroadcastAction.ACTION_PLAYSTATE_CHANGED;
    public static final String ACTION_PLAYLIST_CHANGED = BroadcastAction.ACTION_PLAYLIST_CHANGED;
    /**
     * Like the play state pair, these two names share the common play song value.
     */
    public static final String ACTION_PLAYSONG_CHANGED = BroadcastAction.ACTION_PLAYSONG_CHANGED;
    public static final String ACTION_SONG_CHANGED = BroadcastAction.ACTION_PLAYSONG_CHANGED;
    /**
     * The common name is spelled PLAYMODE, but the value is the common one, so it matches
     * broadcasts sent under that name.
     */
    public static final String ACTION_PLAY_MODE_CHANGED = BroadcastAction.ACTION_PLAYMODE_CHANGED;
    public static final String ACTION_AUTO_EXIT = BroadcastAction.ACTION_AUTO_EXIT;
    /**
     * ACTION_EXIT is the common application exit action, and it is a different string from the
     * built ACTION_APP_EXITED below.
     */
    public static final String ACTION_EXIT = BroadcastAction.ACTION_APPLICATION_EXIT;
    /**
     * The pause, next and previous commands take the common service command values, so a command
     * sent under either class's name is the same action.
     */
    public static final String ACTION_TOGGLE_PAUSE = BroadcastAction.ACTION_SERVICE_CMD_TOGGLE_PAUSE;
    public static final String ACTION_PAUSE = BroadcastAction.ACTION_SERVICE_CMD_PAUSE;
    public static final String ACTION_NEXT = BroadcastAction.ACTION_SERVICE_CMD_NEXT;
    public static final String ACTION_PREVIOUS = BroadcastAction.ACTION_SERVICE_CMD_PREVIOUS;

    /**
     * From here on, each value is built. For example, action("ACTION_PLAY_STATE") gives
     * "com.tencent.qqmusicpad.ACTION_PLAY_STATE" followed directly by APP_NAME.
     */
    public static final String ACTION_PLAY = action("ACTION_SERVICE_CMD_PLAY");
    public static final String ACTION_PLAY_STATE = action("ACTION_PLAY_STATE");
    public static final String ACTION_PLAY_EVENT = action("ACTION_PLAY_EVENT");
    /**
     * The value follows the argument, not the field name: this action's string ends in
     * ACTION_SONG_META_CHANGED plus the application name.
     */
    public static final String ACTION_META_CHANGED = action("ACTION_SONG_META_CHANGED");
    public static final String ACTION_BOTTOM_AREA_CHANGED = action("ACTION_BOTTOM_AREA_CHANGED");
    public static final String ACTION_RADIO_SONG_DELETED = action("ACTION_RADIO_SONG_DELETED");
    public static final String ACTION_BIT_RATE_CHANGED = action("ACTION_BIT_RATE_CHANGED");
    public static final String ACTION_USE_URL_PLAYER = action("ACTION_USE_URL_PLAYER");
    public static final String ACTION_PLAYER_STOP = action("ACTION_PLAYER_STOP");
    public static final String ACTION_PLAYER_ERROR = action("ACTION_PLAYER_ERROR");
    public static final String ACTION_MEDIA_EVENT = action("ACTION_MEDIA_EVENT");
    public static final String ACTION_MV_EVENT = action("ACTION_MV_EVENT");
    public static final String ACTION_MV_CHANGED = action("ACTION_MV_CHANGED");
    public static final String ACTION_MAIN_FEATURE = action("ACTION_MAIN_FEATURE");
    /**
     * ACTION_FINISH and ACTION_APP_EXITED are separate built strings, so neither matches
     * ACTION_EXIT.
     */
    public static final String ACTION_FINISH = action("ACTION_FINISH");
    public static final String ACTION_APP_EXITED = action("ACTION_APP_EXITED");
    public static final String ACTION_DLNA_CONNECTED = action("ACTION_DLNA_CONNECTED");
    public static final String ACTION_DLNA_DISCONNECTED = action("ACTION_DLNA_DISCONNECTED");
    public static final String ACTION_DLNA_STATE = action("ACTION_DLNA_STATE");
    public static final String ACTION_LYRIC_CHANGED = action("ACTION_LYRIC_CHANGED");
    public static final String ACTION_DESK_LYRIC_CHANGED = action("ACTION_DESK_LYRIC_CHANGED");
    public static final String ACTION_DESK_LYRIC_LOCK_CHANGED = action("ACTION_DESK_LYRIC_LOCK_CHANGED");
    public static final String ACTION_FLOW_TIPS = action("ACTION_FLOW_TIPS");
    public static final String ACTION_VOLUME_CHANGED = action("ACTION_VOLUME_CHANGED");
    public static final String ACTION_SETTINGS_CHANGED = action("ACTION_SETTINGS_CHANGED");
    public static final String ACTION_FAVORITE_CHANGED = action("ACTION_FAVORITE_CHANGED");
    public static final String ACTION_NETWORK_CHANGED = action("ACTION_NETWORK_CHANGED");
    public static final String ACTION_LOGIN_CHANGED = action("ACTION_LOGIN_CHANGED");
    public static final String ACTION_SLEEP_TIMER = action("ACTION_SLEEP_TIMER");
    public static final String ACTION_EXTRA = action("ACTION_EXTRA");
    public static final String ACTION_ONLINE_NAVIGATE = action("ACTION_ONLINE_NAVIGATE");
    /** The keyguard was unlocked with credentials: the lock screen closes. */
    public static final String ACTION_UNLOCK_SCREEN = action("ACTION_UNLOCK_SCREEN");
    /** The lock screen is asked to finish. */
    public static final String ACTION_FINISH_LOCK_SCREEN = action("ACTION_FINISH_LOCK_SCREEN");

    /** Key of the play state carried by the play state broadcasts. */
    public static final String EXTRA_PLAY_STATE = HEAD + "EXTRA_PLAY_STATE";

    /**
     * Joins the three parts with no separator. It runs while the class initialises its fields, so
     * each field keeps the APP_NAME value read at that moment.
     */
    private static String action(String name) {
        return HEAD + name + QQMusicConfig.APP_NAME;
    }

    /**
     * The private constructor stops any instance from being made, because the class only holds
     * constants.
     */
    private BroadcastActions() {
    }
}
