package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens a user's own song lists (the more screen's first tab), by the user's uin and whether the
 * user is the one signed in.
 */
public class MyMusicOperation extends PageRequest {

    public MyMusicOperation(String title, long uin, boolean mine) {
        super(title, args(uin, mine));
    }

    private static Bundle args(long uin, boolean mine) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putBoolean("mine", mine);
        return bundle;
    }
}
