/*
 * Finds a song file's duration by choosing between the platform retriever route and the decoder
 * probe, both provided by MediaMetadataManager. parseDuration checks that the file exists, then
 * asks getSelectorType for a route based on the enabled flag, encryption and the file extension.
 * When the decoder probe yields no positive duration, it falls back to the retriever. The
 * singleton holds the flag, which starts false, and an extension map shared by all callers.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy;

import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;

import java.util.HashMap;

public class ParseSongSelector {
    private final String tag = "ParseSongSelector";
    /**
     * 默认类型
     */
    private final int typeDefault = 0;
    /**
     * 系统类型
     */
    private final int typeSystem = 1;
    /**
     * 不支持类型
     */
    private final int typeUnsupported = 2;
    /**
     * 存储次类型,key为后缀名,value为使用类型
     */
    private HashMap<String, Integer> selectorTypes = new HashMap<>();
    /**
     * 时长获取开关
     */
    private boolean enabled = false;


    private static volatile ParseSongSelector instance;
    /**
     * Monitor used only while getInstance creates the singleton.
     */
    private static Object lock = new Object();

    private ParseSongSelector() {
    }


    public static ParseSongSelector getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1369] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 55755);
            if (result.isSupported) {
                return (ParseSongSelector) result.result;
            }
        }
        // Double-checked locking on a volatile field, so a thread sees the instance only after
        // its construction is visible.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ParseSongSelector();
                }
            }
        }
        return instance;
    }

    /**
     * 根据后缀名返回类型
     */
    private int getSelectorType(String path, boolean needEncrypt) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1370] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, needEncrypt}, this, 55762);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Until setEnabled(true) is called, every path is unsupported, which in parseDuration
        // routes it to the decoder probe first.
        if (!enabled) {
            return typeUnsupported;
        }
        String extension = getExtension(path);
        // A path with no dot has no extension and is unsupported.
        if (TextUtils.isEmpty(extension)) {
            return typeUnsupported;
        }
        // Only needEncrypt paths that FileConfig.isEncryptedSong rejects consult the map; an extension missing
        // from the map gives the default type.
        if (needEncrypt && !FileConfig.isEncryptedSong(path)) {
            // An unmapped extension such as ".flac" gives typeDefault (0); typeSystem results only
            // when the map holds 1 for the extension.
            int returnType = selectorTypes.get(extension) == null ? typeDefault : selectorTypes.get(extension);
            return returnType;
        } else {
            MLog.i(tag, "getSelectorType system nosupport:" + path);
            return typeUnsupported;
        }
    }

    /**
     * 返回mp3等后缀名
     */
    private String getExtension(String s) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1371] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(s, this, 55772);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The extension keeps its dot and runs from the last dot to the end, so "song.mp3" gives
        // ".mp3".
        if (!s.contains(".")) {
            return "";
        }
        return s.substring(s.lastIndexOf("."));
    }

    public long parseDuration(String path, boolean needEncrypt) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1369] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{path, needEncrypt}, this, 55756);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long time;
        QFile qFile = new QFile(path);
        // A missing file returns 0, which is distinct from the -1 the retriever route reports on
        // failure.
        if (!qFile.exists()) {
            MLog.i(tag, "[parseDuration] file " + path + " not exist.");
            return 0;
        }
        int type = getSelectorType(path, needEncrypt);
        // The shared manager's retriever must already exist through createRetriever for the
        // retriever calls below to return a duration.
        MediaMetadataManager manager = MediaMetadataManager.getInstance();
        // Only typeSystem goes straight to the retriever. Every other type tries the decoder probe
        // first and falls back to the retriever when the probe returns null or a duration of 0 or
        // less, so the result can be -1.
        if (typeSystem == type) {
            time = manager.getAudioDuration(path, needEncrypt);
        } else {
            AudioInformation info = MediaMetadataManager.getAudioInformation(path);
            if (info != null && info.getDuration() > 0) {
                time = info.getDuration();
            } else {
                // 再尝试一次system方式
                MLog.i(tag, "parseDuration calculateSongDuration again:" + path);
                time = manager.getAudioDuration(path, needEncrypt);
            }

        }
        return time;
    }
    /**
     * Unsynchronized write read by getSelectorType; with false, every path is reported
     * unsupported.
     */
    public void setEnabled(boolean enabled) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1371] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 55774).isSupported) {
            return;
        }
        this.enabled = enabled;
    }

}
