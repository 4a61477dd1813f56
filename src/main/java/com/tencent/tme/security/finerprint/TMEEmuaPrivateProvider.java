package com.tencent.tme.security.finerprint;

/**
 * Device identifiers that the app reads itself and hands to the collection, instead of the
 * collection reading them. A value the app does not have is "".
 */
public interface TMEEmuaPrivateProvider extends TMEEmuaProvider {
    String getImei();

    String getImsi();

    String getMacAddress();

    String getAndroidId();

    String getMeid();

    String getOaid();

    String getModel();

    String getNetworkOperator();

    String getSsid();

    String getBssid();

    String getCpu();

    String getCpuList();

    String getProduct();

    String getHardware();

    String getBluetoothAddress();

    String getLocalIp();
}
