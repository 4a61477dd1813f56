/*
 * Receives broadcasts from the WeDrive side and turns them into app actions. A "wedrive.qqmusic"
 * data URI can open the app instead of handling the action. Otherwise the action picks one of two
 * paths. COMMAND_SEND carries a method name, which commonCommand maps to exit or mute calls.
 * QQMUSIC_COMMAND_SEND carries a numeric index, which switchIndex turns into a control code for
 * DispacherThirdManager.controlPlay, or handles itself by exiting or opening a search. Both paths
 * parse the JSON extra through WeDriveSendMsg and do nothing until ProgramState.isInitOver is
 * true.
 */
package com.tencent.qqmusiccar.app.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.manager.DispacherThirdManager;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import org.json.JSONObject;

public class BroadcastReceiverCenterForWeDrive extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiverCenterForWeDrive";

    /**
     * 广播 action 与 extra
     */
    public static final String WE_DRIVE_ACTION_COMMAND_SEND = "com.wedrive.action.COMMAND_SEND";
    public static final String WE_DRIVE_ACTION_QQMUSIC_COMMAND_SEND = "com.wedrive.action.QQMUSIC_COMMAND_SEND";
    public static final String WE_DRIVE_ACTION_AITALK_COMMAND_SEND =
            "com.wedrive.action.AITALK_COMMAND_SEND";
    /**
     * Key of the string extra that holds the JSON command. WeDriveSendMsg reads it in the shape
     * {"command":{"method":...,"extData":{"index":n,"singer":...,"song":...}}}.
     */
    public static final String WE_DRIVE_EXTRA_DATA = "com.wedrive.extra.COMMAND_DATA";

    /**
     * Method names that commonCommand matches against command.method from COMMAND_SEND broadcasts;
     * any other name is ignored.
     */
    public static final String ONEXIT_CURRENT_APP = "onExitCurrentApp";
    public static final String ONEXIT_WELINK = "onExitWelink";
    public static final String START_MUTE = "startMute";
    public static final String CANCEL_MUTE = "cancelMute";

    /**
     * command
     */
    public static final int WE_DRIVE_STOP = 3;
    /**
     * Together with WE_DRIVE_STOP, these are the values of command.extData.index in
     * QQMUSIC_COMMAND_SEND broadcasts. switchIndex converts them, and values with no case here,
     * such as 1, 2 or 7 to 11, give -1.
     */
    public static final int WE_DRIVE_PAUSE = 4;
    public static final int WE_DRIVE_RESUME = 5;
    public static final int WE_DRIVE_EXIT_APP = 6;
    public static final int WE_DRIVE_PRE = 12;
    public static final int WE_DRIVE_NEXT = 13;
    public static final int WE_DRIVE_PLAY_SINGER_SONG = 14;
    public static final int WE_DRIVE_PLAY_SINGER = 15;
    public static final int WE_DRIVE_MODE_LIST_REPEAT = 16;
    public static final int WE_DRIVE_MODE_LIST_SHUFFLE = 17;
    public static final int WE_DRIVE_MODE_SONG_REPEAT = 18;

    /**
     * Per-broadcast state that onReceive overwrites on every call, so it holds the values of the
     * latest broadcast this instance handled.
     */
    private Context mContext;
    private int mIndex;
    private String mMethod = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy
        // takes over and normal handling is skipped. Every method below starts with the same
        // guard, using its own bit and id.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[526] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 37815).isSupported) {
            return;
        }

        mContext = context;

        // A null intent returns only after mContext has already been stored.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        MLog.i(TAG, "onReceive  uri: " + uri);

        // This is set before any action check, so every non-null intent sets the flag, even one
        // with an unknown action.
        ProgramState.thirdPartyConnected = true;

        if (uri != null && "wedrive.qqmusic".equals(uri.getScheme())) {
            // A wedrive.qqmusic URI opens the app only while LifeCycleManager.sAcounts is zero or
            // below, and then the action is not processed. With a positive count, handling falls
            // through to the action checks below.
            if (LifeCycleManager.sAcounts <= 0) {
                MLog.i(TAG, "start from third broadcast" + mContext);
                Bundle args = new Bundle();
                args.putBoolean("mb", false);
                args.putLong("pull_from", 100);
                DispacherThirdManager.INSTANCE.openQQMusic(0, args, mContext);
                return;
            }
        }

        String action = intent.getAction();
        MLog.i(TAG, "onReceive action: " + action);
        if (WE_DRIVE_ACTION_COMMAND_SEND.equals(action)) {
            String data = intent.getStringExtra(WE_DRIVE_EXTRA_DATA);
            if (null != data) {
                // Commands that arrive before ProgramState.isInitOver is true are dropped, not
                // queued.
                if (ProgramState.isInitOver) {
                    WeDriveSendMsg send = new WeDriveSendMsg(data);
                    mMethod = send.getMethod();
                    MLog.i(TAG, "command_send method: " + mMethod);
                    // If no method was sent, mMethod is null, and switching on a null String
                    // throws NullPointerException, which this catch logs.
                    try {
                        commonCommand(mMethod);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        } else if (WE_DRIVE_ACTION_QQMUSIC_COMMAND_SEND.equals(action)) {
            String data = intent.getStringExtra(WE_DRIVE_EXTRA_DATA);
            if (null != data) {
                if (ProgramState.isInitOver) {
                    WeDriveSendMsg send = new WeDriveSendMsg(data);
                    mIndex = send.getIndex();
                    MLog.i(TAG, "qqmusic_command_send index:"
                            + mIndex);
                    // switchIndex may already have acted (exit or search) and then returns -1;
                    // controlPlay is still called with that value. Example: index 13 becomes code
                    // 3.
                    int actionname = switchIndex(mIndex, send);
                    DispacherThirdManager.INSTANCE.controlPlay(mContext, actionname, null);
                }
            }
        }
    }

    /**
     * Maps a COMMAND_SEND method name to an action. For the current-app exit, only activities are
     * closed through MusicApplication.exitActivity while isPlaying3 reports playback; otherwise
     * the whole application exits.
     */
    private void commonCommand(String action) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[526] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(action, this, 37816).isSupported) {
            return;
        }
        switch (action) {
            case ONEXIT_WELINK:
                exitApp();
                break;
            case ONEXIT_CURRENT_APP:
                if (MusicPlayerHelper.getInstance().isPlaying3()) {
                    MusicApplication.exitActivity();
                } else {
                    exitApp();
                }
                break;
            case START_MUTE:
                //静音
                DispacherThirdManager.INSTANCE.startMute();
                break;
            case CANCEL_MUTE:
                // 取消静音
                DispacherThirdManager.INSTANCE.cancelMute();
                break;
            default:
                break;
        }
    }

    /**
     * Exits the whole application. An exception from MusicApplication.ExitApplication is logged
     * and not rethrown, so the caller continues normally.
     */
    private void exitApp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[527] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 37818).isSupported) {
            return;
        }
        try {
            MusicApplication.ExitApplication();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Wraps one JSON command string. The constructor only parses it. Each getter reads its value
     * from json again on every call and stores it in the nested command object. If parsing fails,
     * json stays null and the getters return the Command defaults: null strings and index 0.
     */
    class WeDriveSendMsg {
        String method = null;
        int index = 0;
        String commandData = null;
        JSONObject json = null;

        public WeDriveSendMsg(String commandData) {
            try {
                json = new JSONObject(commandData);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }

        public String getMethod() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[526] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37809);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            try {
                // When "method" is absent, the previously stored value is returned, which is null
                // on the first call.
                if (null != json && json.has("command")) {
                    JSONObject command = json.getJSONObject("command");
                    if (null != command) {
                        if (command.has("method")) {
                            this.command.method = command.getString("method");
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

            return this.command.method;
        }

        public int getIndex() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[526] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37811);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            try {
                if (null != json && json.has("command")) {
                    JSONObject command = json.getJSONObject("command");
                    if (null != command) {
                        if (command.has("extData")) {
                            JSONObject extData = command.getJSONObject("extData");
                            if (null != extData) {
                                if (extData.has("index")) {
                                    // A value that getInt cannot read as an int throws
                                    // JSONException. The catch logs it and the stored index, 0 by
                                    // default, is returned; 0 matches no command, so switchIndex
                                    // yields -1.
                                    this.command.extData.index = extData.getInt("index");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            return this.command.extData.index;
        }

        /**
         * Returns null when no singer is given. The callers concatenate the result, so a missing
         * singer shows up in the search key as the text "null".
         */
        public String getSinger() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[526] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37812);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            try {
                if (null != json && json.has("command")) {
                    JSONObject command = json.getJSONObject("command");
                    if (null != command) {
                        if (command.has("extData")) {
                            JSONObject extData = command.getJSONObject("extData");
                            if (null != extData) {
                                if (extData.has("singer")) {
                                    this.command.extData.singer = extData.getString("singer");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

            return this.command.extData.singer;
        }

        public String getSong() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[526] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37813);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            try {
                if (null != json && json.has("command")) {
                    JSONObject command = json.getJSONObject("command");
                    if (null != command) {
                        if (command.has("extData")) {
                            JSONObject extData = command.getJSONObject("extData");
                            if (null != extData) {
                                if (extData.has("song")) {
                                    this.command.extData.song = extData.getString("song");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

            return this.command.extData.song;
        }

        /**
         * Field initializers run before the constructor body, so command and command.extData
         * always exist when a getter writes into them.
         */
        Command command = new Command();

        class Command {
            String method;
            ExtData extData = new ExtData();

            class ExtData {
                int index;
                String singer;
                String song;
            }
        }

    }

    /**
     * 转换为 controlPlay 使用的控制码，无需控制时返回 -1
     */
    private int switchIndex(int index, WeDriveSendMsg send) {
        // Example mapping: index 4 returns 1, 5 returns 0, 12 returns 2, 16 returns 103, and 3
        // returns 9. Index 6 exits the app, and 14 or 15 opens a search; those cases break out of
        // the switch and return -1.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[527] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{index, send}, this, 37817);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        switch (index) {
            case WE_DRIVE_PAUSE:
                return 1;

            case WE_DRIVE_RESUME:
                return 0;

            case WE_DRIVE_EXIT_APP:
                exitApp();
                break;
            case WE_DRIVE_PRE:
                return 2;

            case WE_DRIVE_NEXT:
                return 3;

            case WE_DRIVE_PLAY_SINGER_SONG:
                String singer = send.getSinger();
                String song = send.getSong();
                // The search key is the song, a space, then the singer: song "B" by singer "A"
                // gives "B A".
                String param = song + " " + singer;
                playSearchSongDirect(param);
                break;
            case WE_DRIVE_PLAY_SINGER:
                singer = send.getSinger();
                param = singer;
                playSearchSongDirect(param);
                break;
            case WE_DRIVE_MODE_LIST_REPEAT:
                return 103;

            case WE_DRIVE_MODE_LIST_SHUFFLE:
                return 105;

            case WE_DRIVE_MODE_SONG_REPEAT:
                return 101;

            case WE_DRIVE_STOP:
                return 9;

        }
        return -1;
    }

    /**
     * Opens SearchFragment through NavControllerProxy with the key under "search_word". This
     * method itself starts no playback.
     */
    private void playSearchSongDirect(String searchKey) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[527] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(searchKey, this, 37819).isSupported) {
            return;
        }
        MLog.d(TAG, "searchkey ： " + searchKey);
        Bundle bundle = new Bundle();
        bundle.putString("search_word", searchKey);
        NavControllerProxy.navigateWithArgs(SearchFragment.class, bundle);
    }

}
