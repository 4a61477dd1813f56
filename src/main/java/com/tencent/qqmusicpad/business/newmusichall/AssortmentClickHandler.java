/*
 * Handles a tap on a category item. If the network setting does not allow use, the tap is deferred
 * to the view's FastClickHandler. Otherwise it builds a DiskRequest from the item's category type,
 * id and name, and opens the operation activity for it.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Intent;
import android.os.Message;

import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.musichall.model.AssortmentItem;
import com.tencent.qqmusicpad.business.online.request.DiskRequest;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

class AssortmentClickHandler
  implements IOnClickAssortmentModleListener
{
  final MusicHallsView this$0;

  AssortmentClickHandler(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void onClickAssortmentModle(AssortmentItem paramAssortmentItem)
  {
    if (paramAssortmentItem == null)
      return;
    // The deferred message carries what 2 and the item. Removing pending what-2 messages first
    // keeps only the latest tap, and after 500 ms FastClickHandler runs the network check before
    // replaying it.
    if (!MusicHallPrefs.getInstance().canUseNetwork())
    {
      Message localMessage = new Message();
      localMessage.what = 2;
      localMessage.obj = paramAssortmentItem;
      this.this$0.mFastClickHandler.removeMessages(2);
      this.this$0.mFastClickHandler.sendMessageDelayed(localMessage, 500L);
      return;
    }
    // The context is cast to BaseActivity for the launch, so the view must be hosted by one.
    Intent localIntent = BaseActivity.getOperationSActivity(new DiskRequest(paramAssortmentItem.categoryType, paramAssortmentItem.categoryId, paramAssortmentItem.name, 500), this.this$0.mContext);
    ((BaseActivity)this.this$0.mContext).gotoActivity(localIntent);
  }
}
