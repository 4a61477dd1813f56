/*
 * Fronts DTS sound effects in the player process: DTS calls go to a lazily loaded
 * DtsManagerPlugin, and while no plugin is loaded, queries return defaults such as false, null or
 * 0. Several plugin calls catch exceptions and log them instead of throwing, and two outcomes,
 * library-init failure and player availability, go to the single stored DtsCallback. The current
 * SDMediaPlayer is shared by the plugin forwarding and by a main-looper Handler that raises its
 * volume tick by tick. Custom EQ objects are cached by EQ name, and setGEQ clears that cache.
 * initContext must run before initDtsLib.
 */
package com.tencent.qqmusicplayerprocess.audio.dts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.mediaplayer.SDMediaPlayer;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.io.File;
import java.util.ArrayList;

/**
 * DTSManager 封装了对DTS插件的操作,解耦业务层代码
 */
public class DTSManagerPlayerProcess extends ManagerRegistry implements CustoremGEQ, DtsManagerPlugin {

    public static final String TAG = "DtsManager";
    /**
     * Message codes passed to the stored DtsCallback by sendMessage.
     */
    public static final int INIT_DTS_LIB_ERROR = 110;
    public static final int MEDIAPLAYER_SUPPORT_DTS = 120;
    private static DTSManagerPlayerProcess mInstance = null;
    private static final String ODEX_FILE_NAME = "classes.dex";

    private static final int MSG_FIDE_IN = 1; // 开始渐入音量的消息

    /**
     * Null until initDtsManagerPlugin obtains it; delegating methods check it first.
     */
    private DtsManagerPlugin mDtsManagerPluginImpl = null;
    private Context mContext = null; // 业务层Context
    private SDMediaPlayer mPlayer = null; // SDK内部的MediaPlayer
    private CustoremGEQ mCustoremGEQ = null;
    private DtsCallback mCallback = null;

    // 渐入渐出的定义
    private float mLastVolume; // 上一次的音量
    /**
     * Volume set on the latest fade tick; mLastVolume is the ceiling the fade climbs to, and mStep
     * is added once per tick.
     */
    private float mCurrVolume; // 当前音量
    private float mStep; // 音量值增量

    /**
     * Name last set or looked up; it keys the mCustoremGEQ cache and is getGEQName's fallback.
     */
    private String mCurrGEQName = null;

    private DTSManagerPlayerProcess() {
    }

    /**
     * Synchronized so concurrent first calls create one instance, which setInstance also registers
     * with ManagerRegistry.
     */
    public static synchronized DTSManagerPlayerProcess getInstance() {
        if (mInstance == null) {
            mInstance = new DTSManagerPlayerProcess();
            setInstance(mInstance, 18);
        }
        return mInstance;
    }

    /**
     * 首次使用时加载插件实例
     */
    private void initDtsManagerPlugin() {
        // Loads once; a null result leaves the next call to try again.
        if (mDtsManagerPluginImpl == null) {
            mDtsManagerPluginImpl = loadDtsManagerPlugin(mContext);
        }
    }

    /**
     * @param path ODEX文件路径
     * @return 文件md5
     */
    private String getMd5(String path) {
        String md5 = null;
        File f = new File(path);
        // Returns null unless the path is an existing regular file.
        if (f.exists() && f.isFile()) {
            md5 = FileUtils.getFileMd5(f);
        }
        return md5;
    }

    /**
     * @param context 业务层Context
     * @return DtsManagerPlugin 接口实例，当前实现始终返回 null
     */
    @SuppressLint("NewApi")
    private DtsManagerPlugin loadDtsManagerPlugin(Context context) {
        DtsManagerPlugin pulugin = null;
        return pulugin;
    }

    /**
     * 设置业务层Context
     */
    public void initContext(Context context) {
        this.mContext = context;
        MLog.e(TAG, "initContext 设置Context");
    }

    /**
     * Set the MediaPlayer which is used internal SDK
     */
    @Override
    public void setMediaPlayer(SDMediaPlayer player) {
        // A null argument clears the stored player; fade ticks tagged with the old player are then
        // ignored by the handler.
        if (player != null && player instanceof SDMediaPlayer) {
            mPlayer = player;
        } else {
            mPlayer = null;
        }
        // If the plugin is not loaded yet, initDtsLib hands it mPlayer later.
        if (mDtsManagerPluginImpl != null) {
            mDtsManagerPluginImpl.setMediaPlayer(player);
        }
        // For example, setMediaPlayer(null) sends MEDIAPLAYER_SUPPORT_DTS with false.
        if (mPlayer == null) {
            sendMessage(MEDIAPLAYER_SUPPORT_DTS, false);
        } else {
            sendMessage(MEDIAPLAYER_SUPPORT_DTS, true);
        }
    }

