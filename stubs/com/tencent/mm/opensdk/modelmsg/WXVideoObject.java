package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's shared object for a video. */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
