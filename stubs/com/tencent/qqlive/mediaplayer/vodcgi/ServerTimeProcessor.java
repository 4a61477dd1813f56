// Stand-in for the TVK video player's server-time step of its CGI chain (vodcgi.ServerTimeProcessor): the server time last fetched, 0 when it must be fetched again.
package com.tencent.qqlive.mediaplayer.vodcgi;

public class ServerTimeProcessor {
    public static long mServerTime = 0;
}
