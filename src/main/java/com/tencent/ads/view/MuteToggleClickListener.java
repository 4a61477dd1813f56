/*
 * Toggles mute. It flips the volume icon's selected state, then sets the volume to 0 when it is
 * above 0, or restores mLastUnmuteVolume otherwise.
 */
package com.tencent.ads.view;

import android.view.View;

import com.tencent.ads.utility.SLog;

class MuteToggleClickListener implements View.OnClickListener {
  final AdView adView;

  MuteToggleClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    SLog.v(new StringBuilder().append("onClick : ").append(adView.mCurrentVolume).toString());
    adView.imgVolume.setSelected(!adView.imgVolume.isSelected());
    // A volume of 0 or below counts as muted, so the next click unmutes.
    if (adView.mCurrentVolume > 0) {
      adView.setAdVolume(0);
      return;
    }
    adView.setAdVolume(adView.mLastUnmuteVolume);
  }
}
