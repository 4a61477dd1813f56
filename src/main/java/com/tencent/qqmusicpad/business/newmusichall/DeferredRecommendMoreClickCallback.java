/*
 * Serves as the callback given to check2GState for a deferred recommend "more" tap. Confirming
 * replays the stored info through the view's recommend-more listener.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.RecommendMoreInfo;

class DeferredRecommendMoreClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final RecommendMoreInfo val$modle;

  DeferredRecommendMoreClickCallback(FastClickHandler paramFastClickHandler, RecommendMoreInfo paramRecommendMoreInfo)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramRecommendMoreInfo;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.mClickRecommendMoreListener.onClickRecommendMore(this.val$modle);
  }
}
