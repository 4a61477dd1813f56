package com.evsaro.audio;

/**
 * The carrier (APN) proxy that the voice connections go through: whether one is used, its host,
 * and its kind (1 an HTTP proxy, else a gateway that takes the real host in X-Online-Host). No
 * proxy is set by default, so connections go direct.
 */
public class AudioConfig {
    public static boolean useApnAgent = false;
    public static String proxyHost;
    public static int proxyType;
}
