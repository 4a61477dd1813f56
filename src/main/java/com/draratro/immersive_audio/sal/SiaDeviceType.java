package com.draratro.immersive_audio.sal;

/**
 * Target device type
 */
public enum SiaDeviceType {
    /** None */
    NONE(0),

    /** Passive wired */
    PASSIVE_WIRED(1),

    /** Active A2DP */
    ACTIVE_A2DP(2),

    /** Active A2DP wired */
    ACTIVE_A2DP_WIRED(3);

    /**
     * Numeric code paired with each device type; it is only written by the constructor and never
     * read in this enum.
     */
    private final int code;

    SiaDeviceType(int num) {
        this.code = num;
    }

}
