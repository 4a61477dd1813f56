/*
 * Holds one collected record as a flat set of fields, each mapped to a JSON key by
 * @SerializedName, and hands it to TMEBridge. sendToBridge serialises the whole object with Gson
 * and passes the protocol version and that JSON as command 102. It returns the first element of
 * the reply as a String. The string fields start empty, except isDelay, which starts as "0". The
 * fields are package-private, so only code in this package can fill them.
 */
package com.tencent.tme.security.finerprint;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.tmesec.TMEBridge;

public class TMEEmuaData {
    public int protocolVersion = 1;

    public TMEEmuaData(){

    }

    public String sendToBridge() {
        // This local shadows the uid field, so the id returned here is never stored back on this
        // object.
        String uid = "";
        try {
            Gson gson = new Gson();
            // Default Gson includes every non-transient field, package-private ones too, and omits
            // any field whose value is null. A field set to null therefore disappears from the
            // JSON instead of appearing as an empty string.
            String strEmuaData = gson.toJson(this);
                Object[] objs = TMEBridge.doCommand(102, new Object[]{protocolVersion,strEmuaData});  
                // A null reply gives an empty string, and an empty array leaves uid empty as well.
                if (objs == null) {  
                    return "";  
                }  
                if (objs.length >= 1) {  
                    // A first element that is not a String throws ClassCastException, which is
                    // logged, and the method then returns an empty string.
                    uid = (String)objs[0]; 
                } 
        }catch (Throwable e) {
            TMESecLog.logException(e);
        }

        return uid;
    }


    /*****************基础信息字段 from here********************/
    @SerializedName("app_version")
    String app_version = "";

    @SerializedName("package_name")
    String package_name = "";

    @SerializedName("sdk_version")
    String sdk_version = "";

    @SerializedName("app_install_time")
    String app_install_time = "";

    @SerializedName("app_running_list")
    String app_running_list = "";

    @SerializedName("app_number")
    String app_number = "";

    @SerializedName("app_signature")
    String app_signature = "";

    @SerializedName("detect_point")
    String detect_point = "";

    @SerializedName("usb_debug")
    String usb_debug = "";

    @SerializedName("nfc")
    String nfc = "";

    @SerializedName("gps")
    String gps = "";

    @SerializedName("usb")
    String usb = "";

    @SerializedName("telephony")
    String telephony = "";

    @SerializedName("bluetooth")
    String bluetooth = "";

    @SerializedName("bluetooth_ex")
    String bluetooth_ex = "";

    @SerializedName("wifi")
    String wifi = "";

    @SerializedName("temperature")
    String temperature = "";

    @SerializedName("voltage")
    String voltage = "";

    @SerializedName("isModifyBuild")
    String isModifyBuild = "";

    @SerializedName("isVPN")
    String isVPN = "";

    @SerializedName("system_volume")
    String system_volume = "";

    @SerializedName("total_system_size")
    String total_system_size = "";

    @SerializedName("total_memory")
    String total_memory = "";

    @SerializedName("available_sd_size")
    String available_sd_size = "";

    @SerializedName("total_sd_size")
    String total_sd_size = "";

    @SerializedName("available_system_size")
    String available_system_size = "";

    @SerializedName("brightness")
    String brightness = "";

    @SerializedName("language")
    String language = "";

    @SerializedName("region")
    String region = "";

    @SerializedName("time_zone")
    String time_zone = "";

    @SerializedName("account")
    String account = "";

    @SerializedName("bluetooth_address")
    String bluetooth_address = "";

    @SerializedName("mac_address")
    String mac_address = "";

    @SerializedName("kernel_version")
    String kernel_version = "";

    @SerializedName("cpufreq")
    String cpufreq = "";

    @SerializedName("resolution")
    String resolution = "";

    @SerializedName("Dpi")
    String Dpi = "";

    @SerializedName("UserAgent")
    String UserAgent = "";

    @SerializedName("CpuInfo")
    String CpuInfo = "";

