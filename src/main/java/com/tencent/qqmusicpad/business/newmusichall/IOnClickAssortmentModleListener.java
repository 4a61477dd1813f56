/*
 * Callback receiving the AssortmentItem clicked in an assortment module.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.AssortmentItem;

public abstract interface IOnClickAssortmentModleListener
{
  public abstract void onClickAssortmentModle(AssortmentItem item);
}
