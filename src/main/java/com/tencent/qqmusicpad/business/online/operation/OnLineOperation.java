package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens an operation page of the online pages, by its id, from the operation address. */
public class OnLineOperation extends PageRequest {

    public OnLineOperation(String url, long id, String title) {
        super(title, args(url, id));
    }

    private static Bundle args(String url, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("id", id);
        return bundle;
    }
}