    @SerializedName("startTime")
    String startTime = "";

    /** The strategy code the record was collected under. */
    int a = 0;

    @SerializedName("isQemu")
    String isQemu = "";

    @SerializedName("isPipeExist")
    String isPipeExist = "";

    @SerializedName("permission_list")
    String permission_list = "";

    @SerializedName("misc")
    String misc = "";

    @SerializedName("UUID")
    String UUID = "";

    @SerializedName("current_wifi")
    String current_wifi = "";

    @SerializedName("LocalIp")
    String LocalIp = "";

    @SerializedName("Location")
    String Location = "";

    @SerializedName("CellInfo")
    String CellInfo = "";

    /**
     * The field name Wapppaper differs from its JSON key, which is "Wallpaper".
     */
    @SerializedName("Wallpaper")
    String Wapppaper = "";

    /**
     * Serialised as "AccessibilityEnable", without the underscore in the field name.
     */
    @SerializedName("AccessibilityEnable")
    String Accessibility_enable = "";

    @SerializedName("AccessibilityPkg")
    String AccessibilityPkg = "";

    @SerializedName("Imei")
    String Imei = "";

    @SerializedName("Imsi")
    String Imsi = "";

    @SerializedName("SimSerialNumber")
    String SimSerialNumber = "";

    @SerializedName("AndroidId")
    String AndroidId = "";

    @SerializedName("VoiceMailNumber")
    String VoiceMailNumber = "";

    @SerializedName("PhoneNumber")
    String PhoneNumber = "";

    @SerializedName("Meid")
    String Meid = "";

    @SerializedName("TelState")
    String TelState = "";

    @SerializedName("SimState")
    String SimState = "";

    @SerializedName("NetworkType")
    String NetworkType = "";

    @SerializedName("Roam")
    String Roam = "";

    @SerializedName("NetworkOperator")
    String NetworkOperator = "";

    @SerializedName("Serial")
    String Serial = "";

    @SerializedName("model")
    String model = "";

    @SerializedName("oaid")
    String oaid = "";

    /**
     * This field and the next three carry a ro_ prefix in the JSON that their field names lack, so
     * cpu becomes "ro_cpu".
     */
    @SerializedName("ro_cpu")
    String cpu = "";

    @SerializedName("ro_cpulist")
    String cpulist = "";

    @SerializedName("ro_product")
    String product = "";

    @SerializedName("ro_hardware")
    String hardware = "";

    @SerializedName("camera_number")
    String camera_number = "";

    @SerializedName("camera_info")
    String camera_info = "";

    @SerializedName("light_sensor_info")
    String light_sensor_info = "";

    @SerializedName("accelerometer_info")
    String accelerometer_info = "";

    @SerializedName("gravity_info")
    String gravity_info = "";

    @SerializedName("battery_level")
    String battery_level = "";

    @SerializedName("battery_scale")
    String battery_scale = "";

    @SerializedName("battery_status")
    String battery_status = "";

    @SerializedName("battery_plugged")
    String battery_plugged = "";

    @SerializedName("battery_temperature")
    String battery_temperature = "";

    @SerializedName("battery_voltage")
    String battery_voltage = "";

    @SerializedName("battery_technology")
    String battery_technology = "";

    @SerializedName("appkey")
    String appkey = "";

    /**
     * sendToBridge never fills this field, because the id it receives stays in its local variable.
     */
    @SerializedName("uid")
    String uid = "";

    @SerializedName("Qimei")
    String Qimei = "";

    @SerializedName("OpenUDID2")
    String OpenUDID2 = "";

    @SerializedName("UDID")
    String UDID = "";

    @SerializedName("OpenUDID")
    String OpenUDID = "";

    @SerializedName("Option")
    String Option = "";

    @SerializedName("Traceid")
    String Traceid = "";

    /**
     * This is the only string field with a non-empty default, so it is sent as "0" unless
     * something changes it.
     */
    @SerializedName("isDelay")
    String isDelay = "0";

}
