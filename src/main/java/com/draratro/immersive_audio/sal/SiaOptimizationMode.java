package com.draratro.immersive_audio.sal;

/**
 * Enumeration Type for a optimization mode.
 */
public enum SiaOptimizationMode {

    /**
     * Optimization disabled.
     */
    OFF(0),
    /**
     * Optimization enabled.
     */
    ON(1);

    /**
     * Getting enum from int value.
     *
     * @param code int value
     * @return Specific enum. Optimization disabled in case of failure.
     */
    public static SiaOptimizationMode fromCode(int code) {
        // Linear scan over the two constants; the first whose code equals the argument is
        // returned.
        for (SiaOptimizationMode mod : SiaOptimizationMode.values()) {
            if (mod.getCode() == code) {
                return mod;
            }
        }

        // Any unknown code, such as 5 or -1, maps to OFF, so callers never receive null.
        return OFF;
    }

    private final int code;

    SiaOptimizationMode(int num) { this.code = num;}

    public int getCode() { return code;}
}
