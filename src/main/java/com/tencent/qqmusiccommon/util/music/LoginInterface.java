package com.tencent.qqmusiccommon.util.music;

/**
 * Gets the login outcome; returning true tells the login dialog the result was handled.
 */
public interface LoginInterface {
    boolean onLoginResult(boolean isLoginSuccess);
}
