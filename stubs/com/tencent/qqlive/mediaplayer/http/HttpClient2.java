// Stand-in for the TVK video player SDK's HTTP client (http.HttpClient2), which its UI controller holds a field of and never calls.
package com.tencent.qqlive.mediaplayer.http;

public class HttpClient2 {
}
