/*
 * Serves as the callback given to check2GState for a deferred tap on a plain view. Confirming
 * fires the view's own click listener again through performClick.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

import com.tencent.qqmusicpad.Check2GCallback;

class DeferredViewClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final View val$v;

  DeferredViewClickCallback(FastClickHandler paramFastClickHandler, View paramView)
  {
    this.this$1 = paramFastClickHandler;
    this.val$v = paramView;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.val$v.performClick();
  }
}
