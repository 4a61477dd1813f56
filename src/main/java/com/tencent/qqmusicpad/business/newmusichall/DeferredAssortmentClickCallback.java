/*
 * Serves as the callback given to check2GState for a deferred category tap. Confirming replays the
 * stored item through the view's assortment click listener.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.AssortmentItem;

class DeferredAssortmentClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final AssortmentItem val$modle;

  DeferredAssortmentClickCallback(FastClickHandler paramFastClickHandler, AssortmentItem paramAssortmentItem)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramAssortmentItem;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.mClickAssortmentModleListener.onClickAssortmentModle(this.val$modle);
  }
}
