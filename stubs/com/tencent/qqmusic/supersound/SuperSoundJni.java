/*
 * Keeps every engine instance in one static map from handle to Engine, with handles drawn from a
 * counter that starts at 1, so a successful create never returns 0, and create returns 0 only when
 * the rate or channel count is not positive. Most public calls reduce to the shared private
 * helpers: create, destroy, flush for seeks and flushes, in/out for byte queues, inF/outF for
 * float queues and inPlace for in-place calls. The map is locked for each lookup, insert and
 * removal, and an Engine is locked on its own while its queue or parameters change. A handle not
 * in the map, including a destroyed one, makes the helpers return -1.
 */
package com.tencent.qqmusic.supersound;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the JNI bridge of the native SuperSound library (libsupersound and its effect,
 * speed, pitch, spatial and super-resolution engines), which is not available here.
 * <p>
 * Every engine instance is a pure-Java bypass: audio goes through unchanged (in-place calls leave
 * the buffer as it is; "_in"/"_out" pairs queue the input and hand it back), speed, pitch and
 * effect parameters are accepted and kept, and time positions map one to one. Return codes follow
 * the native convention: 0 for success, a handle of 0 for failure.
 */
public final class SuperSoundJni {

    private static final int OK = 0;
    private static final int ERR_INVALID_HANDLE = -1;

    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, Engine> sEngines = new HashMap<>();
    private static final Map<Integer, Map<String, Float>> sEditableParams = new HashMap<>();
    private static final Map<String, Float> sCustomEq = new HashMap<>();
    private static final Map<String, Integer> sModulators = new HashMap<>();
    private static boolean sInitialized;

    private SuperSoundJni() {
    }

    /** One bypass engine: a queue of not yet returned input, in the caller's units. */
    private static final class Engine {
        final int sampleRate;
        final int channels;
        /** Bytes per counting unit of the byte-array calls of this engine. */
        final int bytesPerUnit;
        byte[] pendingBytes = new byte[0];
        int pendingByteCount;
        float[] pendingFloats = new float[0];
        int pendingFloatCount;
        final Map<String, String> params = new HashMap<>();
        long[] aeEffects = new long[0];

        Engine(int sampleRate, int channels, int bytesPerUnit) {
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bytesPerUnit = Math.max(1, bytesPerUnit);
        }

        void pushBytes(byte[] data, int units) {
            int bytes = Math.max(0, Math.min(units * bytesPerUnit, data == null ? 0 : data.length));
            if (pendingByteCount + bytes > pendingBytes.length) {
                byte[] grown = new byte[Math.max(pendingByteCount + bytes, pendingBytes.length * 2)];
                System.arraycopy(pendingBytes, 0, grown, 0, pendingByteCount);
                pendingBytes = grown;
            }
            if (bytes > 0) {
                System.arraycopy(data, 0, pendingBytes, pendingByteCount, bytes);
            }
            pendingByteCount += bytes;
        }

        int pendingByteUnits() {
            return pendingByteCount / bytesPerUnit;
        }

        int pullBytes(byte[] dest, int maxUnits) {
            int units = Math.max(0, Math.min(maxUnits, pendingByteUnits()));
            int bytes = Math.min(units * bytesPerUnit, dest == null ? 0 : dest.length);
            units = bytes / bytesPerUnit;
            bytes = units * bytesPerUnit;
            System.arraycopy(pendingBytes, 0, dest, 0, bytes);
            System.arraycopy(pendingBytes, bytes, pendingBytes, 0, pendingByteCount - bytes);
            pendingByteCount -= bytes;
            return units;
        }

        void pushFloats(float[] data, int count) {
            int n = Math.max(0, Math.min(count, data == null ? 0 : data.length));
            if (pendingFloatCount + n > pendingFloats.length) {
                float[] grown = new float[Math.max(pendingFloatCount + n, pendingFloats.length * 2)];
                System.arraycopy(pendingFloats, 0, grown, 0, pendingFloatCount);
                pendingFloats = grown;
            }
            if (n > 0) {
                System.arraycopy(data, 0, pendingFloats, pendingFloatCount, n);
            }
            pendingFloatCount += n;
        }

        int pullFloats(float[] dest, int max) {
            int n = Math.max(0, Math.min(Math.min(max, pendingFloatCount), dest == null ? 0 : dest.length));
            System.arraycopy(pendingFloats, 0, dest, 0, n);
            System.arraycopy(pendingFloats, n, pendingFloats, 0, pendingFloatCount - n);
            pendingFloatCount -= n;
            return n;
        }

        void clear() {
            pendingByteCount = 0;
            pendingFloatCount = 0;
        }
    }

