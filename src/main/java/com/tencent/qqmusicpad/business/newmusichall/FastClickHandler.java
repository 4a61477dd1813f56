/*
 * Replays a tap that was held back because the network setting did not allow use. The click
 * handlers post a what-2 message that carries the tapped object, delayed 500 ms, and first remove
 * earlier what-2 messages so that a burst of taps collapses to one. This handler wraps the object
 * in the matching deferred callback and passes it to the view's check2GState. That callback's
 * onOkClick then re-runs the original action.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.business.musichall.model.AssortmentItem;
import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;
import com.tencent.qqmusicpad.business.musichall.model.PlayListItem;
import com.tencent.qqmusicpad.business.musichall.model.RecommendContentItem;
import com.tencent.qqmusicpad.business.musichall.model.RecommendMoreInfo;

class FastClickHandler extends Handler
{
  final MusicHallsView this$0;

  FastClickHandler(MusicHallsView paramMusicHallsView)
  {
    this.this$0 = paramMusicHallsView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 2:
      // Re-run the deferred click once the mobile network check has passed
      Check2GCallback callback = null;
      // A null obj, or an object that matches none of the types below, leaves callback null, and
      // check2GState is still called with null.
      if (paramMessage.obj != null)
      {
        // The instanceof tests are checked in order, and the first match picks the callback. A
        // View, such as the retry button posted by RetryClickListener, is replayed through
        // performClick.
        if (paramMessage.obj instanceof View)
        {
          View localView = (View)paramMessage.obj;
          callback = new DeferredViewClickCallback(this, localView);
        }
        else if (paramMessage.obj instanceof MusicHallItem)
        {
          MusicHallItem localMusicHallItem = (MusicHallItem)paramMessage.obj;
          callback = new DeferredMusicHallClickCallback(this, localMusicHallItem);
        }
        else if (paramMessage.obj instanceof RecommendContentItem)
        {
          RecommendContentItem localRecommendContentItem = (RecommendContentItem)paramMessage.obj;
          callback = new DeferredRecommendClickCallback(this, localRecommendContentItem);
        }
        else if (paramMessage.obj instanceof RecommendMoreInfo)
        {
          RecommendMoreInfo localRecommendMoreInfo = (RecommendMoreInfo)paramMessage.obj;
          callback = new DeferredRecommendMoreClickCallback(this, localRecommendMoreInfo);
        }
        else if (paramMessage.obj instanceof RadioItemModle)
        {
          RadioItemModle localRadioItemModle = (RadioItemModle)paramMessage.obj;
          callback = new DeferredRadioClickCallback(this, localRadioItemModle);
        }
        else if (paramMessage.obj instanceof PlayListItem)
        {
          PlayListItem localPlayListItem = (PlayListItem)paramMessage.obj;
          callback = new DeferredRankClickCallback(this, localPlayListItem);
        }
        else if (paramMessage.obj instanceof AssortmentItem)
        {
          AssortmentItem localAssortmentItem = (AssortmentItem)paramMessage.obj;
          callback = new DeferredAssortmentClickCallback(this, localAssortmentItem);
        }
      }
      this.this$0.check2GState(callback);
      break;
    // Messages with any other what value are ignored.
    default:
      break;
    }
  }
}
