/*
 * Callback receiving the PlayListItem clicked in a rank module.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.PlayListItem;

public abstract interface IOnClickRankModleListener
{
  public abstract void onClickRankModle(PlayListItem item);
}
