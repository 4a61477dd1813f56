/*
 * Names of the placeholders that buildUrl fills into a URL template, where each appears wrapped as
 * {$name}, for example {$songmid}.
 */
package com.tencent.qqmusic.streaming;

class Keys {
    static final String APPCODE = "code";
    static final String APPNAME = "appname";
    static final String FROMTAG = "fromtag";
    static final String ID = "songid";
    static final String MID = "songmid";
    static final String NETTYPE = "nettype";
    static final String OS = "os";
    static final String TYPE = "songtype";
    static final String UIN = "uin";

    Keys() {
    }
}
