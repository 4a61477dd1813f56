/*
 * Serves as the callback given to check2GState for a deferred rank item tap. Confirming replays
 * the stored item through the view's rank click listener.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.PlayListItem;

class DeferredRankClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final PlayListItem val$modle;

  DeferredRankClickCallback(FastClickHandler paramFastClickHandler, PlayListItem paramPlayListItem)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramPlayListItem;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.mClickRankModleListener.onClickRankModle(this.val$modle);
  }
}
