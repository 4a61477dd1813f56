/*
 * Collects SuperSound integer codes for effect types, presets and errors, along with intensity
 * bounds, a broadcast action name, and nine built-in ten-band equalizer presets. At class load,
 * getRatio picks a scale factor, each preset's gains are scaled by it, and the static block
 * registers the presets in eqMap keyed by name. The nested interfaces only hold constants, and the
 * outer class cannot be instantiated.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SuperSound constants.
 */
public class SuperSoundConstants {

    /**
     * Also forms part of the broadcast action string in BroadcastAction, not only the log tag.
     */
    private static final String TAG = "SuperSoundConstants";

    /**
     * Static fields initialize in source order, so this field must stay above the EQ_ presets; if
     * it were moved below them, scale(radio) would read the default 0.0f instead of the computed
     * ratio.
     */
    public static final float radio = getRatio();

    /**
     * SuperSound type interface.
     */
    public interface EffectType {

        /**
         * -1 means no effect, and the codes 500 to 502 sit just below the preset codes 503 to 506,
         * so the two sets never overlap.
         */
        int SUPERSOUND_NONE_TYPE = -1;
        int SUPERSOUND_SURROUND_TYPE = 500;
        int SUPERSOUND_BASS_TYPE = 501;
        int SUPERSOUND_VOCAL_TYPE = 502;
    }

    /**
     * SuperSound preset interface.
     */
    public interface PresetParams {

        int STUDIO_PRESET = 503;
        int WARM_PRESET = 504;
        int RETRO_PRESET = 505;
        int WIDE_PRESET = 506;
    }

    /**
     * SuperSound error code interface.
     */
    public interface ErrorCode {

        /**
         * Failed.
         */
        int ERROR_SUPERSOUND_FAILED = -1;

        /**
         * Operation success.
         */
        int ERROR_SUPERSOUND_SUCCESS = 0;

        /**
         * The setting parameter is incorrect.
         */
        int ERROR_SUPERSOUND_PARAM = 1000;

        /**
         * The audio effect type or preset type is not supported.
         */
        int ERROR_SUPERSOUND_NOT_SUPPORT = 1001;

        /**
         * Not enough memory to complete the operation.
         */
        int ERROR_SUPERSOUND_NO_MEMORY = 1002;

        /**
         * Load model failed.
         */
        int ERROR_SUPERSOUND_LOAD_MODEL = 1003;

        /**
         * SuperSound model already set.
         */
        int ERROR_SUPERSOUND_HAS_SET_MODEL = 1004;

        /**
         * SuperSound model not loaded.
         */
        int ERROR_SUPERSOUND_NOT_LOAD_MODEL = 1005;

        /**
         * Path does not exist.
         */
        int ERROR_SUPERSOUND_PATH_NOT_EXISTS = 2003;

        /**
         * Config not found.
         */
        int ERROR_SUPERSOUND_CONFIG_NOT_FOUND = 2004;

        /**
         * File does not exist.
         */
        int ERROR_SUPERSOUND_FILE_NOT_EXISTS = 2007;
    }

    /**
     * SuperSound broadcast intent actions.
     */
    public interface BroadcastAction {

        /**
         * This is not a compile-time constant, so it is computed when BroadcastAction is first
         * initialized, calling QQPlayerServiceNew.getServiceContext() at that moment; appending
         * the package name gives each installed package its own action string.
         */
        String ACTION_STATE_CHANGED = "ACTION_STATE_CHANGED" + TAG
                + QQPlayerServiceNew.getServiceContext().getPackageName();
    }

    /**
     * SuperSound effect intensity interface.
     */
    public interface EffectIntensity {

        /**
         * 音效强度最小值.
         */
        float SUPERSOUND_PARAM_MIN = 0;
        /**
         * 音效强度最大值.
         */
        float SUPERSOUND_PARAM_MAX = 127;
        /**
         * 音效强度默认值.
         */
        float SUPERSOUND_PARAM_DEFAUT = 63;

        /**
         * 音效强度最小值.
         */
        float SUPERSOUND_DFX_MIN = 0;
        /**
         * 音效强度最大值.
         */
        float SUPERSOUND_DFX_MAX = 127;
        /**
         * 音效强度默认值.
         */
        float SUPERSOUND_DFX_DEFAULT = 0;
    }

