/*
 * Turns a WNS push JSON string into reloads of the signed-in user's data. parse forwards to
 * handleMessage. When the text contains "msgs", handleMessage decodes it as a
 * SocketFolderActionJson and runs handleActionItem on each item in order; any other payload is
 * decoded as a folder-check message. handleActionItem branches on the item's msgId and calls the
 * matching manager or view model to reload favourites, folders, albums, purchases, subscriptions,
 * user info, red dots, free-mode info or young-mode state, or to upload logs. Exceptions from
 * parsing and handling are caught and logged rather than passed to the caller.
 */
package com.tencent.qqmusiccar.business.push;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.JsonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.youngmode.YoungModeAbility;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.reddot.RedDotApi;
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager;
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager;
import com.tencent.qqmusiccar.business.userdata.MyFavManager;
import com.tencent.qqmusiccar.business.userdata.MyFolderManager;
import com.tencent.qqmusiccar.business.userdata.MySonglistManager;
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager;
import com.tencent.qqmusiccar.business.userdata.SongDataCopyright;
import com.tencent.qqmusiccar.network.response.model.SocketFolderActionItemJson;
import com.tencent.qqmusiccar.network.response.model.SocketFolderActionJson;
import com.tencent.qqmusiccar.network.response.model.SocketFolderActionMsgJson;
import com.tencent.qqmusiccar.network.response.model.SocketFolderCheckCmdJson;
import com.tencent.qqmusiccar.network.response.model.SocketFolderCheckJson;
import com.tencent.qqmusiccar.network.response.model.SocketFolderCheckMsgJson;
import com.tencent.qqmusiccar.v2.business.push.PushInterface;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel;
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel;
import com.tencent.qqmusiccommon.storage.MainUtil4File;
import com.tencent.qqmusiccommon.util.GsonHelper;

import java.util.ArrayList;

public class WnsPushCommonParser implements IWnsPushParser<String>, PushInterface {
    private String userId;

    public WnsPushCommonParser() {
        this.userId = UserHelper.getUin();
    }

