package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's shared object for a web page. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
