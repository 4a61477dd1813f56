/*
 * Builds JSON status messages about playback, lyrics, album art, favourites, login, app foreground
 * state, dialogs, searches and local-song results, and broadcasts each one to other apps as a
 * string extra under one fixed action. A lazily created singleton holds the application context
 * and two flags loaded from TvPreferences. Most senders return early unless allowSendOutside is
 * true; updatePlayState also runs when only allowSendOutside2C is true, and updateAppForeground
 * and updateLoginState send regardless of either flag. Every message nests the same way: an outer
 * object with module and command, and a command holding method plus an optional data object.
 * Setting either flag persists it and immediately pushes a play-state message.
 */
package com.tencent.qqmusiccar.app.reciver;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.lyricplayeractivity.controller.CurrentLyricLoadManager;
import com.tencent.qqmusiccar.business.userdata.MyFavManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one context and two gating flags; each public sender builds a fresh JSON tree and Intent
 * per call, so calls share no message state and may come in any order. Every sender catches all
 * exceptions and logs them, so a failure to build JSON or send the broadcast never reaches the
 * caller.
 */
public class BroadcastSenderCenterForThird {
    private static final String TAG = "BroadcastSenderCenterForThird";
    /**
     * Created on the first getInstance call and reused afterwards; the public constructor can
     * still build separate instances that read the same preference values.
     */
    private static BroadcastSenderCenterForThird mInstance = null;
    /**
     * Receivers filter on this action string, and the payload travels under EXTRA_COMMAND_DATA as
     * the JSON text of the whole message.
     */
    private static final String ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD = "com.tencent.qqmusicpad.action.PLAY_COMMAND_SEND_FOR_THIRD";
    // intent 的 extra name
    private static final String EXTRA_COMMAND_DATA = "com.tencent.qqmusicpad.EXTRA_COMMAND_DATA";

    // 模块
    private final String MODULE = "module";

    // 命令
    private final String COMMAND = "command";

    // 命令相关
    private final String METHOD = "method";

    // 命令数据
    private final String DATA = "data";


    // 返回码
    private final String CODE = "code";

    // 回调状态
    public static final int DATA_CODE_SUCESS = 0;

    public static final int DATA_CODE_ERROR = -1;

    // 返回状态
    // 无状态
    private final int STATE_NONE = 0;

    // 缓冲
    private final int STATE_BUFFERING = 1;

    // 播放
    private final int STATE_PLAYING = 2;

    // 暂停
    private final int STATE_PAUSED = 3;

    // 停止
    private final int STATE_STOPED = 4;

    // 返回参数
    // 歌曲名
    private final String KEY_TITLE = "key_title";

    // 歌手
    private final String KEY_ARTIST = "key_artist";

    // 专辑
    private final String KEY_ALBUM = "key_album";

    // 搜索类型
    private final String KEY_TYPE = "key_type";

    // 是否喜欢
    private final String KEY_IS_FAV = "key_is_fav";


    // 返回命令
    // 更新播放状态
    private final String UPDATE_STATE = "update_state";

    // 更新当前歌曲
    private final String UPDATE_SONG = "update_song";

    // 更新APP活动状态
    private final String UPDATE_APP_FOREGROUND = "update_app_foreground";

    // 更新歌词
    private final String UPDATE_LYRIC = "update_lyric";

    // 更新专辑
    private final String UPDATE_ALBUM = "update_album";

    // 更新登陆状态
    private final String UPDATE_LOGIN_STATE = "update_login_state";

    // 会话框
    private final String SHOW_DIALOG = "show_dialog";

    // 搜索结果
    private final String SEARCH_SONG = "search_song";

    // 更新喜欢
    private final String UPDATE_FAV = "update_fav";

    // 播放模式
    private final String UPDATE_PLAY_MODE = "update_play_mode";


    // 模块常量
    // 播放
    private final String MODULE_PLAY = "play";

    // APP
    private final String MODULE_APP = "app";

    // 登陆
    private final String MODULE_LOGIN = "login";

    // 会话框
    private final String MODULE_DIALOG = "dialog";

    // 搜索
    private final String MODULE_SEARCH = "search";

    // 本地
    private final String MODULE_LOCAL ="local";


    // 返回参数常量
    // 返回值
    private final String RESULT = "result";

    // 状态
    private final String STATE = "state";

