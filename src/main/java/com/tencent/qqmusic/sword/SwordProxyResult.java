package com.tencent.qqmusic.sword;

/**
 * What a hot-fix patch answers for a method: isSupported tells that the patch ran it, and
 * result is the value that the method then returns.
 */
public class SwordProxyResult {
    public boolean isSupported;
    public Object result;
}
