package com.tencent.qqmusic.mediaplayer;

/**
 * Audio container/codec types known to the player. Each type carries a stable int value that is
 * passed across processes and stored.
 */
public class AudioFormat {

    public enum AudioType {
        UNSUPPORT(0),
        MP3(1),
        OGG(2),
        M4A(3),
        FLAC(4),
        APE(5),
        WAV(6),
        WMA(7),
        AAC(8),
        MP4(9),
        NAC(10),
        DSD(11);

        private final int value;

        AudioType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type whose value is the given one; UNSUPPORT when none has it. */
        public static AudioType fromValue(int value) {
            for (AudioType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNSUPPORT;
        }
    }

    /** True when the type names a real format (not null and not UNSUPPORT). */
    public static boolean isAudioType(AudioType type) {
        return type != null && type != AudioType.UNSUPPORT;
    }
}
