/*
 * Turns a tap on the music hall's focus banner into a jump to the page that the banner's current
 * item points at. It reads the item from the view's focus scroller and logs click statistics. Then
 * it either hands the tap to the view's fast-click handler or, when MusicHallPrefs allows clicks,
 * picks a destination by the item's type code. Most types build a request object and let
 * BaseActivity turn it into an Intent, while a few fill a local Intent directly. Every jump goes
 * through the hosting BaseActivity's gotoActivity.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.musichall.MusicHallFocus;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.online.request.HallDetailRequest;
import com.tencent.qqmusicpad.business.online.request.LiveRadioRequest;
import com.tencent.qqmusicpad.business.online.request.RadioInfoRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.ToplistRequest;
import com.tencent.qqmusicpad.business.online.request.TopicRequest;
import com.tencent.qqmusicpad.business.online.request.WebPageRequest;
import com.tencent.qqmusicpad.common.radio.RadioInfo;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

import java.util.ArrayList;

class FocusClickListener implements View.OnClickListener {
    final MusicHallsView musicHallsView;

    FocusClickListener(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    /**
     * Works on whichever item the focus scroller reports at the moment of the tap, not on the view
     * that was tapped; the view is only passed on when the click is deferred.
     */
    public void onClick(View view) {
        // Any Throwable thrown while handling the click is caught and printed below, so a failed
        // jump leaves the user where they were with no error shown.
        try {
            // The object is built only for its constructor's effect and is never kept; this
            // general click is counted before any check, so even taps that are dropped or deferred
            // are counted.
            new ClickStatistics(2010);
            MusicHallFocus focusItem = this.musicHallsView.mMusicHallFocusViewWithScroll.getCurrentFocusItem();
            // With no current item, for example before focus data has loaded, the tap is dropped
            // after the statistics call and nothing else happens.
            if (focusItem == null) {
                return;
            }

            if (!MusicHallPrefs.getInstance().isClickAllowed()) {
                // hand the click over to the fast-click handler and retry later
                Message message = new Message();
                message.what = 2;
                message.obj = view;
                // Any retry that is already queued is removed first, so a burst of taps leaves at
                // most one deferred click, fired 500 ms after the last tap.
                this.musicHallsView.mFastClickHandler.removeMessages(2);
                this.musicHallsView.mFastClickHandler.sendMessageDelayed(message, 500);
            } else {
                // This Intent is sent only by types 3001, 3002 and 10012; the other cases ask
                // BaseActivity for their own Intent, so the saveUIID extra does not reach them.
                Intent intent = new Intent();

                intent.putExtra("saveUIID", 1001);
                // Per-item statistics use the item's type, id and report info, and they are logged
                // before the switch, so they are recorded even for type codes the switch ignores.
                new ClickStatistics(focusItem.getType(), focusItem.getId(), 1, focusItem.getReportInfo());
                // The player service is told of the event only while it is connected; a
                // RemoteException is printed and the jump still goes ahead.
                if (PlayerService.isConnected())
                    try {
                        PlayerService.service.notifyEvent(41);
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                // The flag is set before the type is checked, so it becomes true even for unknown
                // types, which open nothing.
                musicHallsView.isClickBanner = true;
                switch (focusItem.getType()) {
                    case 2009:
                        // Hall detail requests go to the debug-configurable hall detail server and
                        // use the item's id and title; the resulting Intent gets a parentApp extra
                        // and is skipped if BaseActivity returns null.
                        HallDetailRequest hallDetailRequest = new HallDetailRequest(
                                DebugServerConfig.getHallDetailServer(), focusItem.getId(), 2009,
                                focusItem.getTitle());
                        // The context is cast to BaseActivity here and in every case
                        // below, so this listener works only inside that activity; a different
                        // context throws ClassCastException, which the outer catch prints.
                        Intent hallDetailIntent = ((BaseActivity) musicHallsView.mContext)
                                .getOperationActivity(hallDetailRequest);
                        new ClickStatistics(2039);
                        if (hallDetailIntent != null) {
                            hallDetailIntent.putExtra("parentApp", 45);
                            ((BaseActivity) musicHallsView.mContext).gotoActivity(hallDetailIntent);
                        }
                        break;
                    case 3001:
                        // Opens the item's jump URL inside the app's mini-player web view, passed
                        // under the "url" key.
                        intent.setClass(musicHallsView.mContext, MiniPlayerWebViewActivity.class);
                        Bundle urlBundle = new Bundle();
                        urlBundle.putString("url", focusItem.getJumpUrl());
                        intent.putExtras(urlBundle);
                        ((BaseActivity) musicHallsView.mContext).gotoActivity(intent);
                        break;
                    case 3002:
                        // No target class is set here, so the view action on the parsed jump URL
                        // is left to whatever activity resolves that URI.
                        Uri uri = Uri.parse(focusItem.getJumpUrl());
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        ((BaseActivity) musicHallsView.mContext).gotoActivity(intent);
                        break;
                    case 10002:
                        // The page title comes from a string resource, not from the item, and the
                        // jump is skipped when no Intent comes back.
                        Intent intentWeb = BaseActivity.getOperationSActivity(
                                new WebPageRequest(
                                        focusItem.getJumpUrl(),
                                        musicHallsView.mContext.getResources().getString(
                                                2131493711)),
                                musicHallsView.mContext);
                        if (intentWeb != null)
                            ((BaseActivity) musicHallsView.mContext).gotoActivity(intentWeb);
                        break;
                    case 10004:
                        // Topic requests use the topic server and the item id, with a resource
                        // title; a null Intent means no jump.
                        Intent intentEgg = BaseActivity.getOperationSActivity(
                                new TopicRequest(
                                        DebugServerConfig.getTopicServer(),
                                        focusItem
                                                .getId(),
                                        musicHallsView.mContext.getResources().getString(
                                                2131493716)),
                                musicHallsView.mContext);
                        if (intentEgg != null)
                            ((BaseActivity) musicHallsView.mContext).gotoActivity(intentEgg);
                        break;
                    case 10005:
                        // The type passed here is the item's own type, which is always 10005 in
                        // this case, and the title comes from a resource rather than the item.
                        Intent radioIntentNew = BaseActivity.getOperationSActivity(new RadioRequest(
                                        DebugServerConfig.getRadioServer(), focusItem.getId(),
                                        focusItem.getType(),
                                        musicHallsView.mContext.getResources().getString(2131493714)),
                                musicHallsView.mContext);
                        if (radioIntentNew != null) ((BaseActivity) musicHallsView.mContext).gotoActivity(radioIntentNew);
                        break;
                    case 10010:
                        // Unlike 10005, this radio request uses the literal type 10010 and the
                        // item's own title as the page title.
                        Intent radioIntent = BaseActivity.getOperationSActivity(new RadioRequest(
                                        DebugServerConfig.getRadioServer(), focusItem.getId(), 10010, focusItem.getTitle()),
                                musicHallsView.mContext);
                        if (radioIntent != null) ((BaseActivity) musicHallsView.mContext).gotoActivity(radioIntent);
                        break;
                    case 10011:
                        // Live radio takes its id as an int, so the item's long id is narrowed
                        // before the request is built.
                        Intent LiveRadioIntent = BaseActivity.getOperationSActivity(new LiveRadioRequest(
                                        DebugServerConfig.getLiveRadioServer(), (int) focusItem.getId(), 10011,
                                        focusItem.getTitle()),
                                musicHallsView.mContext);
                        if (LiveRadioIntent != null) ((BaseActivity) musicHallsView.mContext).gotoActivity(LiveRadioIntent);
                        break;
                    case 10012:
                        // Plays one MV: the list holds only the item's MV, the folder info comes
                        // from the same item, and the play position is 0, its only entry.
                        ArrayList mvList = new ArrayList();
                        {
                            MvInfo mv = new MvInfo(
                                    focusItem.getMvId(),
                                    focusItem.getMvFolderId(),
                                    focusItem.getMvName());

                            mvList.add(mv);
                            MvFolderInfo mvFolderInfo = new MvFolderInfo(
                                    focusItem.getFolderName(), focusItem
                                    .getMvFolderId());
                            Bundle bundle = new Bundle();

                            bundle.putParcelableArrayList(
                                    "com.tencent.qqmusicpad.MV_PLAY_LIST", mvList);
                            bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO",
                                    mvFolderInfo);
                            bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);

                            intent.setClass(musicHallsView.mContext,
                                    MVPlayerActivity.class);
                            intent.putExtras(bundle);
                            ((BaseActivity) musicHallsView.mContext).gotoActivity(intent);
                        }
                        break;
                    case 10014:
                        long radioId2 = focusItem.getId();
                        // The RadioInfo carries the item's id and title with a fixed radio type of
                        // 2; the request receives both the object and its id.
                        RadioInfo radioInfo = new RadioInfo();
                        radioInfo.setRadioId(radioId2);
                        radioInfo.setRadioType(2);
                        radioInfo.setRadioName(focusItem.getTitle());
                        Intent op = BaseActivity.getOperationSActivity(new RadioInfoRequest(radioInfo, radioInfo
                                .getRadioId()), musicHallsView.mContext);
                        if (op != null) {
                            ((BaseActivity) musicHallsView.mContext).gotoActivity(op);
                        }
                        break;
                    case 10019:

                        // Toplist requests need only the item id; as in the other request cases, a
                        // null Intent leaves the user where they are.
                        Intent toplistIntentNew = BaseActivity.getOperationSActivity(new ToplistRequest(
                                        focusItem.getId()),
                                musicHallsView.mContext);
                        if (toplistIntentNew != null) ((BaseActivity) musicHallsView.mContext).gotoActivity(toplistIntentNew);
                        break;
                    // Unknown type codes open nothing, but the statistics, the service event and
                    // isClickBanner have already been applied above.
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
