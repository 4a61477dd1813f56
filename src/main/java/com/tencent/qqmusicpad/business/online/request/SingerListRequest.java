/*
 * Passes the singer's name as the page title and keeps the singer's mid and a VIP flag string in
 * the argument Bundle. getId returns the mid.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens a singer's song list page, by the singer's mid, titled with the singer's name. */
public class SingerListRequest extends PageRequest {

    /**
     * Without a flag the VIP value defaults to the string "0".
     */
    public SingerListRequest(String singerMid, String singerName) {
        this(singerMid, singerName, "0");
    }

    public SingerListRequest(String singerMid, String singerName, String vipFlag) {
        super(singerName, args(singerMid, vipFlag));
    }

    private static Bundle args(String singerMid, String vipFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("singerMid", singerMid);
        bundle.putString("vipFlag", vipFlag);
        return bundle;
    }

    /**
     * Returns the singer's mid, stored under "singerMid"; the VIP flag has no getter here.
     */
    public String getId() {
        return getArgs().getString("singerMid");
    }
}
