/*
 * Receives the songs loaded for a tapped radio and runs RadioSongsLoadedTask with them 300 ms
 * later, on the looper of the thread that delivered the callback.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;

import com.tencent.qqmusicpad.business.musichall.model.RadioItem;
import com.tencent.qqmusicpad.business.online.RadioListCallback;

import java.util.ArrayList;

class RadioSongsLoadedCallback
  implements RadioListCallback
{
  final RadioClickHandler this$1;
  final RadioItem val$radio;

  RadioSongsLoadedCallback(RadioClickHandler paramRadioClickHandler, RadioItem paramRadioItem)
  {
    this.this$1 = paramRadioClickHandler;
    this.val$radio = paramRadioItem;
  }

  @Override
  public void onLoadRadioListBack(ArrayList paramArrayList)
  {
    // new Handler() binds to the calling thread's looper, so this thread must have a looper.
    new Handler().postDelayed(new RadioSongsLoadedTask(this, paramArrayList), 300L);
  }
}