    private static long create(int sampleRate, int channels, int bytesPerUnit) {
        if (sampleRate <= 0 || channels <= 0) {
            return 0L;
        }
        long handle = sNextHandle.getAndIncrement();
        synchronized (sEngines) {
            sEngines.put(handle, new Engine(sampleRate, channels, bytesPerUnit));
        }
        return handle;
    }

    private static Engine engine(long handle) {
        synchronized (sEngines) {
            return sEngines.get(handle);
        }
    }

    private static int destroy(long handle) {
        synchronized (sEngines) {
            return sEngines.remove(handle) != null ? OK : ERR_INVALID_HANDLE;
        }
    }

    private static int flush(long handle) {
        Engine e = engine(handle);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.clear();
        }
        return OK;
    }

    private static int in(long handle, byte[] data, int units, int[] pending) {
        Engine e = engine(handle);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.pushBytes(data, units);
            pending[0] = e.pendingByteUnits();
        }
        return OK;
    }

    private static int out(long handle, byte[] dest, int units, int[] written) {
        Engine e = engine(handle);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            written[0] = e.pullBytes(dest, units);
        }
        return OK;
    }

    private static int inF(long handle, float[] data, int count, int[] pending) {
        Engine e = engine(handle);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.pushFloats(data, count);
            pending[0] = e.pendingFloatCount;
        }
        return OK;
    }

    private static int outF(long handle, float[] dest, int count, int[] written) {
        Engine e = engine(handle);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            written[0] = e.pullFloats(dest, count);
        }
        return OK;
    }

    private static int inPlace(long handle, int count, int[] processed) {
        if (engine(handle) == null) {
            return ERR_INVALID_HANDLE;
        }
        processed[0] = count;
        return OK;
    }

    // ---- library set-up -------------------------------------------------------------------

    public static void supersound_register_func() {
    }

    public static void supersound_init_path(String extractedPath, String syncPath) {
    }

    public static void supersound_set_ugc_effect_root_dir(String path) {
    }

    public static int supersound_init(int flags) {
        sInitialized = true;
        return OK;
    }

    public static String supersound_get_vesion() {
        return "bypass";
    }

    // ---- main effect instance ---------------------------------------------------------------

    public static long supersound_create_inst(int sampleRate, int channels) {
        return create(sampleRate, channels, 2);
    }

    public static void supersound_destory_inst(long inst) {
        destroy(inst);
    }

    /** Processes 16-bit PCM in place; the count is in samples. */
    public static int supersound_process_all(long inst, byte[] data, int sampleCount, int[] processed) {
        return inPlace(inst, sampleCount, processed);
    }

    /** Processes float PCM in place. */
    public static int supersound_processf_all(long inst, float[] data, int count, int[] processed) {
        return inPlace(inst, count, processed);
    }

    public static void supersound_flush_out(long inst) {
        flush(inst);
    }

    public static void supersound_seek(long inst, long positionMs) {
        flush(inst);
    }

    public static int supersound_set_effect(long inst, int type, int value) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("effect." + type, String.valueOf(value));
        }
        return OK;
    }

    public static int supersound_effect_modify_complete(long ref) {
        return OK;
    }

    public static String supersound_get_report_string(long inst) {
        Engine e = engine(inst);
        if (e == null) {
            return "";
        }
        synchronized (e) {
            return e.params.toString();
        }
    }

    public static int supersound_item_set_params(long inst, int itemId, String[] keys, float[] values) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            for (int i = 0; i < Math.min(keys.length, values.length); i++) {
                e.params.put(itemId + "." + keys[i], String.valueOf(values[i]));
            }
        }
        return OK;
    }

    public static int supersound_item_set(long inst, int itemId, String key, String value) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put(itemId + "." + key, value);
        }
        return OK;
    }

    public static int supersound_load_aep_set_params(long inst, String aepPath) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("aep", aepPath);
        }
        return OK;
    }

    public static int supersound_remove_effect(long ref, int effectType) {
        return OK;
    }

    public static int supersound_set_modulator(String name, int value) {
        synchronized (sModulators) {
            sModulators.put(name, value);
        }
        return OK;
    }

    public static int supersound_set_custom_eq_item_param(String key, float gain) {
        synchronized (sCustomEq) {
            sCustomEq.put(key, gain);
        }
        return OK;
    }

    /** The bypass engine offers no editable parameters. */
    public static SSEditableEffectParamItem[] supersound_get_editable_effect_param_item_list(int effectId) {
        return new SSEditableEffectParamItem[0];
    }

    public static int supersound_set_editable_effect_param(int effectId, String name, float value) {
        synchronized (sEditableParams) {
            Map<String, Float> params = sEditableParams.get(effectId);
            if (params == null) {
                params = new HashMap<>();
                sEditableParams.put(effectId, params);
            }
            params.put(name, value);
        }
        return OK;
    }

    // ---- audio-effect (AE) units ------------------------------------------------------------

    public static long supersound_create_ae_inst(int aeType) {
        return create(44100, 2, 2);
    }

    public static int supersound_set_ae_effect(long inst, long[] aeInstances) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.aeEffects = aeInstances.clone();
        }
        return OK;
    }

    /**
     * Sends a command to an AE unit. Queries write their answer into data; the bypass unit
     * measures nothing, so the answer is all zero.
     */
    public static int ae_dispatcher(long aeInst, int cmd, int arg1, int arg2, byte[] data, float value) {
        if (engine(aeInst) == null) {
            return ERR_INVALID_HANDLE;
        }
        if (data != null) {
            java.util.Arrays.fill(data, (byte) 0);
        }
        return OK;
    }

    // ---- audio feature analyzer -------------------------------------------------------------

    public static long audio_feature_analyzer_create_inst(int sampleRate, int channels) {
        return create(sampleRate, channels, 2);
    }

    public static void audio_feature_analyzer_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int audio_feature_analyzer_push(long inst, byte[] data, int count) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    public static int audio_feature_analyzer_pushf(long inst, float[] data, int count) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    public static void audio_feature_analyzer_set_buf_data(long inst, boolean bufData) {
    }

    public static int audio_feature_analyzer_seek(long inst, long positionMs) {
        return flush(inst);
    }

    /** No analysis is done by the bypass engine, so no feature is available. */
    public static SSAudioFeature audio_feature_analyzer_get_feature(long inst, long positionMs, int flags) {
        return null;
    }

    // ---- effector (auto mix) ------------------------------------------------------------------

    public static int ss_effector_transform_info(int type, String in, String[] out) {
        out[0] = in;
        return OK;
    }

    public static long ss_effector_create_inst(int type, int sampleRate, int channels, int bitsPerSample, String config) {
        return create(sampleRate, channels, Math.max(1, bitsPerSample / 8));
    }

    public static void ss_effector_destroy_inst(long inst) {
        destroy(inst);
    }

    public static void ss_effector_flush(long inst) {
        flush(inst);
    }

    public static int ss_effector_set_param(long inst, String param) {
        return supersound_item_set(inst, 0, "param", param);
    }

    public static int ss_effector_process_in(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int ss_effector_process_out(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int ss_effector_processf_in(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int ss_effector_processf_out(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    public static int ss_effector_seek(long inst, long positionMs) {
        return flush(inst);
    }

    /** Positions are unchanged by the bypass engine. */
    public static int ss_effector_translate_time(long inst, long[] pts) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    // ---- super resolution -------------------------------------------------------------------

    /** The bypass engine does not upsample: the output rate is the input rate. */
    public static long supersound_hrs_create_inst(int sampleRate, int channels, int type, int mode,
                                                  String modelPath, String aiLibPath, String irFilePath,
                                                  float wh, int[] outputSampleRate) {
        outputSampleRate[0] = sampleRate;
        return create(sampleRate, channels, channels);
    }

    public static void supersound_hrs_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int supersound_hrs_process_in(long inst, byte[] data, int frames, int[] pending) {
        return in(inst, data, frames, pending);
    }

    public static int supersound_hrs_process_out(long inst, byte[] dest, int frames, int[] written) {
        return out(inst, dest, frames, written);
    }

    public static int supersound_hrs_processf_in(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int supersound_hrs_processf_out(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    public static void supersound_hsr_flush_out(long inst) {
        flush(inst);
    }

    /** 0: the neural network is not running (the bypass engine has none). */
    public static int supersound_hsr_nn_active(long inst) {
        return 0;
    }

    public static int supersound_hsr_set_protection_param(long inst, float p1, float fb, float p3) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    public static int supersound_hrs_set_control_flag(long inst, boolean soundEffect, boolean spatialAudio) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    // ---- vocal / accompaniment mix ------------------------------------------------------------

    public static long ss_vocal_accomp_mix_create_inst(int sampleRate, int channels) {
        return create(sampleRate, channels, 2);
    }

    public static void ss_vocal_accomp_mix_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int ss_vocal_accomp_mix_set_weight(long inst, float vocal, float accompaniment) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("vocal", String.valueOf(vocal));
            e.params.put("accompaniment", String.valueOf(accompaniment));
        }
        return OK;
    }

    public static int ss_vocal_accomp_mix_process_in(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int ss_vocal_accomp_mix_process_out(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int ss_vocal_accomp_mix_processf_in(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int ss_vocal_accomp_mix_processf_out(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    public static void ss_vocal_accomp_mix_flush_out(long inst) {
        flush(inst);
    }

    // ---- play speed -----------------------------------------------------------------------------

    public static long ss_psctrl_create_inst(int sampleRate, int channels, float speed, int currentTimeMs) {
        long handle = create(sampleRate, channels, 2);
        if (handle != 0L) {
            ss_psctrl_set_multiple(handle, speed);
        }
        return handle;
    }

    public static void ss_psctrl_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int ss_psctrl_set_multiple(long inst, float speed) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("speed", String.valueOf(speed));
        }
        return OK;
    }

    public static int ss_psctrl_seek(long inst, long positionMs) {
        return flush(inst);
    }

    /** The bypass engine plays at normal speed, so the played time is the given time. */
    public static long ss_psctrl_get_actual_time(long inst, long timeMs) {
        return timeMs;
    }

    public static int ss_psctrl_process_input(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int ss_psctrl_process_output(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int ss_psctrl_processf_input(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int ss_psctrl_processf_output(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    // ---- pitch (rubber band) ---------------------------------------------------------------------

    public static long rubber_band_create_inst(int sampleRate, int channels) {
        return create(sampleRate, channels, 2);
    }

    public static void rubber_band_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int rubber_band_set_pitch_parameters(long inst, int semitones) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("pitch", String.valueOf(semitones));
        }
        return OK;
    }

    public static int rubber_band_process_in(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int rubber_band_process_out(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int rubber_band_processf_in(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int rubber_band_processf_out(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    public static void rubber_band_flush_out(long inst) {
        flush(inst);
    }

    // ---- spatial audio ---------------------------------------------------------------------------

    /** The bypass engine keeps the audio type it is given. */
    public static int ss_spatial_audio_get_audioType(int audioType, String aepDir, String audioTag) {
        return audioType;
    }

    public static long ss_spatial_audio_create_inst(int sampleRate, int audioType, int option) {
        return create(sampleRate, 2, 2);
    }

    public static void ss_spatial_audio_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int ss_spatial_audio_set_car_aep_paths(long inst, String aepPath, int option) {
        return supersound_load_aep_set_params(inst, aepPath);
    }

    public static int ss_spatial_modify_complete(long inst) {
        return engine(inst) == null ? ERR_INVALID_HANDLE : OK;
    }

    public static int ss_spatial_audio_process_in(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int ss_spatial_audio_process_out(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int ss_spatial_audio_processf_in(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int ss_spatial_audio_processf_out(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    public static void ss_spatial_audio_flush_out(long inst) {
        flush(inst);
    }

    // ---- sound drive (voyage) --------------------------------------------------------------------

    public static long soundDriveCreateInstance(int sampleRate, int channels, String modelPath) {
        return create(sampleRate, channels, 2);
    }

    public static int soundDriveDestroyInstance(long inst) {
        return destroy(inst);
    }

    public static int soundDriveProcessByteIn(long inst, byte[] data, int samples, int[] pending) {
        return in(inst, data, samples, pending);
    }

    public static int soundDriveProcessByteOut(long inst, byte[] dest, int samples, int[] written) {
        return out(inst, dest, samples, written);
    }

    public static int soundDriveProcessFloatIn(long inst, float[] data, int count, int[] pending) {
        return inF(inst, data, count, pending);
    }

    public static int soundDriveProcessFloatOut(long inst, float[] dest, int count, int[] written) {
        return outF(inst, dest, count, written);
    }

    /** The vocal gain the bypass engine applies: unity (0 dB). */
    public static int soundDriveGetVocalGain(long inst, float[] out) {
        if (engine(inst) == null) {
            return ERR_INVALID_HANDLE;
        }
        out[0] = 0f;
        return OK;
    }

    // ---- binaural beats (music therapy) ---------------------------------------------------------

    /** Whether the resource directory holds what the generator needs. */
    public static boolean ss_bs_check_resource(String resDir) {
        return resDir != null && new java.io.File(resDir).isDirectory();
    }

    public static long ss_bs_create_inst(String resDir, int sampleRate, int channels, float intensity) {
        return ss_bs_check_resource(resDir) ? create(sampleRate, channels, 4) : 0L;
    }

    public static void ss_bs_destroy_inst(long inst) {
        destroy(inst);
    }

    public static int ss_bs_update_params(long inst, String config, String[] outputConfig) {
        Engine e = engine(inst);
        if (e == null) {
            return ERR_INVALID_HANDLE;
        }
        synchronized (e) {
            e.params.put("config", config);
        }
        outputConfig[0] = config;
        return OK;
    }

    /** The bypass generator produces silence. */
    public static int ss_bs_process_out(long inst, float[] dest, int count, int[] written) {
        if (engine(inst) == null) {
            written[0] = 0;
            return ERR_INVALID_HANDLE;
        }
        int n = Math.max(0, Math.min(count, dest.length));
        java.util.Arrays.fill(dest, 0, n, 0f);
        written[0] = n;
        return OK;
    }
}
