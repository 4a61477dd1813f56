/*
 * A lazily created singleton around the native player's image capture. CaptureImageWithPosition
 * gets a capture id from InitImageCapture and starts a capture at the given position while holding
 * a lock on the native player, then keeps that id. stopCaptureImage stops the capture with the
 * kept id. Only one id is kept, so each new request replaces the id that stop will use.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;

import pi.Log;

public class PlayerImageCapture {
	private static final String FILE_NAME = "PlayerImageCapture.java";
	private static final String TAG = "MediaPlayerMgr";
	private static PlayerImageCapture gInstance = null;
	private PlayerNative mNativePlayer = null;
	
	/**
	 * The id from the most recent InitImageCapture call, or -1 before any call.
	 */
	private int capID;
	
	private PlayerImageCapture(){
		mNativePlayer = PlayerNative.GetPlayerInstance();
	}
	
	public static PlayerImageCapture GetImageCaptureInstance(){
		if (gInstance == null)
			gInstance = new PlayerImageCapture();
		return gInstance;
	}
	
	public interface CaptureMediaImageListener{
		void onCaptureSucceed(int iStreamID, long positionMs, int frameWidth, int frameHeight, byte[] frameData, int frameLen, int format);
		
		void onCaptureFailed(int iStreamID, int errorCode);
	}
	
	public int CaptureImageWithPosition(CaptureMediaImageListener listener,
            String userId, long iPositionMs, int iFrameWidth, int iFrameHeight,
            String path, int tryCaptureNum) {
		
		int id = -1;
		// Cleared first; if InitImageCapture then fails, the negative id stays here and
		// stopCaptureImage returns -1.
		this.capID = -1;
		
		// acquire the native player again if it is not available yet
		if (mNativePlayer == null)
			mNativePlayer = PlayerNative.GetPlayerInstance();
		
		Log.printTag(FILE_NAME, 0, 40, TAG, "CaptureImageWithPosition, position: " + iPositionMs);
		
		synchronized(mNativePlayer){
			this.capID = mNativePlayer.InitImageCapture(listener, userId);
			if (this.capID < 0){
				Log.printTag(FILE_NAME, 0, 40, TAG, "CaptureImageWithPosition, apply id failed");
				// -100 marks a failed id request, while a captureImage failure returns that call's
				// own negative code.
				return -100;
			}
			id = mNativePlayer.captureImage(this.capID, iPositionMs, iFrameWidth, iFrameHeight, path, tryCaptureNum);
			if (id < 0){
				Log.printTag(FILE_NAME, 0, 40, TAG, "CaptureImageWithPosition, captureImage failed, id: "  + this.capID);
				return id;
			}	
		}
		
		
		// The caller gets the capture id, not the value captureImage returned.
		return this.capID;
	}
	
	public int stopCaptureImage(){
		
		if (mNativePlayer == null)
			return -1;
		
		// Rejects the case where no capture was requested or the id request failed; a captureImage
		// failure still leaves a valid id here.
		if (this.capID < 0) {
			Log.printTag(FILE_NAME, 0, 40, TAG, "stopCaptureImage capID invalid");
			return -1;
		}
		
		int ret = mNativePlayer.stopCaptureImageByID(this.capID);
		if (ret < 0){
			Log.printTag(FILE_NAME, 0, 40, TAG, "stopCaptureImage, stopCaptureImage failed, id: " + this.capID);
			return -1;
		}
		
		return ret;
	}
}
