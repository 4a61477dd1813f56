/*
 * Opens the list page for a tapped rank item. If the network setting does not allow use, the tap
 * is deferred to FastClickHandler. Otherwise it builds a RadioRequest from the server URL in
 * DebugServerConfig and the item's id, type and name, and launches the resulting intent from the
 * hosting BaseActivity.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Intent;
import android.os.Message;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.musichall.model.PlayListItem;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

class RankClickHandler
  implements IOnClickRankModleListener
{
  final MusicHallsView this$0;

  RankClickHandler(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void onClickRankModle(PlayListItem paramPlayListItem)
  {
    if (paramPlayListItem == null)
      return;
    if (!MusicHallPrefs.getInstance().canUseNetwork())
    {
      Message localMessage = new Message();
      localMessage.what = 2;
      localMessage.obj = paramPlayListItem;
      this.this$0.mFastClickHandler.removeMessages(2);
      this.this$0.mFastClickHandler.sendMessageDelayed(localMessage, 500L);
      return;
    }
    int type = paramPlayListItem.type;
    long id = paramPlayListItem.id;
    String name = paramPlayListItem.name;
    Intent localIntent = BaseActivity.getOperationSActivity(new RadioRequest(DebugServerConfig.getServerUrl(), id, type, name), this.this$0.mContext);
    // A null intent launches nothing, so the tap has no effect.
    if (localIntent != null)
      ((BaseActivity)this.this$0.mContext).gotoActivity(localIntent);
  }
}
