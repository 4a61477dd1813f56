package com.tencent.qqmusiccommon.appConfig;

import android.content.Context;

public class ProgramState {
	public static final boolean testFlag = false;

	public static boolean from3rdParty = false;
	public static boolean mExiting = false;
	public static boolean mIsInit1 = false;
	public static boolean mIsInit2 = false;
	public static boolean mIsInit2double = false;
	public static boolean mIsUpdatingDB = false;
	public static boolean mIsInitPlayerProcess = false;
	public static boolean mIsStarted = false;
	
	public static boolean mIsShowShortCutDialog = false;
	public static boolean mIsLite = false;
	
	
	public static final Object mLock = new Object();
	public static boolean mIsGotoNextFromGuide = false;
	
	// 初始化，将相关的标志都重置为false
	public static void programStart(Context context) {
		ProgramState.mIsStarted = false;
		ProgramState.mExiting = false;
		ProgramState.mIsInit1 = false;
		ProgramState.mIsInit2 = false;
		ProgramState.mIsInit2double = false;
		ProgramState.mIsUpdatingDB = false;
		ProgramState.mIsInitPlayerProcess = false;
		ProgramState.mIsShowShortCutDialog = false;
		
		synchronized (ProgramState.mLock) {
			mIsGotoNextFromGuide = false;
		}

	}
}