    // 歌手
    private final String SINGER = "singer";

    // 是否在前台
    private final String IS_FORGROUND = "isForeground";

    // 当前播放时间
    private final String CURR_TIME = "curr_time";

    // 总时长
    private final String TOTAL_TIME = "total_time";

    // 歌词
    private final String LYRIC = "lyric";

    // 专辑图
    private final String ALBUM_URL = "album_url";

    // 登陆状态
    private final String LOGIN_STATE = "login_state";

    // 播放模式
    private final String PLAY_MODE = "play_mode";

    // 本地歌曲返回
    private final String METHOD_LOCAL_SONG = "local_song";


    // 已喜欢
    public static final int PLAY_SONG_IS_FAV =1;
    // 未喜欢
    public static final int PLAY_SONG_IS_NOT_FAV =0;


    /**
     * When true, most senders broadcast, and updatePlayState adds time and song fields; when
     * false, those senders return before building anything.
     */
    private boolean allowSendOutside = false;
    /**
     * Only consulted by updatePlayState: with this true and allowSendOutside false, the play-state
     * message still goes out but carries just the state value.
     */
    private boolean allowSendOutside2C = false;

    public static final int APP_DEAD = 0;
    public static final int APP_FOREGROUND = 1;
    public static final int APP_BACKGROUND = 2;

    private Context mContext;

