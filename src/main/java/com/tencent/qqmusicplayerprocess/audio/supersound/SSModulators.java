/*
 * Holder for five empty final inner classes; none declares members, so they carry only their type
 * names.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

/**
 * Modulator type holders.
 */
public final class SSModulators {

    public final class Gear {

    }

    public final class GearPrice {

    }

    public final class Genre {

    }

    public final class PhonoType {

    }

    public final class AudioPitch {

    }
}
