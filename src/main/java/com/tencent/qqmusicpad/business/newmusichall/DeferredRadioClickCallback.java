/*
 * Serves as the callback given to check2GState for a deferred radio tap. Confirming replays the
 * stored item through the view's radio click listener.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;

class DeferredRadioClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final RadioItemModle val$modle;

  DeferredRadioClickCallback(FastClickHandler paramFastClickHandler, RadioItemModle paramRadioItemModle)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramRadioItemModle;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.mClickRadioModleListener.onClickRadioModle(this.val$modle);
  }
}
