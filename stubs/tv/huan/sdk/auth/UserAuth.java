// Stand-in for the Huan TV account SDK (tv.huan.sdk.auth): the device information that it hands out.
package tv.huan.sdk.auth;

public class UserAuth {
    private final String tm;
    private final String devModel;
    private final String deviceNum;
    private final String huanId;

    public UserAuth(String tm, String devModel, String deviceNum, String huanId) {
        this.tm = tm;
        this.devModel = devModel;
        this.deviceNum = deviceNum;
        this.huanId = huanId;
    }

    public String getTM() {
        return tm;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getHuanId() {
        return huanId;
    }
}
