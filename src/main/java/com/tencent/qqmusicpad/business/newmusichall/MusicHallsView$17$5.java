package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;

/**
 * After the mobile network check is accepted, passes the stored radio item back to the radio click
 * listener.
 */
class MusicHallsView$17$5
  implements Check2GCallback
{
  final MusicHallsView$17 this$1;
  final RadioItemModle val$modle;

  MusicHallsView$17$5(MusicHallsView$17 param17, RadioItemModle paramRadioItemModle)
  {
    this.this$1 = param17;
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
