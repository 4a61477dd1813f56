package com.tencent.qqmusicpad.business.online.follow;

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusicpad.business.online.FollowSingerOperationCallback;

import java.util.Collections;

import kotlin.Unit;

/**
 * Follows or unfollows the singer a page shows (container slot 21), through the open API's singer
 * follow request, and tells the page how it went.
 */
public class FollowSingerManager {

    /** The singer is the callback's current one, whose id is a decimal number. */
    public void setFollowSinger(final boolean follow, final FollowSingerOperationCallback callback) {
        int singerId = Integer.parseInt(callback.getCurrentSingerID());
        OpenApiSDK.getOpenApi().followSingers(follow, Collections.singletonList(singerId), response -> {
            callback.onFollowOperationResult(response.isSuccess(), follow);
            return Unit.INSTANCE;
        });
    }
}
