/*
 * Callback that is given the feed item removed by a delete operation.
 */
package com.tencent.qqmusicpad.business.musiccircle;

import com.tencent.qqmusicpad.ui.customview.musiccircle.FeedInfo;

public interface IMusicFeedOperationCallback {
    public void onFeedDeleted(FeedInfo feedInfo);
}