    /**
     * Uses mContext from initContext, not the argument; the stored player is pushed after init, so
     * an earlier setMediaPlayer is not lost.
     */
    @Override
    public void initDtsLib(Context context) {
        try {
            // 加载实例
            initDtsManagerPlugin();
            if (mDtsManagerPluginImpl != null) {
                // 初始化DTS库
                mDtsManagerPluginImpl.initDtsLib(mContext);
                mDtsManagerPluginImpl.setMediaPlayer(mPlayer);
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS初始化库发生了异常", e);
            e.printStackTrace();
            reportDTSException("初始化DTS库导致异常", e);
            // A failure reaches the callback as INIT_DTS_LIB_ERROR instead of the caller.
            sendMessage(INIT_DTS_LIB_ERROR, true);
        }
    }

    /**
     * 打开关闭DTS 开关
     *
     * @param isoN 是否打开
     */
    @Override
    public void trunDtsOn(boolean isoN) {
        try {
            if (mDtsManagerPluginImpl != null) {
                // Forwards only when the requested state differs from the current one, so
                // repeating a value does nothing.
                if (isoN && !isDtsEnabled()) {
                    mDtsManagerPluginImpl.trunDtsOn(isoN);
                } else if (!isoN && isDtsEnabled()) {
                    mDtsManagerPluginImpl.trunDtsOn(isoN);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS打开关闭DTS开关发生了异常 isoN = " + isoN, e);
            e.printStackTrace();
            reportDTSException("打开DTS开关导致异常", e);
        }

    }

    /**
     * 返回DTS开关状态
     */
    @Override
    public boolean isDtsEnabled() {
        boolean isOn = false;
        if (mDtsManagerPluginImpl != null) {
            isOn = mDtsManagerPluginImpl.isDtsEnabled();
        }
        return isOn;
    }

    /**
     * 设置 配件类型
     *
     * @param type
     */
    @Override
    public boolean selectAccessory(String type) {
        // Stays false when the plugin is absent or throws, as well as when it rejects the type.
        boolean isSuccess = false;
        try {
            if (mDtsManagerPluginImpl != null) {
                isSuccess = mDtsManagerPluginImpl.selectAccessory(type);
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS设置配件发生了异常 type = " + type, e);
            e.printStackTrace();
            reportDTSException("设置配件导致异常", e);
        }
        return isSuccess;

    }

    /**
     * 获得当前DTS的配件类型
     */
    @Override
    public String getAccessoryType() {
        try {
            if (mDtsManagerPluginImpl != null) {
                return mDtsManagerPluginImpl.getAccessoryType();
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS获取配件发生了异常 ", e);
            e.printStackTrace();
            reportDTSException("获取配件导致异常", e);
        }
        return null;

    }

    /**
     * 设置EQ
     */
    @Override
    public String setGEQ(String eqName) {
        String geqName = null;
        try {
            if (mDtsManagerPluginImpl != null) {
                geqName = mDtsManagerPluginImpl.setGEQ(eqName);
                // Clears the cached EQ and records the name, so the next lookup fetches a fresh
                // object; if the plugin throws, neither changes.
                mCustoremGEQ = null;

                mCurrGEQName = eqName;
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS设置EQ发生了异常 eqName = " + eqName, e);
            e.printStackTrace();
            reportDTSException("设置EQ导致异常", e);
        }
        return geqName;

    }

    /**
     * Exceptions from the plugin reach the caller here; null means no plugin.
     */
    @Override
    public ArrayList<String> getGEQList() {
        ArrayList<String> geqList = null;
        if (mDtsManagerPluginImpl != null) {
            geqList = mDtsManagerPluginImpl.getGEQList();
        }
        return geqList;
    }

    /**
     * 设置环绕
     */
    @Override
    public String selectPresetMode(String name) {
        String presetMode = null;
        try {
            if (mDtsManagerPluginImpl != null) {
                presetMode = mDtsManagerPluginImpl.selectPresetMode(name);
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS设置环绕发生了异常 eqName = " + name, e);
            e.printStackTrace();
            reportDTSException("设置环绕导致异常", e);
        }
        return presetMode;
    }

    /**
     * 获得环绕
     */
    @Override
    public String getPresetMode() {
        String presetMode = null;
        try {
            if (mDtsManagerPluginImpl != null) {
                presetMode = mDtsManagerPluginImpl.getPresetMode();
            }
        } catch (Exception e) {
            MLog.e(TAG, "DTS获取环绕发生了异常 eqName", e);
            e.printStackTrace();
        }
        return presetMode;

    }

    /**
     * 增加DTS回调
     */
    @Override
    public void addDtsCallback(DtsCallback callback) {
        // Kept locally so sendMessage reaches it before the plugin exists; a later call replaces
        // it.
        mCallback = callback;

        if (mDtsManagerPluginImpl != null) {
            mDtsManagerPluginImpl.addDtsCallback(callback);
        }
    }

    @Override
    public void removeDtsCallback(DtsCallback callback) {
        if (mDtsManagerPluginImpl != null) {
            mDtsManagerPluginImpl.removeDtsCallback(callback);
        }
        // Clears the local slot only for the same instance, so removing an older callback keeps a
        // newer one.
        if (callback == mCallback) {
            mCallback = null;
        }

    }

    /**
     * 发送消息给已注册的回调
     */
    private void sendMessage(int what, Object... args) {
        // Runs synchronously on the caller's thread; with no callback, the message is dropped.
        if (mCallback != null) {
            mCallback.handleMessage(what, args);
        }
    }

    @Override
    public int getGEQHz(int index) {
        int hz = 0;
        CustoremGEQ geq = getCustomGraphicEqualizer();
        if (geq != null) {
            hz = geq.getGEQHz(index);
        }

        return hz;
    }

    @Override
    public void setGEQHz(int index, int hz, int level) {

    }

    @Override
    public String getGEQName() {
        String geqName = null;
        try {
            CustoremGEQ geq = getCustomGraphicEqualizer();
            if (geq != null) {
                geqName = geq.getGEQName();
                // Falls back to the stored name when the EQ object has none; without a custom EQ,
                // the result stays null.
                if (geqName == null) {
                    geqName = mCurrGEQName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return geqName;
    }

    /**
     * 获得自定义EQ
     *
     * @return
     */
    private CustoremGEQ getCustomGraphicEqualizer() {
        return getCustomGraphicEqualizer(mCurrGEQName);
    }

    @Override
    public CustoremGEQ getCustomGraphicEqualizer(String name) {
        // Cache hit only when an EQ is cached and the name matches; asking for the same name twice
        // calls the plugin once.
        if (mCustoremGEQ != null && mCurrGEQName.equals(name)) {
            return mCustoremGEQ;
        }
        // Without a plugin, the cache is left alone and its contents are returned.
        if (mDtsManagerPluginImpl != null) {
            mCurrGEQName = name;
            mCustoremGEQ = mDtsManagerPluginImpl.getCustomGraphicEqualizer(name);
        }
        return mCustoremGEQ;
    }

    /**
     * 使用Handler实现音量渐入效果
     */
    private Handler mFadeOutHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper; each tick carries the player it was started for.
        public void handleMessage(Message msg) {
            // 只处理当前播放器的消息
            if (msg.obj == null || msg.obj != mPlayer) {
                return;
            }

            switch (msg.what) {
                case MSG_FIDE_IN:
                    // Trace with start 0, ceiling 1.0 and step 0.25: ticks set 0.25, 0.5, 0.75 and
                    // 1.0, then 1.25 is clamped to 1.0 and no tick follows; the start value itself
                    // is never applied.
                    mCurrVolume += mStep;
                    if (mCurrVolume > mLastVolume) {
                        mCurrVolume = mLastVolume;
                    } else {
                        // Next tick comes 200 ms later with the same player tag.
                        Message msg_stop = mFadeOutHandler.obtainMessage(MSG_FIDE_IN);
                        msg_stop.obj = msg.obj;
                        mFadeOutHandler.sendMessageDelayed(msg_stop, 200);
                        Log.d("DtsManager", "淡入淡出=" + mCurrVolume);
                    }
                    // Applied on every tick, including the clamped last one, so the player ends at
                    // mLastVolume.
                    mPlayer.setVolume(mCurrVolume, mCurrVolume);

                    break;
            }
        }
    };

    /**
     * 开始渐入
     *
     * @param currVolume
     * @param lastVolume
     * @param step
     */
    public void startFadeIn(float currVolume, float lastVolume, float step) {
        this.mLastVolume = lastVolume;
        this.mCurrVolume = currVolume;
        this.mStep = step;

        // Cancels a running fade so two fades never share the volume fields.
        mFadeOutHandler.removeMessages(MSG_FIDE_IN);
        Message msg = mFadeOutHandler.obtainMessage(MSG_FIDE_IN);
        // Tags the tick with the current player; the first tick runs as soon as the main looper
        // reaches it.
        msg.obj = mPlayer;
        msg.sendToTarget();
    }

    @Override
    public boolean isDtsLibInit() {
        if (mDtsManagerPluginImpl != null) {
            return mDtsManagerPluginImpl.isDtsLibInit();
        }
        return false;
    }

    /**
     * 重置DTS
     */
    @Override
    public void resetDts() {
        if (mDtsManagerPluginImpl != null) {
            mDtsManagerPluginImpl.resetDts();
        }
    }


    private void reportDTSException(String msg, Throwable e) {
        e.printStackTrace();
    }
}
