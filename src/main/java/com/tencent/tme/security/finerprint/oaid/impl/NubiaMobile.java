/*
 * Asks a vendor content provider for the identifier through ContentProviderClient.call with method
 * "getOAID" and reads the returned Bundle. The "id" string is used only when "code" is 0. A null
 * context returns an empty string here, not "SE".
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

public class NubiaMobile {

    private Context context;

    public NubiaMobile(Context context) {
        this.context = context;
    }

    public String getOaid() {
        if (context == null) {
            return "";
        }

        Uri uri = Uri.parse("content://cn.nubia.identity/identity");

        BaseBundle bundle = null;
        String oaid = "";
        try {
            int osVer = Build.VERSION.SDK_INT;
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            // A null client means no provider answers the URI, and oaid stays empty.
            if (client != null) {
                try {
                    bundle = client.call("getOAID", null, null);
                } finally {
                    if (osVer >= 24) {
                        client.release();
                    } else {
                        client.release();
                    }
                }
            }

            if (bundle == null) {
                return "";
            }

            // A missing "code" defaults to -1, so only an explicit 0 accepts the id; for example,
            // code 1 returns "".
            int code = bundle.getInt("code", -1);
            if (code == 0) {
                oaid = bundle.getString("id");
            }
        } catch (Throwable e) {

        }
        return oaid;
    }
}
