/*
 * Adds a delay flag, a trace id and the secret key passed to appInfo.
 */
package com.tencent.tme.security.finerprint;

public interface TMEEmuaSecProvider extends TMEEmuaPrivateProvider {
    // 延迟采集接口
    boolean isDelay();
    String getTraceid();

    String getSecretKey();
}
