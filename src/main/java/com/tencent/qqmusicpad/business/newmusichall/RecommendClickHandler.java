/*
 * Routes a tap on a recommend-module item to a page picked by the item's numeric type code. While
 * clicks are not allowed, the tap is parked on the view's fast-click handler instead of being
 * handled. Otherwise each known type builds its own request or explicit intent, and some types
 * also record a click statistic first. The view's context is cast to BaseActivity on several
 * paths, so it must be one.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.musichall.model.RecommendContentItem;
import com.tencent.qqmusicpad.business.online.request.LiveRadioRequest;
import com.tencent.qqmusicpad.business.online.request.HallDetailRequest;
import com.tencent.qqmusicpad.business.online.request.TitledPageRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RadioInfoRequest;
import com.tencent.qqmusicpad.common.radio.RadioInfo;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

import java.util.ArrayList;

/**
 * Handles clicks on items in the recommend modules. Each case builds an intent, and the one shared
 * call at the end opens it.
 */
class RecommendClickHandler implements IOnClickRecommendModleListener {
    /**
     * Hosting view that supplies the context, the fast-click handler and the gate; it is read on
     * every tap and never replaced.
     */
    final MusicHallsView musicHallsView;

    RecommendClickHandler(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void onClickRecommendModle(RecommendContentItem contentItem) {
        // A null item is ignored.
        if (contentItem != null) {
            if (!MusicHallPrefs.getInstance().isClickAllowed()) {
                // hand the click over to the fast-click handler and retry later
                Message message = new Message();
                // The what code is 2, the same one the radio and rank taps use on this handler, so
                // a parked recommend tap also removes a pending radio or rank tap.
                message.what = 2;
                // The item itself rides along in obj, so the later delivery carries the full item
                // and not just its id.
                message.obj = contentItem;
                // Same throttle as the banner: pending retries are dropped and the item is sent
                // again after 500 ms.
                this.musicHallsView.mFastClickHandler.removeMessages(2);
                this.musicHallsView.mFastClickHandler.sendMessageDelayed(message, 500);
            } else {
                // Stays null for unknown types or when a request gives no intent, and then nothing
                // opens.
                Intent intent = null;
                // Type codes not listed here fall to default and open nothing.
                switch (contentItem.type) {
                    case 2001:
                        // No field of the item is read here; the page title comes from a string
                        // resource.
                        intent = BaseActivity.getOperationSActivity(new TitledPageRequest(this.musicHallsView.mContext, this.musicHallsView.mContext.getString(2131494127)), this.musicHallsView.mContext);
                        break;
                    case 2009:
                        // Hall detail pages use their own server plus the item's id, type and
                        // title.
                        HallDetailRequest hallDetailRequest = new HallDetailRequest(DebugServerConfig.getHallDetailServer(), contentItem.id, contentItem.type, contentItem.title);
                        // Unlike the other request cases, this goes through the activity's
                        // instance method, so the context cast happens here as well as at the end.
                        intent = ((BaseActivity) this.musicHallsView.mContext).getOperationActivity(hallDetailRequest);
                        new ClickStatistics(2039);
                        // The parent app extra is added only when the activity returns an intent.
                        if (intent != null) {
                            intent.putExtra("parentApp", 45);
                        }
                        break;
                    case 10005:
                        // The statistic carries the item's reportInfo with 0 as the third value;
                        // the radio-style cases below pass 20 and empty strings instead.
                        new ClickStatistics(contentItem.type, contentItem.id, 0, contentItem.reportInfo, "");
                        // The id is narrowed to int here, while case 10010 passes it unchanged.
                        intent = BaseActivity.getOperationSActivity(new RadioRequest(DebugServerConfig.getRadioServer(), (int) contentItem.id, contentItem.type, contentItem.listTitle), this.musicHallsView.mContext);
                        break;
                    case 10010:
                        // The literal 10010 always equals contentItem.type on this branch.
                        intent = BaseActivity.getOperationSActivity(new RadioRequest(DebugServerConfig.getRadioServer(), contentItem.id, 10010, contentItem.title), this.musicHallsView.mContext);
                        break;
                    case 10011:
                        new ClickStatistics(contentItem.type, contentItem.id, 20, "", "");
                        // Live radio uses its own server; as in case 10005, the id is narrowed to
                        // int.
                        intent = BaseActivity.getOperationSActivity(new LiveRadioRequest(DebugServerConfig.getLiveRadioServer(), (int) contentItem.id, 10011, contentItem.title), this.musicHallsView.mContext);
                        break;
                    case 10012:
                        // A one-element MV list built from the item's mvData, so the player holds
                        // only this MV.
                        ArrayList Mvlist = new ArrayList();
                        Mvlist.add(new MvInfo(contentItem.mvData));
                        // The folder info pairs the item's title with its mvFolderId.
                        MvFolderInfo mvFolderInfo = new MvFolderInfo(contentItem.title, contentItem.mvFolderId);
                        Bundle mvBundle = new Bundle();
                        mvBundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", Mvlist);
                        mvBundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", mvFolderInfo);
                        // Position 0 points at the single MV in the list.
                        mvBundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", 0);
                        intent = new Intent();
                        // Always true, because the intent was just created.
                        if (intent != null) {
                            // An explicit target class, so no request object is involved for MVs.
                            intent.setClass(this.musicHallsView.mContext, MVPlayerActivity.class);
                            intent.putExtras(mvBundle);
                        }

                        break;
                    case 10014:
                        new ClickStatistics(contentItem.type, contentItem.id, 20, "", "");
                        // The item's id is used as the radio id, with no narrowing to int.
                        long radioId = contentItem.id;
                        RadioInfo radioInfo = new RadioInfo();
                        radioInfo.setRadioId(radioId);
                        // Radio type is fixed at 2, as in the banner path; here the description
                        // and cover are also set.
                        radioInfo.setRadioType(2);
                        radioInfo.setRadioName(contentItem.title);
                        radioInfo.setRadioDescription(contentItem.description);
                        radioInfo.setRadioCover(contentItem.cover);
                        // The request gets the id a second time, read back through the RadioInfo
                        // getter.
                        intent = BaseActivity.getOperationSActivity(new RadioInfoRequest(radioInfo, radioInfo.getRadioId()), this.musicHallsView.mContext);
                        break;
                    case 10016:
                        intent = new Intent();
                        intent.setClass(this.musicHallsView.mContext, MiniPlayerWebViewActivity.class);
                        Bundle urlBundle = new Bundle();
                        // The web page address is taken from jumpUrl under the key "url".
                        urlBundle.putString("url", contentItem.jumpUrl);
                        intent.putExtras(urlBundle);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    ((BaseActivity) this.musicHallsView.mContext).gotoActivity(intent);
                }
            }
        }
    }
}
