package com.draratro.immersive_audio.sal;

/**
 * Current optimization state
 */
public enum SiaOptimizationState {

    /**
     * This state does not mean previous optimization technology is invalid,
     * but optimization property for some reason is not valid or not defined.
     */
    NOT_OPTIMIZED(0),
    /**
     * Optimizing is executing
     */
    OPTIMIZING(1),
    /**
     * Available optimization state, if it is selected as valid optimized technology to use.
     */
    OPTIMIZATION_ENABLED(2),
    /**
     * Available optimization state, but you can not  apple because optimized technology is not
     * selected as valid optimized technology to use.
     */
    OPTIMIZATION_DISABLED(3);

    /**
     * Numeric code for each state, in declaration order from 0 to 3; nothing in this enum reads it
     * back.
     */
    private final int code;

    SiaOptimizationState(int num) { this.code = num;}

}
