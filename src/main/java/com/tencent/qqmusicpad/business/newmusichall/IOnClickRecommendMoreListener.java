package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.online.data.RecommendMoreInfo;

/**
 * Receives the more-info object behind a recommend "more" click.
 */
public abstract interface IOnClickRecommendMoreListener
{
  public abstract void onClickRecommendMore(RecommendMoreInfo info);
}
