/*
 * Serves as the callback given to check2GState for a deferred music hall tap. Confirming calls the
 * view's onClickMusicHall directly, not a listener field.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;

class DeferredMusicHallClickCallback
  implements Check2GCallback
{
  final FastClickHandler this$1;
  final MusicHallItem val$modle;

  DeferredMusicHallClickCallback(FastClickHandler paramFastClickHandler, MusicHallItem paramMusicHallItem)
  {
    this.this$1 = paramFastClickHandler;
    this.val$modle = paramMusicHallItem;
  }

  @Override
  public void onCancelClick()
  {
  }

  @Override
  public void onOkClick()
  {
    this.this$1.this$0.onClickMusicHall(this.val$modle);
  }
}
