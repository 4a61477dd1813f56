package com.tencent.qqmusicplayerprocess.audio.dts;

import android.content.Context;

import com.tencent.mediaplayer.SDMediaPlayer;

import java.util.ArrayList;

/**
 * DTS管理器，管理DTS音效
 */
public interface DtsManagerPlugin {

    public void setMediaPlayer(SDMediaPlayer player);

    public static final String DTS_TAG = "DtsManager";
    public static final int TYPE_INIT_DTS_LIB = 1; // 初始化DTS库
    public static final int TYPE_TRUN_DTS_ON = 2; // 是否开启DTS
    public static final int TYPE_SELECT_ACCESSORY_IN_EAR = 3; // 配件类型 入耳式
    public static final int TYPE_SELECT_ACCESSORY_OVER_EAR = 4; // 配件类型 头戴式
    public static final int TYPE_TRUN_PRESET_FRONT_ON = 5;
    public static final int TYPE_TRUN_PRESET_NEAR_ON = 6;
    public static final int TYPE_TRUN_PRESET_WIDE_ON = 7;
    public static final int TYPE_SWITCH_EQ = 8; // 切换EQ
    public static final int TYPE_INIT_ACCESSORY = 10; //初始化切换耳机
    public static final int TYPE_HEADSET_CHANGED = 11;

    /**
     * DTS回调，可以用 {@link #TYPE_INIT_DTS_LIB} {@link #TYPE_TRUN_DTS_ON}
     * {@link #TYPE_SELECT_ACCESSORY_IN_EAR} {@link #TYPE_SELECT_ACCESSORY_OVER_EAR}
     * {@link #TYPE_TRUN_PRESET_FRONT_ON} {@link #TYPE_TRUN_PRESET_NEAR_ON}
     * {@link #TYPE_TRUN_PRESET_WIDE_ON} {@link #TYPE_SWITCH_EQ} {@link #TYPE_HEADSET_CHANGED} 来接收回调
     */
    public static interface DtsCallback {
        /**
         * type is one of the TYPE_* constants here, or the manager's
         * INIT_DTS_LIB_ERROR/MEDIAPLAYER_SUPPORT_DTS. args holds a type-specific payload, such as
         * a single Boolean.
         */
        void handleMessage(int type, Object... args);
    }

    void initDtsLib(Context context);

    public void trunDtsOn(boolean isOn);

    /**
     * @return true 表示DTS 打开了
     */
    public boolean isDtsEnabled();

    /**
     * 是否已经初始化DTS库，返回true 已经初始化
     */
    public boolean isDtsLibInit();

    /**
     * 设置 配件类型,ACCESSORY_TYPE_IN_EAR | ACCESSORY_TYPE_OVER_EAR
     * 可以由{@link #getAccessoryType()} 返回并与之对比，同时可以判断选择是否成功
     *
     * @param type
     * @return
     */
    public boolean selectAccessory(String type);

    /**
     * 获得当前DTS的配件类型 ,ACCESSORY_TYPE_IN_EAR | ACCESSORY_TYPE_OVER_EAR
     *
     * @return
     */
    public String getAccessoryType();

    /**
     * 设置EQ
     *
     * @param eqName
     * @return 返回设置EQ的结果
     */
    public String setGEQ(String eqName);

    /**
     * 返回DTS支持的EQ列表
     *
     * @return
     */
    public ArrayList<String> getGEQList();

    /**
     * 设置环绕
     *
     * @param name
     * @return 返回环绕设置的结果
     */
    public String selectPresetMode(String name);

    /**
     * 获得环绕
     *
     * @return
     */
    public String getPresetMode();

    /**
     * 获取自定义EQ
     *
     * @param name
     * @return
     */
    public CustoremGEQ getCustomGraphicEqualizer(String name);

    // 环绕

    public static final String PRESET_MODE_FRONT = "PRESET_MODE_FRONT";
    public static final String PRESET_MODE_NEAR = "PRESET_MODE_NEAR";
    public static final String PRESET_MODE_WIDE = "PRESET_MODE_WIDE";

    // 配件
    public static final String ACCESSORY_TYPE_PHONE = "Phone";
    public static final String ACCESSORY_TYPE_IN_EAR = "Earbuds";
    public static final String ACCESSORY_TYPE_OVER_EAR = "Over-Ear Headphones";

    /**
     * 重置DTS各种参数
     */
    void resetDts();

    /**
     * 增加DTS回调
     *
     * @param callback
     */
    void addDtsCallback(DtsCallback callback);

    /**
     * 删除DTS回调
     */
    void removeDtsCallback(DtsCallback callback);


}
