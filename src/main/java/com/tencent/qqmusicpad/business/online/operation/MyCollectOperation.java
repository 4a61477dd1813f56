package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the song lists a user collected (the more screen's second tab), by the user's uin and
 * whether the user is the one signed in.
 */
public class MyCollectOperation extends PageRequest {

    public MyCollectOperation(String title, long uin, boolean mine) {
        super(title, args(uin, mine));
    }

    private static Bundle args(long uin, boolean mine) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putBoolean("mine", mine);
        return bundle;
    }
}
