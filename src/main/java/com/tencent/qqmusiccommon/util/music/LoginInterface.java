package com.tencent.qqmusiccommon.util.music;

/**
 * The flag picks the stronger login check.
 */
public interface LoginInterface {
    boolean checkLogin(boolean isNeedStrong);
}
