package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.util.Logger;

/**
 * Process-wide settings of the player module: log sink, native library loader, AudioTrack
 * creator, DTS data and a few playback tunables.
 */
public class AudioPlayerConfigure {

    private static final String TAG = "AudioPlayerConfigure";

    /** Shortest time, in ms, the output waits for the AudioTrack before writing again. */
    public static int minAudioTrackWaitTimeMs = 10;

    private static volatile ISoLibraryLoader soLibraryLoader = null;
    private static volatile IAudioTrackCreator audioTrackCreator = null;
    private static volatile int conflictChannelMask = 0;
    private static volatile boolean ignoreAPILevelForChannelOver10 = false;
    private static volatile boolean printPlayStuckTrackWatchEachTask = false;
    private static volatile byte[] dtsConfig = null;
    private static volatile byte[] dtsLicense = null;
    private static volatile String phoneManufacturer = "";
    private static volatile String phoneModel = "";
    private static volatile String phoneVersion = "";

    public static void setLog(ILog log) {
        Logger.setLog(log);
    }

    public static void setSoLibraryLoader(ISoLibraryLoader loader) {
        soLibraryLoader = loader;
    }

    public static ISoLibraryLoader getSoLibraryLoader() {
        return soLibraryLoader;
    }

    /**
     * Loads a native library through the host's loader, or System.loadLibrary when none is set.
     */
    public static boolean loadLibrary(String libName) {
        ISoLibraryLoader loader = soLibraryLoader;
        try {
            if (loader != null) {
                return loader.load(libName);
            }
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            Logger.error(TAG, "loadLibrary failed: " + libName, e);
            return false;
        }
    }

    /**
     * Turns on logging inside the native player libraries. This build carries no native player
     * library, so there is nothing to turn on and false is returned.
     */
    public static boolean enableNativeLog(String logPath) {
        Logger.info(TAG, "enableNativeLog: no native player library in this build, path = " + logPath);
        return false;
    }

    public static void setAudioTrackCreator(IAudioTrackCreator creator) {
        audioTrackCreator = creator;
    }

    public static IAudioTrackCreator getAudioTrackCreator() {
        return audioTrackCreator;
    }

    public static int getConflictChannelMask() {
        return conflictChannelMask;
    }

    public static void setConflictChannelMask(int mask) {
        conflictChannelMask = mask;
    }

    public static boolean isIgnoreAPILevelForChannelOver10() {
        return ignoreAPILevelForChannelOver10;
    }

    public static void setIgnoreAPILevelForChannelOver10(boolean ignore) {
        ignoreAPILevelForChannelOver10 = ignore;
    }

    public static boolean enablePrintPlayStuckTrackWatchEachTask() {
        return printPlayStuckTrackWatchEachTask;
    }

    public static void setEnablePrintPlayStuckTrackWatchEachTask(boolean enable) {
        printPlayStuckTrackWatchEachTask = enable;
    }

    public static byte[] getDtsConfig() {
        return dtsConfig;
    }

    public static void setDtsConfig(byte[] config) {
        dtsConfig = config;
    }

    public static byte[] getDtsLicense() {
        return dtsLicense;
    }

    public static void setDtsLicense(byte[] license) {
        dtsLicense = license;
    }

    /** Device description some decoders use; empty strings clear it. */
    public static void setPhoneInfo(String manufacturer, String model, String version) {
        phoneManufacturer = manufacturer == null ? "" : manufacturer;
        phoneModel = model == null ? "" : model;
        phoneVersion = version == null ? "" : version;
    }

    public static String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    public static String getPhoneModel() {
        return phoneModel;
    }

    public static String getPhoneVersion() {
        return phoneVersion;
    }
}
