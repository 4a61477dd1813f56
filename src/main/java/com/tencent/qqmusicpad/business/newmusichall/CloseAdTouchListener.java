/*
 * Tracks a touch on the ad close button and reports it on release as an ad close to the ad load
 * manager, but only while an ad is current. It writes start and end points and times into the same
 * MusicHallsView fields that the ad click listener uses.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.view.MotionEvent;
import android.view.View;

class CloseAdTouchListener
  implements View.OnTouchListener
{
  final MusicHallsView this$0;

  CloseAdTouchListener(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0:
      // Adding mColseAdBtnLeft turns the button-local X into the coordinate frame of the ad area;
      // for example, a touch at x 12 on a button whose left edge is 300 is stored as 312. Y is
      // stored without an offset.
      this.this$0.mStartX = ((int)paramMotionEvent.getX() + this.this$0.mColseAdBtnLeft);
      this.this$0.mStartY = (int)paramMotionEvent.getY();
      this.this$0.mStartTime = (int)paramMotionEvent.getEventTime();
      return true;
    case 1:
      this.this$0.mEndX = ((int)paramMotionEvent.getX() + this.this$0.mColseAdBtnLeft);
      this.this$0.mEndY = (int)paramMotionEvent.getY();
      this.this$0.mEndTime = (int)paramMotionEvent.getEventTime();
      if (this.this$0.mAdLoadManager.getCurrentAd() != null)
        this.this$0.mAdLoadManager.reportAdClose(this.this$0.mStartX, this.this$0.mStartY, this.this$0.mStartTime, this.this$0.mEndX, this.this$0.mEndY, this.this$0.mEndTime);
      return true;
    default:
      return true;
    }
  }
}
