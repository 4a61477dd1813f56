package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;

import com.tencent.qqmusicpad.business.musichall.model.RadioItem;
import com.tencent.qqmusicpad.business.online.RadioListCallback;

import java.util.ArrayList;

/**
 * Receives the loaded song list for one radio and defers handling it by 300 ms on the current
 * thread's looper.
 */
class MusicHallsView$10$1
  implements RadioListCallback
{
  final MusicHallsView$10 this$1;
  final RadioItem val$radio;

  MusicHallsView$10$1(MusicHallsView$10 param10, RadioItem paramRadioItem)
  {
    this.this$1 = param10;
    this.val$radio = paramRadioItem;
  }

  @Override
  public void onLoadRadioListBack(ArrayList paramArrayList)
  {
    new Handler().postDelayed(new MusicHallsView$10$1$1(this, paramArrayList), 300L);
  }
}
