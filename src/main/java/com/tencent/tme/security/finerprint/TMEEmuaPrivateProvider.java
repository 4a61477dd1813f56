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

    // Further device and app values the upload reports; a provider that does not hand them over
    // gives "".

    default String getSerial() {
        return "";
    }

    default String getBuildModel() {
        return "";
    }

    default String getBrand() {
        return "";
    }

    default String getOsVersion() {
        return "";
    }

    default String getSdkVersion() {
        return "";
    }

    default String getPackageName() {
        return "";
    }

    default String getAppVersion() {
        return "";
    }

    default String getRegion() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getProductName() {
        return "";
    }

    default String getManufacturer() {
        return "";
    }

    default String getKernelVersion() {
        return "";
    }

    default String getBootId() {
        return "";
    }

    default String getCpuInfo() {
        return "";
    }

    default String getNetworkType() {
        return "";
    }

    default String getEmuaRaw() {
        return "";
    }

    default String getCarrier() {
        return "";
    }

    default String getDeviceId() {
        return "";
    }
}
