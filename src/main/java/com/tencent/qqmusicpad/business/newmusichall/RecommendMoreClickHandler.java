/*
 * Opens the page behind a recommend "more" entry. A null info does nothing; while MusicHallPrefs
 * is not ready, the info is queued to MusicHallsView's mFastClickHandler as message 2 after 500
 * ms. Otherwise a click statistic is created and jumpType chooses which request, or web page
 * intent, to build. The resulting intent is started through the hosting BaseActivity; jump types
 * not listed leave the intent null and nothing opens.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.musichall.model.RecommendMoreInfo;
import com.tencent.qqmusicpad.business.online.request.DiskRequest;
import com.tencent.qqmusicpad.business.online.request.HallDetailRequest;
import com.tencent.qqmusicpad.business.online.request.OperationPageParams;
import com.tencent.qqmusicpad.business.online.request.PlaylistRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.ToplistRequest;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

class RecommendMoreClickHandler implements IOnClickRecommendMoreListener {
    final MusicHallsView this$0;

    RecommendMoreClickHandler(MusicHallsView musicHallsView) {
        this.this$0 = musicHallsView;
    }

    @Override // com.tencent.qqmusicpad.business.newmusichall.IOnClickRecommendMoreListener
    public void onClickRecommendMore(RecommendMoreInfo recommendMoreInfo) {
        Intent intent = null;
        if (recommendMoreInfo != null) {
            if (!MusicHallPrefs.getInstance().isReady()) {
                // Hand the click to the fast-click handler after a short delay
                Message message = new Message();
                message.what = 2;
                message.obj = recommendMoreInfo;
                // Removing any pending message 2 first means repeated early clicks leave only the
                // latest info queued.
                this.this$0.mFastClickHandler.removeMessages(2);
                this.this$0.mFastClickHandler.sendMessageDelayed(message, 500L);
                return;
            }
            // The instance is not kept; only constructing it matters here.
            new ClickStatistics(recommendMoreInfo.jumpType, recommendMoreInfo.id, 20, recommendMoreInfo.statisticsInfo, "");
            switch (recommendMoreInfo.jumpType) {
                case 2009:
                    // This cast assumes mContext is a BaseActivity. Any other context
                    // throws ClassCastException here and again at gotoActivity.
                    Intent operationActivity = ((BaseActivity) this.this$0.mContext).getOperationActivity(new HallDetailRequest(DebugServerConfig.getHallDetailServer(), recommendMoreInfo.id, recommendMoreInfo.jumpType, recommendMoreInfo.title));
                    // getOperationActivity may return null; the parentApp extra is set only on a
                    // real intent, and a null intent opens nothing below.
                    if (operationActivity != null) {
                        operationActivity.putExtra("parentApp", 45);
                    }
                    intent = operationActivity;
                    break;
                case 10005:
                    // The int casts narrow id and subId to the int parameters these request
                    // constructors take.
                    intent = BaseActivity.getOperationSActivity(new RadioRequest(DebugServerConfig.getRadioRequestUrl(), (int) recommendMoreInfo.id, recommendMoreInfo.jumpType, recommendMoreInfo.title), this.this$0.mContext);
                    break;
                case 10013:
                    // The playlist request takes the id as a string and subId as an int.
                    intent = BaseActivity.getOperationSActivity(new PlaylistRequest(String.valueOf(recommendMoreInfo.id), recommendMoreInfo.title, (int) recommendMoreInfo.subId), this.this$0.mContext);
                    break;
                case 10016:
                    Intent intent2 = new Intent();
                    // Web entries need no request object: the entry's url is passed under the
                    // "url" extra.
                    intent2.setClass(this.this$0.mContext, MiniPlayerWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", recommendMoreInfo.url);
                    intent2.putExtras(bundle);
                    intent = intent2;
                    break;
                case 10019:
                    intent = BaseActivity.getOperationSActivity(new ToplistRequest(recommendMoreInfo.id), this.this$0.mContext);
                    break;
                case 10020:
                    intent = BaseActivity.getOperationSActivity(new DiskRequest((int) recommendMoreInfo.id, (int) recommendMoreInfo.subId, recommendMoreInfo.title, 20), this.this$0.mContext);
                    break;
                case 10021:
                    // The title joins title and subTitle with a middle dot, so "Pop" and "New"
                    // give "Pop·New"; subId is passed before id here, the reverse of the
                    // DiskRequest call above.
                    OperationPageParams operationPageParams = new OperationPageParams(recommendMoreInfo.title + "·" + recommendMoreInfo.subTitle, (int) recommendMoreInfo.subId, (int) recommendMoreInfo.id, 20);
                    intent = BaseActivity.getOperationSActivity(operationPageParams, this.this$0.mContext);
                    break;
            }
            if (intent != null) {
                ((BaseActivity) this.this$0.mContext).gotoActivity(intent);
            }
        }
    }
}
