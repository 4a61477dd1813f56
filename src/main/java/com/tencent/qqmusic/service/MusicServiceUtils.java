/*
 * Switches tracks on the static player held by MusicService and listens to its prepare, completion
 * and error callbacks. asynPlay stops playback, clears lyrics and broadcasts a focus action, then
 * prepares lyrics and starts the new track on a fresh thread. Preparation starts lyrics and
 * reports the play; completion picks the next index by MusicService.state_PlayMode and calls
 * asynPlay again; an error broadcasts an error action and, five seconds later, a next action.
 */
package com.tencent.qqmusic.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.tencent.qqmusicpad.St;
import com.tencent.utils.AppUtils;

public class MusicServiceUtils implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener {
	private Context mContext = null;
	public MusicServiceUtils (Context context){
		mContext = context;
		MusicService.musicPlayer.setOnPreparedListener(this);
		MusicService.musicPlayer.setOnCompletionListener(this);
		MusicService.musicPlayer.setOnErrListerner(this);
	}
	
	public void asynPlay(final MusicService.PlayerList playerList,final int playIndex)
	{
		// The item is read before the thread starts; the lyrics call reads it again by index
		// inside the thread.
		final MusicService.PlayerItem playerItem = playerList.getPlayerItem(playIndex);
		if(MusicService.musicPlayer.getState() == 0)
		{
			MusicService.musicPlayer.stop();
		}
		MusicService.lrcPanel.stopAndEraseLrc();
		Intent intentmusiclist = new Intent("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");
		mContext.sendBroadcast(intentmusiclist);
		// Lyrics are prepared before playMusic is called, both on a new thread so asynPlay returns
		// at once.
		new Thread(){
			public void run(){
				MusicService.lrcPanel.readyLrc(playerList.getPlayerItem(playIndex));
				MusicService.musicPlayer.playMusic(playerItem.mediaUrl,playerItem.mediaUrl2);
			}
		}.start();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		MusicService.lrcPanel.playLrc();
		// Reports the track from MusicService's current list and index, not from the arguments of
		// the last asynPlay call.
		St.playMusic(MusicService.mPlayerList.getPlayerItem(MusicService.mPlayIndex),MusicService.mPlayerList.getListType(),MusicService.musicPlayer.getDuration());
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		if(MusicService.state_PlayMode == 1)
		{
			// replay the same track
		}
		else if(MusicService.state_PlayMode == 2)
		{
			MusicService.mPlayIndex = AppUtils.getRandom(0,MusicService.mPlayerList.getSize());
		}
		else if(MusicService.state_PlayMode == 0)
		{
			// Mode 0 advances and wraps; with a list of 3 and index 2 the next index is 0.
			if(MusicService.mPlayIndex < MusicService.mPlayerList.getSize()-1)
			{
				MusicService.mPlayIndex++;
			}
			else if(MusicService.mPlayIndex == MusicService.mPlayerList.getSize()-1)
			{
				MusicService.mPlayIndex = 0;
			}
		}
		asynPlay(MusicService.mPlayerList,MusicService.mPlayIndex);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.ERROR"));
		// Sleeps five seconds on the thread that delivers this callback before asking for the next
		// track.
		try {Thread.sleep(5000);} catch (InterruptedException e) {e.printStackTrace();}
		mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
		return false;
	}
	
}
