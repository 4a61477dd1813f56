/*
 * Builds one record of app, device, network, telephony and sensor data, filling a different set of
 * fields for each numeric strategy. collectData stamps the strategy and start time, creates the
 * helper objects through initModules, sets a secret key on the app-info helper for strategies 1
 * and 4, then runs one fill method. Provider values are copied according to which provider
 * interfaces the passed object implements, tested with instanceof. The helper fields are assigned
 * inside collectData, so the fill methods are valid only after initModules has returned true, and
 * the finally block calls releaseHardware on every exit path.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;

import com.tencent.tme.security.log.TMESecLog;

public class TMEEmuaHandle implements TMEEmuaBase {

    private Context context;
    /**
     * Caller-supplied source of identifiers. Its runtime type decides which provider values each
     * fill method copies: TMEEmuaProvider, TMEEmuaSecProvider, or only the basic methods.
     */
    private TMEBasicProvider provider;
    /**
     * The helpers below stay null until initModules runs and are reassigned on each collectData
     * call.
     */
    private TMEAppInfo appInfo;
    private TMEDeviceSupport deviceSupport;
    private TMETelephony telephony;
    private TMEnvInfo envInfo;
    private TMEHardware hardware;

    /**
     * Stores only the context and provider. No helper is built and no listener is started until
     * collectData runs.
     */
    public TMEEmuaHandle(Context context, TMEBasicProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * Strategy 2 path. It copies provider values only and probes nothing on the device. An object
     * implementing both interfaces gets both groups of values. An object implementing neither
     * leaves the record holding just the strategy and start time.
     */
    private void fillProviderInfo(TMEEmuaData emuaData) {
        if (provider instanceof TMEEmuaProvider) {
            emuaData.appkey = provider.getAppKey();
            emuaData.Qimei = provider.getQimei();
            emuaData.uid = provider.getUid();
            emuaData.OpenUDID2 = ((TMEEmuaProvider) provider).getOpenUDID2();
            emuaData.UDID = ((TMEEmuaProvider) provider).getUDID();
            emuaData.OpenUDID = ((TMEEmuaProvider) provider).getOpenUDID();
            emuaData.Option = ((TMEEmuaProvider) provider).getOption();
        }
        if (provider instanceof TMEEmuaSecProvider) {
            emuaData.Traceid = ((TMEEmuaSecProvider) provider).getTraceid();
            // The boolean delay flag is stored as the string "1" or "0", the same encoding used in
            // fillFullInfo.
            emuaData.isDelay = ((TMEEmuaSecProvider) provider).isDelay() ? "1" : "0";
            emuaData.Imei = ((TMEEmuaSecProvider) provider).getImei();
            emuaData.Imsi = ((TMEEmuaSecProvider) provider).getImsi();
            emuaData.mac_address = ((TMEEmuaSecProvider) provider).getMacAddress();
            emuaData.AndroidId = ((TMEEmuaSecProvider) provider).getAndroidId();
            emuaData.Meid = ((TMEEmuaSecProvider) provider).getMeid();
            emuaData.oaid = ((TMEEmuaSecProvider) provider).getOaid();
            emuaData.model = ((TMEEmuaSecProvider) provider).getModel();
            emuaData.NetworkOperator = ((TMEEmuaSecProvider) provider).getNetworkOperator();
        }
    }

    /**
     * Strategy 1 path. It reads every field group from appInfo, deviceSupport, envInfo, telephony
     * and hardware, then copies provider identifiers. The assignments run in order, so an
     * exception from any helper skips every later field. The catch in collectData then returns
     * whatever was set before the throw.
     */
    private void fillFullInfo(TMEEmuaData emuaData) {
        emuaData.package_name = appInfo.getPackageName(context);
        emuaData.app_version = appInfo.getAppVersion(context);
        emuaData.app_signature = appInfo.getAppSignature(context);
        emuaData.sdk_version = appInfo.getSdkVersion();
        emuaData.app_install_time = appInfo.getAppInstallTime(context);
        emuaData.app_running_list = appInfo.getAppRunningList(context);
        emuaData.app_number = appInfo.getAppNumber(context);
        emuaData.detect_point = appInfo.getDetectPoint();

        // deviceSupport and hardware each report a battery temperature and voltage. They go into
        // separate fields here (temperature/voltage and battery_temperature/battery_voltage).
        emuaData.usb_debug = deviceSupport.isAdbEnabled();
        emuaData.nfc = deviceSupport.hasNfc();
        emuaData.gps = deviceSupport.hasGps();
        emuaData.usb = deviceSupport.hasUsbAccessory();
        emuaData.telephony = deviceSupport.hasTelephony();
        emuaData.bluetooth = deviceSupport.hasBluetooth();
        emuaData.bluetooth_ex = deviceSupport.hasBluetoothLe();
        emuaData.wifi = deviceSupport.hasWifi();
        emuaData.temperature = deviceSupport.getBatteryTemperature();
        emuaData.voltage = deviceSupport.getBatteryVoltage();
        emuaData.isModifyBuild = deviceSupport.getBuildPropModifiedTime();
        emuaData.isVPN = deviceSupport.isVpnActive();
        emuaData.system_volume = deviceSupport.getVolumePercent();
        emuaData.total_system_size = deviceSupport.getDataTotalSize();
        emuaData.total_memory = deviceSupport.getTotalMemory();
        emuaData.available_sd_size = deviceSupport.getExternalAvailableSize();
        emuaData.total_sd_size = deviceSupport.getExternalTotalSize();
        emuaData.available_system_size = deviceSupport.getDataAvailableSize();
        emuaData.brightness = deviceSupport.getScreenBrightness();
        emuaData.language = deviceSupport.getLanguage();
        emuaData.region = deviceSupport.getCountry();
        emuaData.time_zone = deviceSupport.getTimeZone();
        emuaData.account = deviceSupport.getAccounts2();
        emuaData.kernel_version = deviceSupport.getOsVersion();
        emuaData.cpufreq = deviceSupport.getCpuMaxFreq();
        emuaData.resolution = deviceSupport.getScreenResolution();
        emuaData.Dpi = deviceSupport.getScreenDensity();
        emuaData.UserAgent = deviceSupport.getHttpAgent();
        emuaData.CpuInfo = deviceSupport.getCpuInfo();
        emuaData.isQemu = deviceSupport.hasQemuFiles();
        emuaData.isPipeExist = deviceSupport.hasQemuPipe();
        emuaData.permission_list = deviceSupport.getPermissionsStatus();
        emuaData.misc = deviceSupport.getMiscInfo();
        emuaData.UUID = appInfo.getUUID();

        // When the provider implements TMEEmuaSecProvider, the SSID and BSSID come from it,
        // because getCurrentWifi formats what it is given rather than reading Wi-Fi itself. With
        // the empty defaults and the permissions granted, the result is "(||SE)".
        if (provider instanceof TMEEmuaSecProvider) {
            String ssid = ((TMEEmuaSecProvider) provider).getSsid();
            String bssid = ((TMEEmuaSecProvider) provider).getBssid();
            emuaData.current_wifi = envInfo.getCurrentWifi(ssid, bssid);
        } else {
            // 取默认BSSID，SSID
            emuaData.current_wifi = envInfo.getCurrentWifi("", "");
        }
        // In TMEnvInfo, getLocation and getCellInfo always return "SE". The wallpaper field is an
        // encoded JPEG string or "".
        emuaData.Location = envInfo.getLocation();
        emuaData.CellInfo = envInfo.getCellInfo();
        emuaData.Wapppaper = envInfo.getWallpaper();
        emuaData.Accessibility_enable = envInfo.getAccessibilityEnable();
        emuaData.AccessibilityPkg = envInfo.getAccessibilityPkg();

        // In TMETelephony, getSimSerialNumber, getPhoneNumber and getSerial return "SE"
        // unconditionally, so those three fields are always "SE".
        emuaData.SimSerialNumber = telephony.getSimSerialNumber();
        emuaData.VoiceMailNumber = telephony.getVoiceMailNumber();
        emuaData.PhoneNumber = telephony.getPhoneNumber();
        emuaData.TelState = telephony.getCallState();
        emuaData.SimState = telephony.getSimState();
        emuaData.NetworkType = telephony.getNetworkType();
        emuaData.Roam = telephony.isRoaming();
        emuaData.Serial = telephony.getSerial();

        emuaData.battery_level = hardware.getBatteryLevel();
        emuaData.battery_scale = hardware.getBatteryScale();
        emuaData.battery_plugged = hardware.getBatteryPlugged();
        emuaData.battery_status = hardware.getBatteryStatus();
        emuaData.battery_technology = hardware.getBatteryTechnology();
        emuaData.battery_temperature = hardware.getBatteryTemperature();
        emuaData.battery_voltage = hardware.getBatteryVoltage();
        emuaData.accelerometer_info = hardware.getAccelerometerInfo();
        emuaData.gravity_info = hardware.getGravityInfo();
        emuaData.light_sensor_info = hardware.getLightSensorInfo();
        emuaData.camera_number = hardware.getCameraNumber();
        emuaData.camera_info = hardware.getCameraInfo();

        // Provider identifiers are written after the device fields, and only for a
        // TMEEmuaSecProvider. A provider that implements only TMEEmuaProvider therefore gets no
        // OpenUDID, UDID or Option under this strategy. Calls such as getOpenUDID2 and getCpu
        // compile against TMEEmuaSecProvider, so it declares or inherits them.
        if (provider instanceof TMEEmuaSecProvider) {
            emuaData.appkey = provider.getAppKey();
            emuaData.Qimei = provider.getQimei();
            emuaData.uid = provider.getUid();

            emuaData.OpenUDID2 = ((TMEEmuaSecProvider) provider).getOpenUDID2();
            emuaData.UDID = ((TMEEmuaSecProvider) provider).getUDID();
            emuaData.OpenUDID = ((TMEEmuaSecProvider) provider).getOpenUDID();
            emuaData.Option = ((TMEEmuaSecProvider) provider).getOption();
            emuaData.Traceid = ((TMEEmuaSecProvider) provider).getTraceid();

            emuaData.isDelay = ((TMEEmuaSecProvider) provider).isDelay() ? "1" : "0";
            emuaData.Imei = ((TMEEmuaSecProvider) provider).getImei();
            emuaData.Imsi = ((TMEEmuaSecProvider) provider).getImsi();
            emuaData.mac_address = ((TMEEmuaSecProvider) provider).getMacAddress();
            emuaData.AndroidId = ((TMEEmuaSecProvider) provider).getAndroidId();
            emuaData.Meid = ((TMEEmuaSecProvider) provider).getMeid();
            emuaData.oaid = ((TMEEmuaSecProvider) provider).getOaid();
            emuaData.model = ((TMEEmuaSecProvider) provider).getModel();
            emuaData.NetworkOperator = ((TMEEmuaSecProvider) provider).getNetworkOperator();

            emuaData.cpu = ((TMEEmuaSecProvider) provider).getCpu();
            emuaData.cpulist = ((TMEEmuaSecProvider) provider).getCpuList();
            emuaData.product = ((TMEEmuaSecProvider) provider).getProduct();
            emuaData.hardware = ((TMEEmuaSecProvider) provider).getHardware();
            emuaData.bluetooth_address = ((TMEEmuaSecProvider) provider).getBluetoothAddress();

            emuaData.LocalIp = ((TMEEmuaSecProvider) provider).getLocalIp();
        }
    }

    /**
     * Strategy 3 path. For a TMEEmuaSecProvider it records only the app key, version, signature,
     * MAC, Android ID, uid and Qimei. For any other provider the record keeps only the strategy
     * and start time. applySecretKey is not called first, unlike strategies 1 and 4.
     */
    private void fillSecInfo(TMEEmuaData emuaData) {
        if (provider instanceof TMEEmuaSecProvider) {
            emuaData.appkey = provider.getAppKey();
            emuaData.app_version = appInfo.getAppVersion(context);
            emuaData.app_signature = appInfo.getAppSignature(context);
            emuaData.mac_address = ((TMEEmuaSecProvider) provider).getMacAddress();
            emuaData.AndroidId = ((TMEEmuaSecProvider) provider).getAndroidId();
            emuaData.uid = provider.getUid();
            emuaData.Qimei = provider.getQimei();
        }
    }

    /**
     * Strategy 4 path: a reduced set of app, storage, emulator-file, accessibility, SIM, sensor
     * and battery fields. The provider's key, uid and Qimei are read without a type check, so only
     * TMEBasicProvider is needed. A null provider throws NullPointerException on the first line,
     * which collectData catches.
     */
    private void fillBasicInfo(TMEEmuaData emuaData) {
        emuaData.appkey = provider.getAppKey();
        emuaData.app_version = appInfo.getAppVersion(context);
        emuaData.package_name = appInfo.getPackageName(context);
        emuaData.sdk_version = appInfo.getSdkVersion();
        emuaData.app_signature = appInfo.getAppSignature(context);

        emuaData.usb_debug = deviceSupport.isAdbEnabled();
        emuaData.isVPN = deviceSupport.isVpnActive();
        emuaData.available_sd_size = deviceSupport.getExternalAvailableSize();
        emuaData.total_sd_size = deviceSupport.getExternalTotalSize();
        emuaData.available_system_size = deviceSupport.getDataAvailableSize();
        emuaData.kernel_version = deviceSupport.getOsVersion();
        emuaData.resolution = deviceSupport.getScreenResolution();
        emuaData.isQemu = deviceSupport.hasQemuFiles();
        emuaData.isPipeExist = deviceSupport.hasQemuPipe();
        emuaData.permission_list = deviceSupport.getPermissionsStatus();
        emuaData.UUID = appInfo.getUUID();
        emuaData.Accessibility_enable = envInfo.getAccessibilityEnable();
        emuaData.AccessibilityPkg = envInfo.getAccessibilityPkg();
        emuaData.SimState = telephony.getSimState();
        emuaData.accelerometer_info = hardware.getAccelerometerInfo();
        emuaData.gravity_info = hardware.getGravityInfo();
        emuaData.light_sensor_info = hardware.getLightSensorInfo();
        emuaData.battery_level = hardware.getBatteryLevel();
        emuaData.battery_scale = hardware.getBatteryScale();
        emuaData.battery_status = hardware.getBatteryStatus();
        emuaData.battery_plugged = hardware.getBatteryPlugged();
        emuaData.battery_temperature = hardware.getBatteryTemperature();
        emuaData.battery_voltage = hardware.getBatteryVoltage();
        emuaData.battery_technology = hardware.getBatteryTechnology();
        emuaData.detect_point = appInfo.getDetectPoint();
        emuaData.uid = provider.getUid();
        emuaData.Qimei = provider.getQimei();
    }

    /**
     * Unregisters the battery listener that initHardware registered. It returns early when
     * hardware was never created.
     */
    private void releaseHardware() {
        if (hardware == null) {
            return;
        }

        hardware.stopBatteryListener();
    }

    /**
     * Returns false only for a null context, and collectData then returns the bare record.
     * Hardware is started before the other helpers are built. TMETelephony.getInstance returns one
     * process-wide object, while deviceSupport and envInfo are created new on each call.
     */
    private boolean initModules() {
        if (context == null) {
            return false;
        }
        initHardware();
        appInfo = TMEAppInfo.getInstance(context);
        deviceSupport = new TMEDeviceSupport(context);
        telephony = TMETelephony.getInstance(context);
        envInfo = new TMEnvInfo(context);
        return true;
    }

    /**
     * Passes the provider's secret key to appInfo, or an empty string when the provider is not a
     * TMEEmuaSecProvider. It runs after initModules because appInfo is assigned there.
     */
    private void applySecretKey() {
        String secerectKey = "";
        if (provider instanceof TMEEmuaSecProvider) {
            secerectKey = ((TMEEmuaSecProvider) provider).getSecretKey();
        }
        appInfo.setSecretKey(secerectKey);
    }

    @Override
    public TMEEmuaData collectData(int strategy) {
        // The record is created before initialization, so a null context or an exception still
        // returns it with the strategy and start time set.
        TMEEmuaData emuaData = new TMEEmuaData();
        emuaData.a = strategy;
        // The start time is epoch milliseconds written as a decimal string.
        emuaData.startTime = String.valueOf(System.currentTimeMillis());

        try {
            boolean initResult = initModules();
            if (!initResult) {
                return emuaData;
            }

            // 根据不同策略进行采集
            switch (strategy) {
                // The four handled strategies are 1 (full), 2 (provider only), 3 (security subset)
                // and 4 (basic). Any other value fills nothing, but hardware was still started in
                // initModules and is released in finally.
                case 4:
                    // Basic方式
                    applySecretKey();
                    fillBasicInfo(emuaData);
                    break;
                case 1:
                    applySecretKey();
                    fillFullInfo(emuaData);
                    break;
                case 3:
                    // 只采集安全需要的信息
                    fillSecInfo(emuaData);
                    break;
                case 2:
                    fillProviderInfo(emuaData);
                    break;
            }
        } catch (Throwable t) {
            // Any Throwable from a helper or provider is logged and swallowed, so callers always
            // get a record, possibly partly filled.
            TMESecLog.logException(t);
        } finally {
            // Runs on every path, including the early return for a null context, where hardware
            // may be null.
            releaseHardware();
        }

        return emuaData;
    }

    /**
     * Public, so it can also be called outside collectData. Each call replaces hardware with a new
     * TMEHardware, registers its battery listener and calls startSensor, which starts sensors only
     * when none are active.
     */
    public void initHardware() {
        if (context == null) {
            return;
        }

        hardware = new TMEHardware(context);
        hardware.startBatteryListener();
        hardware.startSensor();
    }
}
