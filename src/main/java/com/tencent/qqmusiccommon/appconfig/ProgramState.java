package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;

/**
 * Process-wide flags of the app's start, run and exit steps.
 */
public class ProgramState {

    public static final Object mLock = new Object();

    /** Whether the program's start steps have run in this process. */
    public static volatile boolean programStarted = false;
    public static volatile boolean programStarted1 = false;
    public static volatile boolean programStarted2 = false;
    public static volatile boolean isProgramStart2Done = false;
    public static volatile boolean isInitOver = false;
    public static volatile boolean alreadyStarted = false;
    public static volatile boolean mIsStarted = false;
    public static volatile boolean mIsInit1 = false;
    public static volatile boolean mIsInit2 = false;
    public static volatile boolean mIsInit2double = false;
    public static volatile boolean mIsInitPlayerProcess = false;
    public static volatile boolean mIsUpdatingDB = false;
    public static volatile boolean mIsShowShortCutDialog = false;

    public static volatile boolean running = false;
    public static volatile boolean playing = false;

    public static volatile boolean exited = false;
    public static volatile boolean exiting = false;
    public static volatile boolean isExiting = false;
    public static volatile boolean mExiting = false;

    /** Started or driven by a third-party app. */
    public static volatile boolean from3rdParty = false;
    public static volatile boolean mIsFromThird = false;
    public static volatile boolean thirdPartyConnected = false;

    /** Whether this launch was a cold start (the value reported with the launch statistic). */
    public static volatile boolean launchSource = false;

    /** Restoring the last play list skips the saved play position. */
    public static volatile boolean skipLastPlayPosition = false;

    /** User data with no uin falls back to the logged-in uin. */
    public static volatile boolean fallbackToLoginUin = false;

    /** Resets the start, run and exit flags for a process that is starting. */
    public static void init(Context context) {
        synchronized (mLock) {
            mIsStarted = false;
            mIsInit1 = false;
            mIsInit2 = false;
            mIsInit2double = false;
            mIsUpdatingDB = false;
            mIsInitPlayerProcess = false;
            mIsShowShortCutDialog = false;
            exited = false;
            exiting = false;
            isExiting = false;
            mExiting = false;
        }
    }
}
