package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's shared object for a song (its page; musicDataUrl the audio). */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