    /**
     * Double-checked creation under the class lock; the instance is bound to the application
     * context from MusicApplication, so it does not hold an activity.
     */
    public static BroadcastSenderCenterForThird getInstance() {
        if (mInstance == null) {
            synchronized (BroadcastSenderCenterForThird.class) {
                if (mInstance == null) {
                    mInstance = new BroadcastSenderCenterForThird(MusicApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Both flags are read from TvPreferences once here; afterwards they change only through the
     * two setters, which write the preference back as well.
     */
    public BroadcastSenderCenterForThird(Context context) {
        mContext = context;
        allowSendOutside = TvPreferences.getInstance().isAllowSendOutside();
        allowSendOutside2C = TvPreferences.getInstance().isAllowSendOutside2c();
        CurrentLyricLoadManager.getInstance().unregister();
    }

    /**
     * Adds key_title, key_artist, key_album and key_is_fav to the given object, so every message
     * that carries a song exposes the same four keys. key_artist is an array holding one object
     * with a singer field. A null song, or a fake song whose normalization yields null, produces
     * empty strings and key_is_fav 0 instead of missing keys. For example, a streamed song that
     * MyFavManager reports as favourite gives key_is_fav 1, while a local non-fake song always
     * gives 0. A null target object makes the method a no-op.
     */
    private void putSongInfo(JSONObject jsonObject, SongInfo songInfo) {
        if (jsonObject == null) {
            return;
        }
        try {
            int fav = 0;
            if (songInfo != null) {
                // A fake song also passes the local check, so isLocal excludes it explicitly; fake
                // songs go down the favourite-lookup path instead.
                boolean isLocal = SongInfoExtKt.isLocalSong(songInfo) && !SongInfoExtKt.isFakeQQSong(songInfo);
                boolean isFakeLocal = SongInfoExtKt.isFakeQQSong(songInfo);
                if (isLocal) {
                    //本地歌曲暂转为false
                    fav = 0;
                } else {
                    if (isFakeLocal) {
                        // The normalized object replaces songInfo for the rest of the method, so
                        // the title, artist and album written below come from it rather than from
                        // the caller's object.
                        songInfo = LocalSongManager.getInstance().normalizeSongInfo(songInfo);
                        MLog.i(TAG, "is FakeQQSong fake id:" + (songInfo == null ? "null" : SongInfoExtKt.getFakeSongId(songInfo)));
                    }
                    // Favourite state is looked up only for non-local songs; a null result from
                    // normalization short-circuits to 0 before MyFavManager is called.
                    fav = songInfo != null && MyFavManager.getInstance().isSongFavorite(songInfo) ? 1 : 0;
                }
                MLog.i(TAG, "isFav:" + fav + " song:" + (songInfo != null ? songInfo.getSongName() : "null"));
            }
            // Checked again because normalization above may have turned a non-null song into null,
            // which must fall into the empty-field branch.
            if (songInfo != null) {
                JSONObject jsonObjectSinger = new JSONObject();
                jsonObjectSinger.put(SINGER,  com.tencent.qqmusic.openapisdk.business_common.utils.SongInfoExtKt.getSingerName(songInfo));
                JSONArray jsonArray = new JSONArray();
                // Index 0 on a new array yields a single-element array, the shape receivers get
                // even though only one singer name string is produced.
                jsonArray.put(0, jsonObjectSinger);
                jsonObject.put(KEY_TITLE, songInfo.getSongName());
                jsonObject.put(KEY_ARTIST, jsonArray);
                jsonObject.put(KEY_ALBUM, songInfo.getAlbumName());
                jsonObject.put(KEY_IS_FAV, fav);
            } else {
                JSONObject jsonObjectSinger = new JSONObject();
                jsonObjectSinger.put(SINGER,  "");
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, jsonObjectSinger);
                jsonObject.put(KEY_TITLE, "");
                jsonObject.put(KEY_ARTIST, jsonArray);
                jsonObject.put(KEY_ALBUM, "");
                jsonObject.put(KEY_IS_FAV, 0);
            }
        } catch (Exception e) {
            // An exception here leaves whatever keys were already put in the object, so the caller
            // may broadcast a partly filled song section.
            MLog.e(TAG, e);
        }
    }

    /**
     * Synchronized with the setters so a reader sees the value last written by
     * setAllowSendOutside.
     */
    public synchronized boolean getAllowSendOutside() {
        return allowSendOutside;
    }

    public synchronized boolean getAllowSendOutside2C() {
        return allowSendOutside2C;
    }

    /**
     * Sends module dialog with method show_dialog and no data object; it is gated by
     * allowSendOutside only.
     */
    public void notifyDialogShow() {
        if (!allowSendOutside) {
            return;
        }
        try {
            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, SHOW_DIALOG);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_DIALOG);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // FLAG_INCLUDE_STOPPED_PACKAGES：android3.1以上必须设置该flag，已停止的应用才能收到该广播。
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            MLog.i(TAG, "notifyDialogShow");
            MLog.d(TAG, "notifyDialogShow : " + commandData);

            // With a null context the message is built and logged but silently not sent.
            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }


    /**
     * Reports the caller's result code under data.result with module local and method local_song.
     * Unlike the dialog, search, foreground and login messages, this Intent gets no
     * FLAG_INCLUDE_STOPPED_PACKAGES, so it goes out with the default broadcast flags.
     */
    public void notifyLocalSongExist(int ret) {
        if (!allowSendOutside) {
            return;
        }
        try {
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(RESULT, ret);


            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, METHOD_LOCAL_SONG);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_LOCAL);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            MLog.i(TAG, "notifyLocalSongExist result:" + ret);
            MLog.d(TAG, "notifyLocalSongExist : " + commandData);
            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Echoes the searched title and type back with the caller's result code, so a receiver can
     * match the reply to its own search; module search, method search_song.
     */
    public void searchSongExist(String title, int type, int ret) {
        if (!allowSendOutside) {
            return;
        }
        try {
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(KEY_TITLE, title);
            jsonObjectResult.put(KEY_TYPE, type);
            jsonObjectResult.put(RESULT, ret);


            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, SEARCH_SONG);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_SEARCH);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // FLAG_INCLUDE_STOPPED_PACKAGES：android3.1以上必须设置该flag，已停止的应用才能收到该广播。
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            MLog.i(TAG, "searchSongExist name:" + title + " result:" + ret);
            MLog.d(TAG, "searchSongExist : " + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Synchronized so the field write and the preference write happen together. The follow-up
     * updatePlayState lets receivers learn the current state as soon as sending is enabled; when
     * both flags end up false, updatePlayState returns early, so switching off sends no final
     * message.
     */
    public synchronized void setAllowSendOutside(boolean allow) {
        allowSendOutside = allow;
        TvPreferences.getInstance().setAllowSendOutside(allowSendOutside);
        updatePlayState();
        MLog.i(TAG, "setAllowSendOutside, allow=" + allowSendOutside);
    }

    /**
     * Same sequence as setAllowSendOutside; turning this on while allowSendOutside is off produces
     * the reduced state-only message.
     */
    public synchronized void setAllowSendOutside2C(boolean allow) {
        allowSendOutside2C = allow;
        TvPreferences.getInstance().setAllowSendOutside2c(allowSendOutside2C);
        updatePlayState();
        MLog.i(TAG, "setAllowSendOutside2C, allow=" + allowSendOutside2C);
    }

    // 专辑发生改变
    public void updateAlbum(String url, int ret, SongInfo songInfo) {
        if (!allowSendOutside) {
            return;
        }
        try {

            if (songInfo == null) {
                songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
            }

            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(CODE, ret);
            jsonObjectResult.put(ALBUM_URL, url);

            // Song keys are added to the same data object as code and album_url, so all of them
            // sit side by side in data.
            putSongInfo(jsonObjectResult, songInfo);

            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_ALBUM);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_PLAY);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            MLog.i(TAG, "updateAlbum: code:" + ret + " songinfo:" + (songInfo == null ? "null" : songInfo.getSongName()));
            MLog.d(TAG, "updateAlbum commandString :" + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Not gated by either flag, so foreground changes are broadcast even when outside sending is
     * disabled. The int passed in is written unchanged under isForeground, module app.
     */
    public void updateAppForeground(int state) {
        try {
            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(IS_FORGROUND, state);


            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_APP_FOREGROUND);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_APP);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // FLAG_INCLUDE_STOPPED_PACKAGES：android3.1以上必须设置该flag，已停止的应用才能收到该广播。
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            MLog.i(TAG, "mContext == null ? " + (mContext == null) + " updateAppForeground : " + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Sends an update_fav message only when the given song is the one currently playing; changes
     * to any other song are dropped silently.
     */
    public void updateFavOperation(SongInfo songInfo) {
        if (!allowSendOutside) {
            return;
        }

        try {
            // The current song is normalized only when the argument is a fake song, so a fake
            // argument is compared with the normalized current song rather than its raw form.
            SongInfo song = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
            if (song != null && SongInfoExtKt.isFakeQQSong(songInfo)) {
                song = LocalSongManager.getInstance().normalizeSongInfo(song);
                MLog.i(TAG, "updateFav is FakeQQSong fake id:" + (song == null ? "null" : SongInfoExtKt.getFakeSongId(song)));
            }
            // Comparison relies on SongInfo.equals; with a null current song nothing is sent.
            if (song != null  && song.equals(songInfo)) {

                // The payload uses a fresh read of the current song, not the normalized copy;
                // putSongInfo repeats the normalization itself before looking up the favourite
                // state.
                SongInfo currentSongInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
                // JSON数据
                JSONObject jsonObjectResult = new JSONObject();
                putSongInfo(jsonObjectResult, currentSongInfo);

                JSONObject jsonObjectCommand = new JSONObject();
                jsonObjectCommand.put(METHOD, UPDATE_FAV);
                jsonObjectCommand.put(DATA, jsonObjectResult);

                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put(MODULE, MODULE_PLAY);
                jsonObjectData.put(COMMAND, jsonObjectCommand);

                String commandData = jsonObjectData.toString();
                Intent intent = new Intent();
                intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
                intent.putExtra(EXTRA_COMMAND_DATA, commandData);
                MLog.i(TAG, "updateFavOperation song:" + songInfo.getSongName());
                MLog.d(TAG, "updateFavOperation commandString : " + commandData);

                if (mContext != null) {
                    mContext.sendBroadcast(intent);
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Login level is 2 for a strong login, 1 for an ordinary login and 0 otherwise; the strong
     * check comes first, so a user matching both reports 2. Like the foreground message, this is
     * sent regardless of both flags.
     */
    public void updateLoginState() {
        try {
            int loginState = 0;
            if (UserHelper.isStrongLoggedIn()) {
                loginState = 2;
            } else if (UserHelper.isLoggedIn()) {
                loginState = 1;
            }
            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(LOGIN_STATE, loginState);


            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_LOGIN_STATE);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_LOGIN);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // FLAG_INCLUDE_STOPPED_PACKAGES：android3.1以上必须设置该flag，已停止的应用才能收到该广播。
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            MLog.i(TAG, "updateLoginState loginState:" + loginState);
            MLog.d(TAG, "updateLoginState : " + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Combines the caller's lyric text and code with playback position and duration read from
     * MusicPlayerHelper at send time, plus the current song's fields, so receivers get lyric and
     * position in one message.
     */
    public void updateLyric(String lyric, int ret) {
        if (!allowSendOutside) {
            return;
        }
        try {
            SongInfo songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
            // 当前播放时间
            long currPlayTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
            // 总时长
            long playDuration = MusicPlayerHelper.getInstance().getPlayDuration();

            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(CODE, ret);
            jsonObjectResult.put(LYRIC, lyric);
            jsonObjectResult.put(CURR_TIME, currPlayTime);
            jsonObjectResult.put(TOTAL_TIME, playDuration);

            putSongInfo(jsonObjectResult, songInfo);

            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_LYRIC);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_PLAY);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            MLog.i(TAG, "updateLyric curr_time:" + currPlayTime + " total_time:" + playDuration + " songinfo:" + (songInfo == null ? "null" : songInfo.getSongName()));
            MLog.d(TAG, "updateLyric commandString :" + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * The raw int from getPlayMode2 is forwarded unchanged; this class adds no mapping, so
     * receivers see the player's own mode values.
     */
    public void updatePlayMode() {
        if (!allowSendOutside) {
            return;
        }
        try {
            int playMode = MusicPlayerHelper.getInstance().getPlayMode2();

            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(PLAY_MODE, playMode);


            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_PLAY_MODE);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_PLAY);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            MLog.i(TAG, "updatePlayMode playMode:" + playMode);
            MLog.d(TAG, "updatePlayMode commandString : " + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Uses the song passed in, not the player's current song; a null argument still sends a
     * message, with empty title, artist and album and key_is_fav 0.
     */
    public void updatePlaySong(SongInfo songInfo) {
        if (!allowSendOutside) {
            return;
        }
        try {
            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            putSongInfo(jsonObjectResult, songInfo);

            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_SONG);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_PLAY);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // The song id is appended only for a non-null song; the ternary keeps the log from
            // dereferencing null.
            MLog.i(TAG, "updatePlaySong song:" + (songInfo == null ? "null" : songInfo.getSongName() + " id:" + songInfo.getSongId()));
            MLog.d(TAG, "updatePlaySong commandString : " + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * Runs when either flag is true, so it serves both the full and the reduced receivers from one
     * method.
     */
    public void updatePlayState() {
        if (!allowSendOutside && !allowSendOutside2C) {
            return;
        }
        try {
            // 当前播放时间
            long currPlayTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();

            // 总时长
            long playDuration = MusicPlayerHelper.getInstance().getPlayDuration();

            SongInfo songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();

            // States are tested in order playing, buffering, paused, stopped, and the first match
            // wins; for example a player reporting both playing and buffering yields 2. If none
            // match, state stays 0.
            int ret = STATE_NONE;
            if (MusicPlayerHelper.getInstance().isPlaying3()) {
                ret = STATE_PLAYING;
            } else if (MusicPlayerHelper.getInstance().isBuffering3()) {
                ret = STATE_BUFFERING;
            } else if (MusicPlayerHelper.getInstance().isPaused()) {
                ret = STATE_PAUSED;
            } else if (MusicPlayerHelper.getInstance().isStopped()) {
                ret = STATE_STOPED;
            }
            MLog.i(TAG, "updatePlayState: ret:" + ret);


            // JSON数据
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put(STATE, ret);

            // Only the full mode adds time and song fields; with just allowSendOutside2C the data
            // object is {"state": n}.
            if (allowSendOutside) {
                jsonObjectResult.put(CURR_TIME, currPlayTime);
                jsonObjectResult.put(TOTAL_TIME, playDuration);

                putSongInfo(jsonObjectResult, songInfo);
            }

            JSONObject jsonObjectCommand = new JSONObject();
            jsonObjectCommand.put(METHOD, UPDATE_STATE);
            jsonObjectCommand.put(DATA, jsonObjectResult);

            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(MODULE, MODULE_PLAY);
            jsonObjectData.put(COMMAND, jsonObjectCommand);

            String commandData = jsonObjectData.toString();
            Intent intent = new Intent();
            intent.setAction(ACTION_QQMUSIC_PLAY_SEND_FOR_THIRD);
            intent.putExtra(EXTRA_COMMAND_DATA, commandData);
            // Logs the sampled times even in the reduced mode, where they are absent from the
            // broadcast.
            MLog.i(TAG, "updatePlayState ret:" + ret + " curr_time:" + currPlayTime + " total_time:" + playDuration);
            MLog.d(TAG, "updatePlayState commandString :" + commandData);

            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

}
