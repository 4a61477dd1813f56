/*
 * Feeds CGI request errors into the inherited statistics builder. reportStatistics passes each
 * key/value pair straight to addValue. onRequestError calls endBuild for any non-empty URL except
 * the statistics CGI.
 */
package com.tencent.qqmusicpad.network;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.network.listener.NetworkListener;
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;

import log.Logger;

public class NetworkCGIStatisics extends StaticsXmlBuilder implements NetworkListener{

    @Override
    public void onRequestError(int i, String s) {
        // A null or empty URL returns before anything is logged or the build is ended.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // the statistics CGI itself is not reported
        if (s.contains("fcgi-bin/imusic_tj")) {
            return;
        }
        Logger.debug("NetworkCGIStatisics","requestid = "+i+" , "+"s = "+s);
        endBuild();
    }
    @Override
    public void reportStatistics(String s, String s1) {
        addValue(s, s1);
    }

    public NetworkCGIStatisics(int rid) {
        super(rid);
    }
}
