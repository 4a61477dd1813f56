/*
 * Adds four identifier strings that fillProviderInfo copies into the record.
 */
package com.tencent.tme.security.finerprint;

public interface TMEEmuaProvider extends TMEBasicProvider {
    String getOpenUDID2();
    String getUDID();
    String getOpenUDID();
    String getOption();
}
