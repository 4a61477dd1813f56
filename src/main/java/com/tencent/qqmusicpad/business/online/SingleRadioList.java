/*
 * Builds a radio from one seed song through SingleSongRadioProvider and keeps the songs it
 * returns. doLoad asks the provider to create the radio and marks the list as loading. The
 * provider then calls onCreateSingleSongRadioFinish, which either stores the songs or starts the
 * retry path in onLoadFailed. radioSongs is static, so every instance shares it and getSongList
 * returns it, while the provider's results go into the per-instance songList.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.AbstractRadioList;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.playing.SingleSongRadioProvider;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SingleRadioList extends AbstractRadioList implements SingleSongRadioProvider.SingleSongRadioProviderListener {
	private SongInfo seedSong;
	/**
	 * Shared by all instances; both the reset constructor and readFromParcel clear it.
	 */
	private static ArrayList<SongInfo> radioSongs = new ArrayList<SongInfo>();
	private ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
	private SingleSongRadioProvider provider;
	private String source;
	private boolean loading = false;
	/**
	 * Counts retries made while connected; it is capped at two and set back to zero after a good
	 * result.
	 */
	private int retryCount;
	public static final android.os.Parcelable.Creator<SingleRadioList> CREATOR = new android.os.Parcelable.Creator()
	  {
	    public Object createFromParcel(Parcel parcel)
	    {
	      return parseFromParcel(parcel);
	    }

	    public Object[] newArray(int i)
	    {
	      return createArray(i);
	    }

	    public SingleRadioList[] createArray(int i)
	    {
	      return new SingleRadioList[i];
	    }

	    public SingleRadioList parseFromParcel(Parcel parcel)
	    {
	      return new SingleRadioList(parcel);
	    }
	  };
	  

	public SingleRadioList(Parcel paramParcel) {
		readFromParcel(paramParcel);
	}

	/**
	 * With a null seed nothing is set: doLoad does nothing and getRadioName returns "".
	 * Passing reset clears the shared static list.
	 */
	public SingleRadioList( SongInfo seedSong,String source,boolean reset) {
		if(seedSong== null)
			return;
		this.seedSong = seedSong;
		this.source = source;
		if(reset)
			radioSongs.clear();
	}

	public ArrayList<SongInfo> getSongList() {
		return radioSongs;
	}

	public void removeSong(SongInfo song) {
		if(radioSongs.contains(song))
		   radioSongs.remove(song);
	}

	protected void startLoad(Looper looper) {
		
		
	}

	@Override
	public void doLoad(Looper looper) {
		if(seedSong != null){
    		// Stays null if reading the user's uin throws, and createRadio is then called with
    		// null.
    		String uin = null;
			try{
				uin = 	String.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
				
			}
			catch(Exception e){
				MLog.e("SingleRadioList",e);
			}
			// The provider is created once, on the first call that has a looper. Later calls,
			// including retries that pass a null looper, reuse it; a retry made before any
			// provider exists returns without loading.
			if(provider == null){
				if(looper == null){
					return ;
				}
				provider = new SingleSongRadioProvider(looper);
				provider.setNextFlag(seedSong, 1);
			}
			provider.createRadio(seedSong, uin, this);
			// Set after createRadio. canLoad stays false until onCreateSingleSongRadioFinish
			// clears it.
			loading = true;
	    }
	}
	
	
	
	public String getSource() {
		return source;
	}

	public String getRadioName() {
		if(seedSong != null){
    		return seedSong.getName();
		}
		return "";
	}

	public SongInfo getSeedSong() {
		return seedSong;
	}

	@Override
	public boolean canLoad() {
		// True only when no songs are held and no request is pending.
		return songList.size() <= 0 && !loading; 
	}

	protected void onLoadFailed() {
		if (canLoad()) {
			// Retries made while online stop after two. For example, three failures in a row while
			// online lead to two extra requests and then nothing.
			if(retryCount < 2){
				if(NetworkUtil.isConnected()){
					retryCount++;
					doLoad(null);
				}
				else{
					// no network yet: try again in a minute
					final Timer timer = new Timer(true);
					// The daemon timer fires once and then calls onLoadFailed again on the timer
					// thread, without counting a retry. While offline, the check therefore repeats
					// every minute for as long as canLoad holds and retryCount is below two.
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							timer.cancel();
							onLoadFailed();
						}
					}, 60000);
				}
			}
		}
	}

	@Override
	public void onLoadError() {
		
	}

	public int getRadioType() {
		// A uin of length 0 or 1 gives 16; any longer uin gives 6.
		if(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1)
			return 6;
		else
			return 16;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match readFromParcel: seed, source, shared list, own list, retry
		// count. The loading flag and the provider are not written.
		parcel.writeParcelable(seedSong, flags);
        parcel.writeString(source);
        parcel.writeList(radioSongs);
	    parcel.writeList(songList);
	    parcel.writeInt(retryCount);
		
	}

	public void readFromParcel(Parcel parcel) {
		seedSong = (SongInfo)parcel.readParcelable(SongInfo.class.getClassLoader());
        source = parcel.readString();
        // Reading replaces the contents of the shared static list, which changes what every
        // instance sees.
        if(radioSongs != null)
        {
		   radioSongs.clear();
		   radioSongs.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
        }
		else
		   radioSongs = parcel.readArrayList(SongInfo.class.getClassLoader());
		if(songList != null){
		   songList.clear();
		   songList.addAll(parcel.readArrayList(SongInfo.class.getClassLoader()));
		}
		else
			songList = parcel.readArrayList(SongInfo.class.getClassLoader());
		retryCount = parcel.readInt();
		
	}

	@Override
	public void onCreateSingleSongRadioFinish(int errCode,
			SongInfo songInfo, SingleSongRadioProvider.SingleSongRadioResult result) {
		loading = false;
		MLog.d("SingleRadioList", "onCreateSingleSongRadioFinish");
		// Success needs a seed equal to the returned song, errCode 0 and a non-empty result, so a
		// reply for a different seed counts as a failure.
		boolean radioret =  (seedSong == null || !seedSong.equals(songInfo) || errCode != 0 || result == null || result.songs.size() <= 0) ? false :true;
		MLog.d("SingleRadioList", "onCreateSingleSongRadioFinish and radioret is:"+radioret);
		if(radioret){
			retryCount = 0;
			songList.clear();
			// Results replace songList, and radioSongs is left unchanged.
			songList.addAll(result.songs);
		}
		else{
			onLoadFailed();
		}
	}

}
