/*
 * Maps each audio type to a recognition class when the class loads, and records the types in
 * registration order. createRecognition builds a fresh recognizer for a type by reflection.
 * getSupportedTypes hands out a copy of the registered list. Each of the three methods can be
 * short-circuited by SwordProxy when its bit in SwordSwitches.switches8[109] is set and the proxy
 * reports support.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;
import com.tencent.qqmusic.mediaplayer.codec.aicodec.NACRecognition;
import com.tencent.qqmusic.mediaplayer.codec.ape.ApeRecognition;
import com.tencent.qqmusic.mediaplayer.codec.dsd.DsdRecognition;
import com.tencent.qqmusic.mediaplayer.codec.ffmpeg.FfmpegRecognition;
import com.tencent.qqmusic.mediaplayer.codec.flac.FLACRecognition;
import com.tencent.qqmusic.mediaplayer.codec.mp3.MP3Recognition;
import com.tencent.qqmusic.mediaplayer.codec.ogg.VorbisRecognition;
import com.tencent.qqmusic.mediaplayer.codec.wav.WavRecognition;
import com.tencent.qqmusic.mediaplayer.codec.wma.WmaRecognition;
import com.tencent.qqmusic.mediaplayer.util.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaCodecFactory {
    /**
     * Holds one class per type, and a later registration for the same type would overwrite an
     * earlier one.
     */
    private static HashMap<AudioFormat.AudioType, Class<? extends IAudioRecognition>> codecClasses = new HashMap<>();
    /**
     * Keeps the registration order; registering a type twice would list it twice here even though
     * the map holds one entry.
     */
    private static ArrayList<AudioFormat.AudioType> supportedTypes = new ArrayList<>();

    static {
        // The order of these calls fixes the order returned by getSupportedTypes.
        // FfmpegRecognition serves M4A, MP4 and AAC alike.
        registerCodec(AudioFormat.AudioType.M4A, FfmpegRecognition.class);
        registerCodec(AudioFormat.AudioType.OGG, VorbisRecognition.class);
        registerCodec(AudioFormat.AudioType.FLAC, FLACRecognition.class);
        registerCodec(AudioFormat.AudioType.MP3, MP3Recognition.class);
        registerCodec(AudioFormat.AudioType.NAC, NACRecognition.class);
        registerCodec(AudioFormat.AudioType.DSD, DsdRecognition.class);
        registerCodec(AudioFormat.AudioType.APE, ApeRecognition.class);
        registerCodec(AudioFormat.AudioType.WAV, WavRecognition.class);
        registerCodec(AudioFormat.AudioType.WMA, WmaRecognition.class);
        registerCodec(AudioFormat.AudioType.MP4, FfmpegRecognition.class);
        registerCodec(AudioFormat.AudioType.AAC, FfmpegRecognition.class);
    }

    /**
     * Returns a new instance on every call, or null when the type fails AudioFormat's check, is
     * unregistered, or cannot be instantiated.
     */
    static IAudioRecognition createRecognition(AudioFormat.AudioType audioType) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && ((switches[109] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(audioType, (Object) null, 79279);
            if (result.isSupported) {
                return (IAudioRecognition) result.result;
            }
        }
        if (!AudioFormat.isAudioType(audioType)) {
            return null;
        }
        if (!codecClasses.containsKey(audioType)) {
            return null;
        }
        try {
            // newInstance needs an accessible no-arg constructor. Any Throwable it raises is
            // logged and turned into null rather than propagated.
            return codecClasses.get(audioType).newInstance();
        } catch (Throwable e) {
            Logger.error("MediaCodecFactory", "createDecoderByType error", e);
            return null;
        }
    }

    public static ArrayList<AudioFormat.AudioType> getSupportedTypes() {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && ((switches[109] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 79280);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Returns a copy, so callers can modify the list without changing the registry.
        return new ArrayList<>(supportedTypes);
    }

    private static void registerCodec(AudioFormat.AudioType audioType, Class<? extends IAudioRecognition> cls) {
        byte[] switches = SwordSwitches.switches8;
        // Registration is skipped only when bit 4 is set and the proxy reports support. Otherwise
        // the type goes into both the map and the list, so the two stay aligned.
        if (switches == null || ((switches[109] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{audioType, cls}, (Object) null, 79277).isSupported) {
            codecClasses.put(audioType, cls);
            supportedTypes.add(audioType);
        }
    }
}
