/*
 * Holds a single user id in the argument Bundle, which getUserId reads back. No title is given:
 * the constructor passes null up to PageRequest.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a user's profile page, by the user's id. */
public class ProfileSceneOperation extends PageRequest {

    public ProfileSceneOperation(long userId) {
        super(null, args(userId));
    }

    /**
     * Bundle.getLong yields 0 if this key is ever missing.
     */
    private static Bundle args(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        return bundle;
    }

    public long getUserId() {
        return getArgs().getLong("userId");
    }
}