    /**
     * EQ id for "turn off equalizer effect"
     */
    public static final int EQ_ID_CLOSE = 0;

    /**
     * 自定义EQ ID.
     */
    public static final int EQ_ID_CUSTOM = 10000;

    /**
     * EQ key-value mapping.
     */
    public static final Map<String, EqSetting> eqMap = new LinkedHashMap<String, EqSetting>();

    /**
     * 流行-EQ
     */
    private static final EqSetting EQ_POP = EqSetting.create(1, "流行",
            new float[]{4, 2, 0, -3, -6, -6, -3, 0, 1, 3}).scale(radio);
    /**
     * 舞曲-EQ
     */
    private static final EqSetting EQ_DANCE = EqSetting.create(2, "舞曲",
            new float[]{7, 6, 3, 0, 0, -4, -6, -6, 0, 0}).scale(radio);
    /**
     * 蓝调-EQ
     */
    private static final EqSetting EQ_BLUES = EqSetting.create(3, "蓝调",
            new float[]{3, 6, 8, 3, -2, 0, 4, 7, 9, 10}).scale(radio);
    /**
     * 古典-EQ
     */
    private static final EqSetting EQ_CLASSIC = EqSetting.create(4, "古典",
            new float[]{0, 0, 0, 0, 0, 0, -6, -6, -6, -8}).scale(radio);
    /**
     * 爵士-EQ
     */
    private static final EqSetting EQ_JAZZ = EqSetting.create(5, "爵士",
            new float[]{0, 0, 0, 5, 5, 5, 0, 3, 4, 5}).scale(radio);
    /**
     * 慢歌-EQ
     */
    private static final EqSetting EQ_SLOW = EqSetting.create(6, "慢歌",
            new float[]{5, 4, 2, 0, -2, 0, 3, 6, 7, 8}).scale(radio);
    /**
     * 电子乐-EQ
     */
    private static final EqSetting EQ_ELECTRONIC = EqSetting.create(7, "电子乐",
            new float[]{6, 5, 0, -5, -4, 0, 6, 8, 8, 7}).scale(radio);
    /**
     * 摇滚-EQ
     */
    private static final EqSetting EQ_ROCK = EqSetting.create(8, "摇滚",
            new float[]{7, 4, -4, 7, -2, 1, 5, 7, 9, 9}).scale(radio);
    /**
     * 乡村-EQ
     */
    private static final EqSetting EQ_COUNTRY = EqSetting.create(9, "乡村",
            new float[]{5, 6, 2, -5, 1, 1, -5, 3, 8, 5}).scale(radio);


    static {
        // eqMap is a LinkedHashMap, so iteration follows this insertion order from pop to country;
        // entries are keyed by each preset's name, so two presets sharing a name would leave only
        // the later one.
        eqMap.put(EQ_POP.name, EQ_POP);
        eqMap.put(EQ_DANCE.name, EQ_DANCE);
        eqMap.put(EQ_BLUES.name, EQ_BLUES);
        eqMap.put(EQ_CLASSIC.name, EQ_CLASSIC);
        eqMap.put(EQ_JAZZ.name, EQ_JAZZ);
        eqMap.put(EQ_SLOW.name, EQ_SLOW);
        eqMap.put(EQ_ELECTRONIC.name, EQ_ELECTRONIC);
        eqMap.put(EQ_ROCK.name, EQ_ROCK);
        eqMap.put(EQ_COUNTRY.name, EQ_COUNTRY);
    }

    /**
     * Private so the constant holder is never instantiated.
     */
    private SuperSoundConstants() {
    }

    /**
     * Being private, this is called only by the radio initializer during class loading, so the
     * car-mode check runs once per class load.
     */
    private static float getRatio() {
        byte[] switches5 = SwordSwitches.switches5;
        // When the switch bit is set and the proxy supports the call, its Float result becomes the
        // ratio, and the car-mode check and the log are skipped.
        if (switches5 != null && (switches5[1088] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 53508);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        // The ratio is 2.0 when QQMusicConfigNew.isCarModeEnabled() is true and 1.0 otherwise, and is fixed once
        // the class has loaded.
        float ratio = QQMusicConfigNew.isCarModeEnabled() ? 2.0f : 1.0f;
        // Logged once per class load, since the result is kept in radio.
        MLog.i(TAG, "getRatio ratio = " + ratio);
        return ratio;
    }
}
