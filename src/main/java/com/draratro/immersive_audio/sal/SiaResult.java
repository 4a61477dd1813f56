package com.draratro.immersive_audio.sal;

/**
 * Result code
 */
public enum SiaResult {
    /** Success */
    SUCCESS(0),

    /** Optimization has not started yet */
    NOT_STARTED(1),

    /** Optimization is in progress */
    OPTIMIZING(2),

    /** Optimization was cancelled */
    CANCELLED(3),

    /** Network is offline */
    NETWORK_OFFLINE(4),

    /** Internal network client error */
    NETWORK_CLIENT_ERROR(5),

    /** Internal network server error */
    NETWORK_SERVER_ERROR(6),

    /** Network timeout */
    NETWORK_TIMEOUT(7),

    /** Unable to write optimize data */
    CANNOT_WRITE(8),

    /** Argument is invalid */
    INVALID_ARG(9),

    /** Optimization is not supported */
    NOT_SUPPORTED(10),

    /** Unexpected error in SAL */
    INTERNAL_ERROR(11),

    /** Optimize data is invalid */
    INVALID_DATA(12),

    /** Standard default BRIR was not found */
    STANDARD_BRIR_NOT_FOUND(13);

    /**
     * Result code from 0 to 13, following declaration order; SUCCESS alone is 0, and nothing in
     * this enum reads it back.
     */
    private final int code;

    SiaResult(int result) {
        this.code = result;
    }
}
