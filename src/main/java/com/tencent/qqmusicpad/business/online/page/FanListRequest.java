package com.tencent.qqmusicpad.business.online.page;

import android.os.Bundle;

/** Opens a user's fan list: whether the user is the one signed in. */
public class FanListRequest extends PageRequest {

    public FanListRequest(String title, boolean mine) {
        super(title, args(mine));
    }

    private static Bundle args(boolean mine) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mine", mine);
        return bundle;
    }

    public boolean isMine() {
        return getArgs().getBoolean("mine");
    }
}
