/*
 * Contract for a collector that builds one TMEEmuaData record from an integer flag.
 */
package com.tencent.tme.security.finerprint;

public interface TMEEmuaBase {

       TMEEmuaData collectData(int flag);

}
