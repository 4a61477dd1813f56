package com.tencent.tme.security.finerprint;

/**
 * The identity of the app and user that every collection and token carries.
 */
public interface TMEBasicProvider {
    String getAppKey();

    String getQimei();

    String getUid();

    /**
     * Extra data sent along with a secret message; a provider without any returns "".
     */
    default String getExtra() {
        return "";
    }
}
