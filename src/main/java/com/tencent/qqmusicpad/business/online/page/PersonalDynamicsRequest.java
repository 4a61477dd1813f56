package com.tencent.qqmusicpad.business.online.page;

import android.os.Bundle;

/** Opens a user's dynamics (what the user shared) by the user's uin. */
public class PersonalDynamicsRequest extends PageRequest {

    public PersonalDynamicsRequest(String title, long uin) {
        super(title, args(uin));
    }

    private static Bundle args(long uin) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        return bundle;
    }

    public long getUin() {
        return getArgs().getLong("uin");
    }
}
