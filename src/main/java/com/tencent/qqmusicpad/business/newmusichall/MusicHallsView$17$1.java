package com.tencent.qqmusicpad.business.newmusichall;

import android.view.View;

import com.tencent.qqmusicpad.Check2GCallback;

/**
 * After the mobile network check is accepted, replays the deferred click on the stored view.
 */
class MusicHallsView$17$1
  implements Check2GCallback
{
  final MusicHallsView$17 this$1;
  final View val$v;

  MusicHallsView$17$1(MusicHallsView$17 param17, View paramView)
  {
    this.this$1 = param17;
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
