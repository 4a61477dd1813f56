package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the user's rank page, by the user's uin. */
public class RankRequest extends PageRequest {

    public RankRequest(String title, long uin) {
        super(title, args(uin));
    }

    private static Bundle args(long uin) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        return bundle;
    }
}
