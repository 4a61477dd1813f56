package com.tencent.qqmusic.sword;

/**
 * The hot-fix hook that a method asks when its switch is set. No patch is loaded, so no
 * method is taken over: each answer says unsupported and the method's own body runs.
 */
public class SwordProxy {

    public static SwordProxyResult proxyOneArg(Object arg, Object target, int methodId) {
        return new SwordProxyResult();
    }

    public static SwordProxyResult proxyMoreArgs(Object[] args, Object target, int methodId) {
        return new SwordProxyResult();
    }
}
