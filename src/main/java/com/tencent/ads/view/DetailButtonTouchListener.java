/*
 * Gives the detail button a pressed look by changing the paint color of its background shape and
 * its text color on touch down, and restores both on up or cancel.
 */
package com.tencent.ads.view;

import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;

class DetailButtonTouchListener implements View.OnTouchListener {
  final AdView adView;
  private final ShapeDrawable sd;

  DetailButtonTouchListener(AdView paramAdView, ShapeDrawable paramShapeDrawable) {
    this.adView = paramAdView;
    this.sd = paramShapeDrawable;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    // Actions 0, 1 and 3 are MotionEvent's DOWN, UP and CANCEL. Each case returns false, so the
    // touch still reaches the button's click handling.
    switch (paramMotionEvent.getAction()) {
    default:
      return false;
    case 0:
      this.sd.getPaint().setColor(-857382144);
      adView.detailButton.invalidate();
      adView.detailButton.setTextColor(-2130706433);
      return false;
    case 1:
    case 3:
      this.sd.getPaint().setColor(-855674880);
      adView.detailButton.invalidate();
      adView.detailButton.setTextColor(-1);
      return false;
    }
  }
}
