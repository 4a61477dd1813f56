package com.tencent.qqmusic.supersound;

import android.util.Log;

/**
 * Hooks the app hands to the sound-effect engine: where its log goes, how it downloads effect
 * resources, how it sends requests to the server, and whom it tells about effect changes.
 */
public class SuperSoundConfigure {

    /** The engine's log output. */
    public interface SuperSoundLog {
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable e);
    }

    /** Told when a download asked for by the engine ends, in success or failure. */
    public interface DownloaderCallback {
        void onDownloadFinished(int respCode, int errorCode);
    }

    /** Downloads a file for the engine (effect resources). */
    public interface Downloader {
        void download(String url, String path, DownloaderCallback callback);
    }

    /** Told the result code and data of a server request. */
    public interface UniteHTTPRequestCallback {
        void onUniteRequestFinished(int code, String data);
    }

    /** Sends a request of the engine to the app's server, by module and method. */
    public interface UniteHttpRequest {
        void requestUnite(String modular, String method, String param, UniteHTTPRequestCallback callback);
    }

    /** Told when the engine changes an effect on its own. */
    public interface EffectCallback {
        void onEffectChanged(int effectType);
    }

    /** Log output used until the app sets its own: android.util.Log. */
    private static final SuperSoundLog DEFAULT_LOG = new SuperSoundLog() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void e(String tag, String msg, Throwable e) {
            Log.e(tag, String.valueOf(msg), e);
        }
    };

    private static volatile SuperSoundLog logProxy;
    private static volatile Downloader downloader;
    private static volatile UniteHttpRequest uniteHttpRequest;
    private static volatile EffectCallback effectCallback;

    public static boolean hasSetLogProxy() {
        return logProxy != null;
    }

    public static void setSuperSoundLog(SuperSoundLog log) {
        logProxy = log;
    }

    /** The app's log output, or android.util.Log when none is set. */
    public static SuperSoundLog getLogProxy() {
        SuperSoundLog log = logProxy;
        return log != null ? log : DEFAULT_LOG;
    }

    public static void setDownloader(Downloader impl) {
        downloader = impl;
    }

    public static void setUniteHTTPRequest(UniteHttpRequest impl) {
        uniteHttpRequest = impl;
    }

    /** Null stops the engine's effect-change notices. */
    public static void setEffectCallback(EffectCallback callback) {
        effectCallback = callback;
    }
}
