/*
 * Callback receiving the RecommendContentItem clicked in a recommend module.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.RecommendContentItem;

public abstract interface IOnClickRecommendModleListener
{
  public abstract void onClickRecommendModle(RecommendContentItem item);
}
