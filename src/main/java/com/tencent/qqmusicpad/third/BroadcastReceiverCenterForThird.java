/*
 * Turns broadcasts from outside the app into screens and playback inside the app. onReceive drops
 * blank actions, reads the extras bundle stored under "bundle_key" and hands both to
 * dispatchAction. dispatchAction picks one branch per action and checks that branch's extras; a
 * bad value shows a toast and stops. Most online-page branches compare the OnlineManager's current
 * page state with the request they would build, then either reopen the current page or open a new
 * one. Every branch that builds an intent ends at one startActivity call, and any exception is
 * logged. A main-thread handler, published through a static weak reference, plays a single song
 * from a parsed song-detail result.
 */
package com.tencent.qqmusicpad.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.constants.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.AdvancedWebViewActivity;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.activity.MyMusicListActivityNew;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.online.LoadListByIds;
import com.tencent.qqmusicpad.business.online.LoadListBySongKey;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.parser.SongDetailParser;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Receiver instance whose handler and context field outlive a single onReceive call, so a later
 * handler message can still start the player.
 */
public class BroadcastReceiverCenterForThird extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiverCenterForThird";
    /**
     * Reassigned by every constructor, so it points at the handler of the most recently created
     * receiver. Because the reference is weak, get() can return null once that receiver and its
     * handler are no longer reachable, so readers must check the result.
     */
    public static WeakReference<Handler> handlerRef = null;
    /**
     * Set only in the PLAYER branch for shared play lists (the SoSo path). Until that branch runs
     * it stays null, and the handler then ignores song-detail messages.
     */
    public Context context;
    /**
     * Bound to the main looper, so the toast and startActivity in handleMessage run on the UI
     * thread whichever thread posts the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 17 is handled; any other what value falls through and is ignored.
            if (msg.what == 17) {
                SongDetailParser songDetailParser = (SongDetailParser) msg.obj;
                // Without the stored context there is nothing to show a toast or start an activity
                // with, so the message is dropped silently.
                if (context == null) {
                    return;
                }
                // A null parser or a non-zero result code counts as failure and only shows the
                // missing-URL toast; nothing is played.
                if (songDetailParser == null || songDetailParser.getCode() != 0) {
                    ToastUtil.show(context, 500, R.string.third_url_null);
                } else {
                    Intent intent1 = new Intent(context, PlayerActivityNew.class);
                    // Builds a one-song list from the parsed id, name, singer, album and URL, and
                    // starts it at index 0 before the player screen opens.
                    SongInfo songinfo = new SongInfo(songDetailParser.getSongId(), 4);
                    songinfo.setName(songDetailParser.getName());
                    songinfo.setSinger(songDetailParser.getSinger());
                    songinfo.setAlbum(songDetailParser.getAlbum());
                    songinfo.setUrl(songDetailParser.getUrl());
                    List<SongInfo> sl = new ArrayList<SongInfo>();
                    sl.add(songinfo);
                    MusicPlayUtil.playSongList(15, -1, sl, 0 , 0);
                    // Same extra as the playback paths in dispatchAction set after they start a
                    // play list.
                    intent1.putExtra("new_open", true);
                    // The stored context need not be an Activity, and starting an activity from a
                    // non-Activity context requires the new-task flag.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    MLog.d(TAG, "dispacherAction and context.startActivity(it)");
                }
            }
        }
    };


    /**
     * Publishes this instance's handler through the static reference so code elsewhere can post
     * message 17 to it.
     */
    public BroadcastReceiverCenterForThird() {
        handlerRef = new WeakReference<Handler>(messageHandler);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() may return null; isNonBlank rejects both null and whitespace-only actions
        // before any dispatch.
        String action = intent.getAction();
        MLog.d(TAG, "onReceive and action is:" + action);
        if (isNonBlank(action)) {
            // The bundle is null when the intent has no "bundle_key" extra. Branches that read
            // from it then throw, and the catch in dispatchAction logs the error without opening
            // anything.
            Bundle bundle = intent.getBundleExtra("bundle_key");
            dispatchAction(context, action, bundle);
        }
    }

    /**
     * Examples: null gives false, "  " gives false after trim(), and " a " gives true.
     */
    private boolean isNonBlank(String action) {
        return action != null && !"".equals(action.trim());
    }

    /**
     * Long.parseLong throws NumberFormatException for null too, so both null and "abc" map to -1.
     * The text "-1" also returns -1, so callers cannot tell it apart from a failed parse.
     */
    private long parseIdOrDefault(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * it stays null for branches that open nothing. Validation failures return early with a toast,
     * so the shared launch code at the end only sees a fully built intent.
     */
    private void dispatchAction(Context context, String action, Bundle bundle) {
        Intent it = null;
        try {
            MLog.d(TAG, "dispacherAction and action is:" + action);
            // The only branch that needs no extras, so it works even when the bundle is null.
            if (action.equals("com.tencent.qqmusicpad.forthird.activity.APP_LIST")) {
                it = new Intent(context, MyMusicListActivityNew.class);
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.THEME_PAGE")) {
                // Both URL and name must be non-blank; either one missing shows the theme toast
                // and ends the dispatch.
                String tParam = bundle.getString("theme_url");
                String tTitle = bundle.getString("theme_name");
                if (!isNonBlank(tParam) || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                // Reuse pattern shared by the online-page branches. If the current page state
                // already holds a request of the same type with the same id, the no-request
                // overload reopens the operation activity as it is. Otherwise a new request is
                // built. Example: current ThemeListRequest id "12", incoming theme_url "12"
                // reopens the current page, while "13" opens a new theme list.
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof ThemeListRequest) || !(tParam.equals(((ThemeListRequest) onlinePageState.getRequest()).getId()))) {
                    it = BaseActivity.getOperationSActivity(new ThemeListRequest(tParam, tTitle), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.RECOGNIZER")) {
                // nothing is opened for this action
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH")) {
                // Only the URL is required; title may be null and is passed on unchanged along
                // with direction 3.
                String url = bundle.getString("url");
                String title = bundle.getString("title");
                if (!isNonBlank(url)) {
                    ToastUtil.show(context, 500, R.string.third_url_null);
                    return;
                }
                it = new Intent(context, AdvancedWebViewActivity.class);
                Bundle bunle = new Bundle();
                bunle.putString("url", url);
                bunle.putString("title", title);
                bunle.putInt("direction", 3);
                it.putExtras(bunle);
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PLAYER")) {
                // Missing flag defaults to false, which selects the single-song path below.
                boolean isList = bundle.getBoolean("is_play_list", false);
                if (isList) {
                    boolean isFromSoSo = bundle.getBoolean("soso_share_bundle_key_flag", false);
                    if (isFromSoSo) {
                        // Stores the context for the handler so a later song-detail message has a
                        // context to toast or launch with.
                        this.context = context;
                        it = new Intent(context, PlayerActivityNew.class);
                        String idString = bundle.getString("soso_share_bundle_key_id_string");
                        int type = bundle.getInt("soso_share_bundle_key_type");
                        long uin = bundle.getLong("soso_share_bundle_key_uin");
                        // The play list is loaded from the share's id string, type and uin, and
                        // playback starts at index 0.
                        LoadListBySongKey loadListBySongKey = new LoadListBySongKey(idString, type, uin);
                        MusicPlayUtil.playMusicList(new MusicPlayList(15, -1, loadListBySongKey), 0 , 0);
                        it.putExtra("new_open", true);
                    } else {
                        // With no id array, it stays null, so nothing plays and no screen opens.
                        String[] songIdlist = bundle.getStringArray("play_songlist");
                        long position = bundle.getLong("list_pos", 0);
                        if (songIdlist != null) {
                            it = new Intent(context, PlayerActivityNew.class);
                            // list_pos is a long in the bundle but is narrowed to int both for the
                            // loader and as the start index; the default 0 starts from the first
                            // song.
                            LoadListByIds loadListByIds = new LoadListByIds(songIdlist, (int) position);
                            MusicPlayUtil.playMusicList(new MusicPlayList(15, -1, loadListByIds), (int) position, 0);
                            it.putExtra("new_open", true);
                        }
                    }
                } else {
                    // A missing or null song_info leaves it null, so nothing opens.
                    SongInfo songinfo = (SongInfo) bundle.getParcelable("song_info");
                    if (songinfo != null) {
                        it = new Intent(context, PlayerActivityNew.class);
                        // The caller's "from" value, -1 if absent, is forwarded to the player
                        // screen.
                        int from = bundle.getInt("from", -1);
                        it.putExtra("from", from);
                        MusicPlayList playList = new MusicPlayList(13, 0L);
                        playList.addSong(songinfo);
                        // Playback starts only while the player service is connected. Otherwise
                        // the player still opens with the song extra, but without "new_open".
                        if (PlayerServiceHelper.isServiceConnected()) {
                            MusicPlayerHelper.getInstance().play(playList, songinfo, 0);
                            it.putExtra("new_open", true);
                        }
                        it.putExtra(BroadcastActions.EXTRA_SONG_INFO, songinfo);
                    }
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PUSH_2")) {
                // Unlike PUSH, only the URL is forwarded; no title or direction extras are added.
                String url = bundle.getString("url");
                MLog.d(TAG, "dispacherAction and url is:" + url);
                if (!isNonBlank(url)) {
                    ToastUtil.show(context, 500, R.string.third_url_null);
                    return;
                }
                it = new Intent(context, AdvancedWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", url);
                it.putExtras(bundle2);
                MLog.d(TAG, "dispacherAction and it is:" + it.getClass());
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.HTML_PAGE")) {
                // Same URL check as PUSH_2, but the page opens in MiniPlayerWebViewActivity.
                String url = bundle.getString("url");
                MLog.d(TAG, "dispacherAction and url is:" + url);
                if (!isNonBlank(url)) {
                    ToastUtil.show(context, 500, R.string.third_url_null);
                    return;
                }
                it = new Intent(context, MiniPlayerWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", url);
                it.putExtras(bundle2);
                MLog.d(TAG, "dispacherAction and it is:" + it.getClass());
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.SINGER_PAGE")) {
                String tParam = bundle.getString("singer_id");
                String tTitle = bundle.getString("singer_name");
                // The singer id must parse as a long, so "abc", null and "-1" are all rejected;
                // the name must be non-blank.
                if (parseIdOrDefault(tParam) == -1 || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                // Reuse compares the raw singer_id text with the current request's id, not the
                // parsed number.
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof SingerListRequest) || !(tParam.equals(((SingerListRequest) onlinePageState.getRequest()).getId()))) {
                    it = BaseActivity.getOperationSActivity(new SingerListRequest(tParam, tTitle), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.ALBUM_PAGE")) {
                String tParam = bundle.getString("album_url");
                String tTitle = bundle.getString("album_name");
                // album_name must be non-blank, but the request built below takes its title from
                // the album string resource instead.
                if (!isNonBlank(tParam) || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof AlbumRequest) || !(tParam.equals(((AlbumRequest) onlinePageState.getRequest()).getId()))) {
                    it = BaseActivity.getOperationSActivity(new AlbumRequest(tParam, context.getResources().getString(R.string.viewpage_title_album)), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.THEME_DETAIL")) {
                String tParam = bundle.getString("theme_url");
                String tTitle = bundle.getString("theme_name");
                if (!isNonBlank(tParam) || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof ThemeDetailRequest) || !(tParam.equals(((ThemeDetailRequest) onlinePageState.getRequest()).getId()))) {
                    it = BaseActivity.getOperationSActivity(new ThemeDetailRequest(tParam, tTitle), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.RANK_PAGE")) {
                long tId = bundle.getLong("rank_id", -1);
                int tType = bundle.getInt("rank_type", -1);
                String tTitle = bundle.getString("rank_name");
                // rank_type defaults to -1 and is not checked, but it must still equal the current
                // request's rank type for the page to be reused.
                if (tId == -1 || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                // Reuse needs both type and id to match. Example: current rank type 1 id 5,
                // incoming type 1 id 6, so a new RankSceneOperation is built.
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof RankSceneOperation) || tType != ((RankSceneOperation) onlinePageState.getRequest()).getRankType() || tId != ((RankSceneOperation) onlinePageState.getRequest()).getId()) {
                    RankSceneOperation rankSceneOperation = new RankSceneOperation(ServerUrls.rankConfig.getServer(), tId, tType, tTitle);
                    it = BaseActivity.getOperationSActivity(rankSceneOperation, context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.RADIO_PAGE")) {
                // Only the id is read; the page title comes from the radio string resource.
                long radioId = bundle.getLong("radio_id", -1);
                if (radioId == -1) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof RadioRequest) || (radioId != ((RadioRequest) onlinePageState.getRequest()).getId())) {
                    RadioRequest radioRequest = new RadioRequest(ServerUrls.radioConfig.getServer(), radioId, context.getString(R.string.viewpage_title_radio));
                    it = BaseActivity.getOperationSActivity(radioRequest, context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.NEW_SONG_PAGE")) {
                String tTitle = bundle.getString("newsong_name");
                if (!isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                // No id is compared here, so any current NewSongListRequest is reopened whatever
                // title was sent.
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof NewSongListRequest)) {
                    it = BaseActivity.getOperationSActivity(new NewSongListRequest(context, tTitle), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.SINGLE_NEW_SONG")) {
                String tParam = bundle.getString("newsongsingle_id");
                String tTitle = bundle.getString("newsongsingle_name");
                // Both id and name must be non-blank.
                if (!isNonBlank(tParam) || !isNonBlank(tTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof NewSongSingleRequest) || !(tParam.equals(((NewSongSingleRequest) onlinePageState.getRequest()).getId()))) {
                    it = BaseActivity.getOperationSActivity(new NewSongSingleRequest(tParam, tTitle), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.BILL")) {
                FolderInfo fParam = (FolderInfo) bundle.getSerializable(BroadcastActions.EXTRA_FOLDER_INFO);
                // Validation uses getDisstId(), which must be positive; a missing folder info also
                // shows the bill toast.
                if (fParam == null || fParam.getDisstId() <= 0) {
                    ToastUtil.show(context, 500, R.string.third_bill_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                // Reuse is decided by comparing fParam.getId() with the current request's folder
                // id.
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof FolderDetailRequest) || fParam.getId() != ((FolderDetailRequest) onlinePageState.getRequest()).getFolderId()) {
                    it = BaseActivity.getOperationSActivity(new FolderDetailRequest(fParam, fParam.getName()), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.PROFILE")) {
                // A missing key reads as 0 and is rejected by the check below, like any negative
                // id.
                long qq = bundle.getLong("profile_user_id");
                if (qq <= 0) {
                    ToastUtil.show(context, 500, R.string.third_profile_qq_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof ProfileSceneOperation) || ((ProfileSceneOperation) onlinePageState.getRequest()).getUserId() != qq) {
                    it = BaseActivity.getOperationSActivity(new ProfileSceneOperation(qq), context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.MVPLAYER")) {
                // The whole incoming bundle is forwarded to the MV player without checks.
                it = new Intent(context, MVPlayerActivity.class);
                it.putExtras(bundle);
            } else if (action.equals("com.tencent.qqmusicpad.forthird.activity.MV_THEME")) {
                long mvThemeId = bundle.getLong("mv_theme_id", 0);
                int mvThemeType = bundle.getInt("mv_theme_type", 0);
                String mvThemeTitle = bundle.getString("mv_theme_title");
                // Missing values default to 0 and fail the positivity checks; the title must also
                // be non-blank.
                if (mvThemeId <= 0 || mvThemeType <= 0 || !isNonBlank(mvThemeTitle)) {
                    ToastUtil.show(context, 500, R.string.third_theme_null);
                    return;
                }
                OnlineManager manager = (OnlineManager) ManagerFactory.getInstance(22);
                OnlinePageState onlinePageState = manager.getPageState();
                // Any current MvThemeSceneOperation is reopened; id and type are not compared.
                if (onlinePageState == null || onlinePageState.getRequest() == null || !(onlinePageState.getRequest() instanceof MvThemeSceneOperation)) {
                    MvThemeSceneOperation sceneOperation = new MvThemeSceneOperation(ServerUrls.mvThemeConfig.getServer(), mvThemeId, mvThemeType, mvThemeTitle);
                    it = BaseActivity.getOperationSActivity(sceneOperation, context);
                } else {
                    it = BaseActivity.getOperationSActivity(context);
                }
            }
            // Single launch point for every branch. The new-task flag is required because the
            // receiver's context is not an Activity.
            if (it != null) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                MLog.d(TAG, "dispacherAction and context.startActivity(it)");
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            MLog.e(TAG, "Exception e is:" + e.toString());
        }
    }
}
