/*
 * Callback receiving the RecommendMoreInfo when the recommend section's more entry is clicked.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.RecommendMoreInfo;

public abstract interface IOnClickRecommendMoreListener
{
  public abstract void onClickRecommendMore(RecommendMoreInfo info);
}
