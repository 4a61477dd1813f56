/*
 * Serves as the callback given to check2GState for a deferred recommend item tap. Confirming
 * replays the stored item through the view's recommend click listener.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.RecommendContentItem;

class DeferredRecommendClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final RecommendContentItem val$modle;

  DeferredRecommendClickCallback(FastClickHandler paramFastClickHandler, RecommendContentItem paramRecommendContentItem)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramRecommendContentItem;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.mClickRecommendModleListener.onClickRecommendModle(this.val$modle);
  }
}
