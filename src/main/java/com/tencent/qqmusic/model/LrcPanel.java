/*
 * Wraps an LRCView that shows lyrics. readyLrc loads lines into an LRCManager, either from a
 * cached file or from a server request, and playLrc hands those lines to the view and starts it.
 * The other methods pass pause, resume, seek and stop on to the view, so readyLrc must run before
 * playLrc for the view to get the track's lines.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.component.lrc.LRCLine;
import com.tencent.component.lrc.LRCManager;
import com.tencent.component.lrc.LRCView;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.L;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;

public class LrcPanel {
	/**
	 * Static, so each new panel replaces the context that every instance uses in readyLrc.
	 */
	private static Context mContext = null;
	private View vLRC = null;
	private LRCView lrcView = null;
	public int mHeight, mWidth = 0;
	private LRCManager lrcManager;
	
	public LrcPanel(Context mContext, int lrcSize){
		LrcPanel.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vLRC = inflater.inflate(R.layout.model_lrc, null);
		lrcView = (LRCView)vLRC.findViewById(R.id.m_lrc_lrc);
		
		lrcView.setTextSize(lrcSize);
		// Height is the view's lyric height plus 10 pixels, and width spans the whole display.
		mHeight = lrcView.getLrcHeight()+10;
		mWidth = UIUtils.getDisplayWidth_px(mContext);
		lrcView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		
		lrcManager = new LRCManager();
	}
	
	public void playLrc() {
        final ArrayList<LRCLine> lyricData = lrcManager.getLrcList();
        lrcView.init(lyricData);
        lrcView.beginLrc();
    }
	
	public View getView(){
		return vLRC;
	}
	
	public void stopAndEraseLrc(){
		lrcView.stopLrc();
		lrcView.eraseLrc();
		// Clearing the manager as well as the view drops the parsed lines of the finished track.
		lrcManager.clear();
	}
	
	public void pauseLrc(int playerTime){
		lrcView.pauseLrc(playerTime);
	}
	
	public void continueLrc(){
		lrcView.continueLrc();
	}
	
	public void seekToLrc(long time){
		lrcView.skipLrc(time);
	}

	public void  readyLrc(MusicService.PlayerItem mLrcItem){
		String mfilename = null;
		String mPath = S.getLRCCacheDir()+"/";
		
		if (TextUtils.isEmpty((mfilename = lrcManager.isLrcExists(mPath, mLrcItem.artist, mLrcItem.name)))) {
			L.E("<---------本地无歌词-------->","<---------本地无歌词-------->");
			// Local tracks send id "0"; other types send their own id, together with name, artist
			// and album.
			String id = "0";
			if(!mLrcItem.type.equals("LOCAL")){
				id =  mLrcItem.id;
			}
			
			// The request returns its response string directly, so readyLrc returns only after it
			// completes; an empty parse result leaves the manager unfilled.
			String temp = XMLBuilder.requestLRC(mContext, id, mLrcItem.name, mLrcItem.artist, mLrcItem.album);
			String strlrc = XMLParser.XMLToLRC(temp, XMLStruct.CGI_GETLRC);
			
			if(!TextUtils.isEmpty(strlrc)){
				lrcManager.parseFromString(strlrc);
			}
		} else {
			L.E("<---------从本地歌词文件读取歌词-------->", mfilename);
			lrcManager.parseFromFile(mfilename);
		}
		lrcManager.outPut();
	}
	
}
