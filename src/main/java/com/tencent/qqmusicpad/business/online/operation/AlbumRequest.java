package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the page of the user's collected albums, by the user's uin; own says the user is the one signed in. */
public class AlbumRequest extends PageRequest {

    public AlbumRequest(String title, long uin, boolean own) {
        super(title, args(uin, own));
    }

    private static Bundle args(long uin, boolean own) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        bundle.putBoolean("own", own);
        return bundle;
    }
}
