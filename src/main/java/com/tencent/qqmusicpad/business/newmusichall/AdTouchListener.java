/*
 * Records where and when a touch on the ad view begins and ends, writing coordinates and event
 * times into shared fields of the owning MusicHallsView. On release it reports the whole gesture
 * as an ad click to the ad load manager, but only while an ad is current.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener
  implements View.OnTouchListener
{
  final MusicHallsView this$0;

  AdTouchListener(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Every branch returns true, so the listener consumes the gesture; a view listener that does
    // not consume ACTION_DOWN would not be sent the matching ACTION_UP.
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; other actions such as moves are consumed
    // without recording anything.
    case 0:
      this.this$0.mStartX = (int)paramMotionEvent.getX();
      this.this$0.mStartY = (int)paramMotionEvent.getY();
      this.this$0.mStartTime = (int)paramMotionEvent.getEventTime();
      return true;
    case 1:
      this.this$0.mEndX = (int)paramMotionEvent.getX();
      this.this$0.mEndY = (int)paramMotionEvent.getY();
      this.this$0.mEndTime = (int)paramMotionEvent.getEventTime();
      if (this.this$0.mAdLoadManager.getCurrentAd() != null)
        this.this$0.mAdLoadManager.reportAdClick(this.this$0.mStartX, this.this$0.mStartY, this.this$0.mStartTime, this.this$0.mEndX, this.this$0.mEndY, this.this$0.mEndTime);
      return true;
    default:
      return true;
    }
  }
}