    /**
     * Runs on whatever thread calls parse; in WnsPushReceiver that is a PriorityThreadPool job.
     */
    private void handleMessage(String msgs) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[779] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(msgs, this, 39840).isSupported) {
            return;
        }
        try {
            // A plain substring test picks the branch: any payload containing the text "msgs"
            // anywhere is read as an action list.
            if (msgs.contains("msgs")) {
                SocketFolderActionJson socketFolderActionJson = JsonUtil.fromJsonBytes(SocketFolderActionJson.class, msgs.getBytes());
                socketFolderActionJson.getRet();
                UserHelper.getUin();
                ArrayList<SocketFolderActionItemJson> arrayList = socketFolderActionJson.getMsgs();
                if (arrayList != null && arrayList.size() > 0) {
                    // Items are handled in list order; an exception in one item skips all
                    // remaining items, is logged here, and the method returns.
                    try {
                        for (SocketFolderActionItemJson actionItem : arrayList) {
                            handleActionItem(actionItem);
                        }
                        return;
                    } catch (Exception e) {
                        MLog.e("WnsPushCommonParser", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            // Payloads without "msgs" text are decoded as a check message, and its inner msgs and
            // cmdResps strings are each decoded in turn.
            SocketFolderCheckJson socketFolderCheckJson = JsonUtil.fromJsonBytes(SocketFolderCheckJson.class, msgs.getBytes());
            socketFolderCheckJson.getRet();
            String msgs2 = socketFolderCheckJson.getMsgs();
            if (!TextUtils.isEmpty(msgs2)) {
                SocketFolderCheckMsgJson socketFolderCheckMsgJson = JsonUtil.fromJsonBytes(SocketFolderCheckMsgJson.class, msgs2.getBytes());
                SocketFolderCheckCmdJson socketFolderCheckCmdJson = JsonUtil.fromJsonBytes(SocketFolderCheckCmdJson.class, socketFolderCheckJson.getCmdResps().getBytes());
            }
        } catch (Exception e2) {
            MLog.e("WnsPushCommonParser", e2);
        }
    }

    private void handleActionItem(SocketFolderActionItemJson actionItem) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[780] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(actionItem, this, 39841).isSupported) {
            return;
        }
        // Every item is logged before dispatch, so msgIds with no branch below leave only this
        // line behind.
        MLog.i("WnsPushCommonParser", "long connect " + actionItem.getMsgs() + " " + actionItem.getType() + " " + actionItem.getSeqId() + " " + actionItem.getMsgId());
        int msgId = actionItem.getMsgId();
        if (msgId == 40001) {
            MLog.d("WnsPushCommonParser", "uploadLog");
            MainUtil4File.uploadLogs(new ArrayList<>(), null);
        } else if (msgId == 10001) {
            try {
                SocketFolderActionMsgJson socketFolderActionMsgJson = JsonUtil.fromJsonBytes(SocketFolderActionMsgJson.class, actionItem.getMsgs().getBytes());
                // A dirid of 201 takes the same path as msgId 10005: favourite songs are reloaded
                // from the server instead of a folder.
                if (socketFolderActionMsgJson.getDirid() == 201) {
                    MyFavManager.getInstance().loadFavSongsFromServer();
                    return;
                }
                // Builds a FolderInfo from the pushed dirid, disstid and name, owned by the
                // current user, to compare with the folder MySonglistManager is holding.
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.setId(socketFolderActionMsgJson.getDirid());
                folderInfo.setDissId(socketFolderActionMsgJson.getDisstid());
                folderInfo.setDissName(socketFolderActionMsgJson.getDirname());
                folderInfo.setOwnerKey(UserHelper.getUin());
                folderInfo.setFolderType(1);
                FolderInfo songListFolderInfo = MySonglistManager.getInstance().getFolderInfoRef().get();
                // If the held folder equals the pushed one, the current song list is reloaded; if
                // not, or if no folder is held, the pushed folder's song list is requested.
                if (songListFolderInfo == null || !songListFolderInfo.equals(folderInfo)) {
                    MySonglistManager.getInstance().requestFolderSongList(folderInfo);
                } else {
                    MySonglistManager.getInstance().requestSongList();
                }
            } catch (Exception e3) {
                MLog.e("WnsPushCommonParser", e3);
            }
        } else if (msgId >= 10002 && msgId <= 10004) {
            MyFolderManager.getInstance().loadSelfFoldersFromServer();
        } else if (msgId == 10006 || msgId == 10009 || msgId == 10402) {
            MyFolderManager.getInstance().loadFavFoldersFromServer();
        } else if (msgId == 10007 || msgId == 10008 || msgId == 10403) {
            MyAlbumManager.getInstance().requestFavFoldersFromServer();
        } else if (msgId == 10005) {
            MyFavManager.getInstance().loadFavSongsFromServer();
        } else if (msgId == 10014) {
            try {
                // The "oper" field of the item's msgs JSON picks the sync call, and unlisted
                // values do nothing. Example: oper 12 matches the 11–13 group, so
                // PodcastSyncManager.requestFavList runs; oper 5 runs
                // LongRadioSyncManager.requestSubscribeList.
                int i = GsonHelper.getInt(GsonHelper.parseJsonObject(actionItem.getMsgs()), "oper");
                if (i == 4 || i == 5 || i == 6) {
                    LongRadioSyncManager.INSTANCE.requestSubscribeList();
                } else if (i == 16 || i == 14 || i == 15) {
                    PodcastSyncManager.INSTANCE.requestSubscribeList();
                } else if (i == 11 || i == 12 || i == 13) {
                    PodcastSyncManager.INSTANCE.requestFavList();
                } else if (i == 1 || i == 2) {
                    LongRadioSyncManager.INSTANCE.requestFavList();
                }
            } catch (Exception e) {
                MLog.e("WnsPushCommonParser", e);
            }
        } else if (msgId == 70001) {
            MLog.i("WnsPushCommonParser", "MSG_ID_USER_INFO_REFRESH");
            UserHelper.refreshUserInfo();
        } else if (msgId == 70002) {
            MLog.i("WnsPushCommonParser", "MSG_ID_PURCHASE_ALBUM " + actionItem.getMsgs());
            MyAlbumManager.getInstance().requestPurchaseFoldersFromServer();
        } else if (msgId == 70003) {
            MLog.i("WnsPushCommonParser", "MSG_ID_PURCHASE_SONG " + actionItem.getMsgs());
            MyAlbumManager.getInstance().requestPurchaseFoldersFromServer();
        } else if (msgId == 40006) {
            String msgs2 = actionItem.getMsgs();
            MLog.i("WnsPushCommonParser", "get SongDataCopyright: " + msgs2);
            SongDataCopyright.INSTANCE.handleFolderAction(msgs2);
        } else if (msgId == 10011 || msgId == 10012 || msgId == 10013) {
            MineUserDataViewModel.getInstance().fetchFavMVList();
        } else if (msgId == 40013 || msgId == 20100) {
            RedDotApi.getInstance().handlePush(actionItem.getMsgs());
        } else if (msgId == 70011) {
            String msgs3 = actionItem.getMsgs();
            // The raw msgs string is passed unparsed to the application-scoped FreeModeViewModel.
            new ViewModelProvider(MusicApplication.getInstance(), FreeModeViewModel.Companion.provideFactory()).get(FreeModeViewModel.class).refreshFreeModeInfoEnforce(msgs3);
        } else if (msgId == 40016) {
            // safeParseJsonObject may give null; a push that is not an object, or that lacks
            // "timestamp", is ignored. A payload with a timestamp passes that number, read as a
            // long, to resetYoungModeByPush.
            JsonObject safeParseJsonObject = GsonHelper.safeParseJsonObject(actionItem.getMsgs());
            if (safeParseJsonObject != null && safeParseJsonObject.has("timestamp")) {
                YoungModeAbility.INSTANCE.getManager().resetYoungModeByPush(safeParseJsonObject.get("timestamp").getAsLong());
            }
        }
    }

    @Override // com.tencent.qqmusiccar.business.push.IWnsPushParser
    public void parse(String msgs) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[779] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(msgs, this, 39839).isSupported) {
            return;
        }
        // Parsing is synchronous: the reloads triggered by the push are started before parse
        // returns.
        handleMessage(msgs);
    }
}
