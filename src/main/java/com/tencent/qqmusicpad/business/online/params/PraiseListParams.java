package com.tencent.qqmusicpad.business.online.params;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the list of users who liked a music circle feed: how many liked it, the list's kind, the
 * feed's id, and its owner's id and type.
 */
public class PraiseListParams extends PageRequest {

    public PraiseListParams(String title, long praiseCount, int listType, String feedId, long ownerId, int ownerType) {
        super(title, args(praiseCount, listType, feedId, ownerId, ownerType));
    }

    private static Bundle args(long praiseCount, int listType, String feedId, long ownerId, int ownerType) {
        Bundle bundle = new Bundle();
        bundle.putLong("praiseCount", praiseCount);
        bundle.putInt("listType", listType);
        bundle.putString("feedId", feedId);
        bundle.putLong("ownerId", ownerId);
        bundle.putInt("ownerType", ownerType);
        return bundle;
    }
}
