package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a user's friends (the people the user follows; the more screen's third tab), by the user's uin. */
public class MyFriendOperation extends PageRequest {

    public MyFriendOperation(String title, long uin) {
        super(title, args(uin));
    }

    private static Bundle args(long uin) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        return bundle;
    }
}
