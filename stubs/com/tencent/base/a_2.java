// Stand-in for the WNS SDK's global init (its obfuscated name): sets up the SDK's Global for the application.
package com.tencent.base;

import android.app.Application;

import com.tencent.wns.client.inte.WnsService;

public class a_2 {

    public static void a(Application application, WnsService.a listener) {
        Global.init(application);
    }
}
