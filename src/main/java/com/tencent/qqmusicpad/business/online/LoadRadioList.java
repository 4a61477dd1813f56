/*
 * Loads a radio list by id in the background and turns the song ids it returns into SongInfo
 * objects. startLoad must run first, because it creates the handler and the RadioListLoader
 * together. The loader reports back through that handler, which then calls onLoadError. The result
 * goes to the RadioListCallback if one is set, and otherwise to the base class through
 * notifyLoadSuccess or releaseFromPlayer. Only the list id is kept when the object is parceled.
 */
package com.tencent.qqmusicpad.business.online;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.music.AsyncLoadList;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.business.online.loader.RadioListLoader;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.online.response.SongIdsItem;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class LoadRadioList extends AsyncLoadList{

	/**
	 * Null until startLoad runs, and isCancelled reports true for as long as it stays null.
	 */
	private RadioListLoader loader;
	private long listId;
	/**
	 * Rebuilds an instance from a parcel that holds only the list id, so the loader and the
	 * callback are not restored.
	 */
	public static final android.os.Parcelable.Creator<LoadRadioList> CREATOR = new RadioListCreator();
	/**
	 * Optional; when it is set, it receives the result in place of the base class's notify and
	 * release paths.
	 */
	private RadioListCallback listener;

	public LoadRadioList(Parcel parcel) {
	    readFromParcel(parcel);
	}

	public LoadRadioList(long listId) {
		this.listId = listId;
	}

	public void setCallback(RadioListCallback callback) {
		this.listener = callback;
	}
	
	
	public void startLoad(Looper looper) {
		// The handler and the loader are created together under lock. The loader posts its
		// result (message 1) to the handler on the given looper, which then calls onLoadError.
		synchronized(this.lock){
			this.handler = new AsyncLoadList.DefaultTransHandler(looper);
			this.loader = new RadioListLoader(this.handler, listId, ServerUrls.radioListConfig.getValue());
			this.loader.start();
		}
		
	}
	
	public static class RadioListCreator
	  implements Parcelable.Creator
	  {

	    public Object createFromParcel(Parcel parcel)
	    {
	      return parseFromParcel(parcel);
	    }

	    public Object[] newArray(int i)
	    {
	      return createArray(i);
	    }

	    public LoadRadioList[] createArray(int i)
	    {
	      return new LoadRadioList[i];
	    }

	    public LoadRadioList parseFromParcel(Parcel parcel)
	    {
	        return new LoadRadioList(parcel);
	    }
	  }
	
	/**
	 * Writes only listId, so readFromParcel must read back the same single long.
	 */
	public void writeToParcel(Parcel parcel, int i)
	  {
	    parcel.writeLong(this.listId);
	  }
	  
	  public void readFromParcel(Parcel parcel)
	  {
	    this.listId = parcel.readLong();
	  }

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public boolean isCancelled() {
		// True before startLoad and for instances rebuilt from a parcel, since neither of them has
		// a loader yet.
		return loader == null;
	}


	/** The base's handler calls this on message 1, which the loader sends when it is done. */
	@Override
	public void onLoadError() {
		// A non-zero result code does nothing: the callback is not called and nothing is notified.
		if(loader.getResultCode() == 0){
			ArrayList<Response> seeds = loader.getResponses();
	    	if (seeds != null) {
	    		ArrayList<SongInfo> songArrayList = new ArrayList<SongInfo>();
	    		// If one item fails to cast or convert, the loop stops, but the songs converted so
	    		// far are still delivered. For example, with ids a, b and c and a failure on c,
	    		// the list holds two songs.
	    		try{
	    			for (int i=0; i<seeds.size(); i++) {
	    				// Each response is cast to SongIdsItem, and each of its ids becomes one
	    				// request and one SongInfo, kept in order.
	    				for (String songid : ((SongIdsItem) seeds.get(i)).getSongIds()) {
							SongIdRequest request = new SongIdRequest(songid);
							SongInfo si = SongInfoQuery.convertToSongInfo(request);
							songArrayList.add(si);
	    				}
	    			}
	    		}
	    		catch(Exception e){
	    			MLog.e("LoadRadioList", e);
	    		}
	    		if(listener != null)
	    			listener.onLoadRadioListBack(songArrayList);
	    		else
	    			notifyLoadSuccess(songArrayList, 0);
	    	}
	    	else{
		    	// With no responses at all, the callback gets null; without a callback, the list
		    	// is released from the player.
		    	if(listener != null)
	    			listener.onLoadRadioListBack(null);
		    	else
		    		releaseFromPlayer();
	    	}
		}
		
	}
	
	
	
	
	

}
