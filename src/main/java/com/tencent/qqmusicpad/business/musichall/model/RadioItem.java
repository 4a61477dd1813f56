package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A radio station of the music hall's radio list, kept by the list's radio rows.
 */
public class RadioItem {
    public long id;
    public long radioId;
    public String name;
    public String picUrl;
    public long listenerCount;
}
