/*
 * Fetches song metadata from the server and turns the XML reply into SongInfo objects, which are
 * handed to a listener. Each query stores its listener in the shared listener field. It then
 * builds a command 258 request that carries the user's credentials and sends it through
 * ConnectionManager.service with a "songid" extra: the id, or -9999 for a batch. The callback
 * reads that extra back, and handleResponse parses the return code and items and converts each
 * item. notifyResult or notifyFailure then uses the -9999 marker to pick the single or array
 * callback.
 */
package com.tencent.qqmusicpad.business.song;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.XmlParser;
import com.tencent.qqmusiccommon.util.parser.XmlRequestBuilder;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.protocol.SongResponseItem;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Vector;

/**
 * 
 * 歌曲格式化类
 */
public class SongInfoQuery {

    /**
     * 获取歌曲信息的回调
     */
    public static interface SongInfoQueryListener {
    	
    	/**
    	 * 当获取到一个歌曲信息后
    	 */
    	void onSongInfoQueryFinished(long songId, SongInfo info);
    	
    	/**
    	 * 当获取到歌曲信息列表后
    	 */
    	void onSongInfoQueryArrayFinished(SongInfo[] infos);
    	
    }
    
    /**
     * Holds the listener for replies. Each query with a non-null listener overwrites it, and every
     * reply, including a late one from an earlier query, goes to whichever listener was stored
     * last.
     */
    private SongInfoQueryListener listener = null;
    
    /**
     * Always returns null; the SongInfo arrives later through onSongInfoQueryFinished. An id of
     * zero or below, or a null listener, sends no request and triggers no callback.
     */
    public SongInfo querySongInfo(long songId, SongInfoQueryListener listener) {
    	if (songId <= 0) {
    		return null;
    	}
    	if (listener != null) {
    		this.listener = listener;
    		requestSongInfo(songId);
    	}
    	return null;
    }
    
    /**
     * Ids are parsed in buildRequestXml, where entries that are not positive numbers are dropped,
     * and the result arrives through onSongInfoQueryArrayFinished. A null listener sends nothing.
     */
    public void querySongInfos(String[] songids, SongInfoQueryListener listener) {
    	if (listener != null) {
    		this.listener = listener;
    		requestSongInfos(songids);
    	}
    }
    
	/**
	 * Sends one single-song request. If ConnectionManager.service is null, nothing is sent and the
	 * listener is never called.
	 */
	private void requestSongInfo(long songid)
	{
		String xmlStr = buildRequestXml(songid);
		MLog.i("SongInfoQuery", "getRequestXml:" + songid);
		try {
			if (ConnectionManager.service != null) {
				RequestMsg msgRequest = new RequestMsg(ServerUrls.SONG_INFO_URL.getUrl(), xmlStr, true, 2);
				Bundle data = new Bundle();
		        // The id travels with the request so onResult can read it back and route the
		        // reply; a positive id selects the single-song callbacks.
		        data.putLong("songid", songid);
		        msgRequest.setExtras(data);
				ConnectionManager.service.sendMsg(msgRequest, 1, callback);
			}
		} catch (RemoteException e) {
			// A failed remote call is logged and reported to the listener as a failure.
			MLog.e("SongInfoQuery", e);
			notifyFailure(songid);
		}
	}
	
	/**
	 * Batch variant of requestSongInfo. It still sends when every id was dropped, which gives a
	 * request with no item entries.
	 */
	private void requestSongInfos(String[] songids)
	{
		String xmlStr = buildRequestXml(songids);
		MLog.i("SongInfoQuery", "getRequestXml:" + songids.length);
		try {
			if (ConnectionManager.service != null) {
				RequestMsg msgRequest = new RequestMsg(ServerUrls.SONG_INFO_URL.getUrl(), xmlStr, true, 2);
				Bundle data = new Bundle();
				// -9999 标记批量查询
		        data.putLong("songid", -9999);
		        msgRequest.setExtras(data);
				ConnectionManager.service.sendMsg(msgRequest, 1, callback);
			}
		} catch (RemoteException e) {
			MLog.e("SongInfoQuery", e);
			// -9999 makes notifyFailure call onSongInfoQueryArrayFinished(null) rather than the
			// single-song callback.
			notifyFailure(-9999);
		}
	}
	
	/**
	 * The order of the paths array fixes the result indexes: getCode reads index 0 (root.meta.ret)
	 * and getItems reads index 1 (every root.body.item), so reordering the array swaps them.
	 */
	private class SongListParser extends XmlParser {

		private String[] paths = null;

		public SongListParser() {
			if (paths == null) {
				paths = new String[] { "root.meta.ret", "root.body.item" };
			}
			reader.setParsePath(paths);
		}

		@Override
		public int getCode() {
			// A result of -100 is neither 0 nor 100, so such a reply is flagged as an error in the
			// statistics and ends in notifyFailure.
			return decodeInteger(reader.getResult(0), -100);
		}

		public Vector<String> getItems() {
			return reader.getMultiResult(1);
		}

	}
	
	/**
	 * handleState does nothing; only onResult drives the query.
	 */
	private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
	
	        @Override
	        public void handleState(int state) throws RemoteException {
	
	        }
	
	        @Override
	        public void onResult(int sceneId, int type, int percent,
	                        ResponseMsg rspMsg) throws RemoteException {
	        	// A null response is dropped without any listener call, so the caller hears
	        	// nothing for that query.
	        	if (rspMsg != null) {
	        		byte[] byteResponse = rspMsg.getData();
	        		VelocityStatistics stat = rspMsg.getStatistics();
	        		Bundle bundle = rspMsg.getExtras();
	        		// Holds the positive single id or the -9999 batch marker written by the
	        		// request methods; if the key were absent, Bundle.getLong yields 0, which the
	        		// notify methods treat as a single-song id.
	        		long songid = bundle.getLong("songid");
	        		handleResponse(byteResponse, songid, stat);
	        	}
	        }
	};
	
	/**
	 * Code 0 means success and code 100 leaves the statistics untouched. Any other code records
	 * the code and sets the error flag: code 0 gives setErrorCode(0) and setError(false), while
	 * code 5 gives setError(true). A null body, a nonzero code or a missing item list all end in
	 * notifyFailure.
	 */
	private void handleResponse(byte[] byteResponse, long songid, VelocityStatistics stat) {
		if (byteResponse != null) {
			SongListParser parser = new SongListParser();
			parser.parse(byteResponse);
			int code = parser.getCode();
			if(stat !=null && code != 100){
				boolean isError = code != 0;
                stat.setErrorCode(code);
                stat.setError(isError ? Boolean.valueOf(true) : Boolean.valueOf(false));
			}
			if (code == 0) {
				Vector<SongInfo> findSongInfos = new Vector<SongInfo>();
				Vector<String> vectorItem = parser.getItems();
				// With code 0 and an item list present, success is reported even when the list is
				// empty; only a null list falls through to notifyFailure.
				if (vectorItem != null) {
					for (int i = 0; i < vectorItem.size(); i++) {
						SongResponseItem songResponseItem = new SongResponseItem();
						songResponseItem.parse(vectorItem.get(i));
						SongInfo songInfo = convertToSongInfo(songResponseItem);
						if (songInfo != null) {
							findSongInfos.add(songInfo);
						}
					}
					notifyResult(findSongInfos, songid);
					return;
				}
			}
		}
		notifyFailure(songid);
	}
	
	/**
	 * A null list is turned into a failure for the same request kind.
	 */
	private void notifyResult(Vector<SongInfo> infos, long songid) {
		if (infos == null) {
			notifyFailure(songid);
			return;
		}
		// Copies the vector into an array in response order. An empty vector gives an empty array,
		// not null, so an empty success stays distinguishable from a failure.
		if (songid == -9999) {
			int songSize = infos.size();
			SongInfo[] songs = new SongInfo[infos.size()];
			for (int i = 0; i < songSize; i++) {
				songs[i] = infos.get(i);
			}
			if (listener != null) {
				listener.onSongInfoQueryArrayFinished(songs);
			}
		} else {
			// A single query is reported only when exactly one song came back. With zero or two
			// items neither callback fires, and no failure is reported either.
			if (listener != null && infos.size() == 1) {
				if (infos.get(0) != null) {
					listener.onSongInfoQueryFinished(songid, infos.get(0));
				}
			}
		}
	}
	
	/**
	 * The failure reaches the callback that matches the request kind: a null array for the -9999
	 * batch, otherwise the id with a null SongInfo.
	 */
	private void notifyFailure(long songid) {
		if (songid == -9999) {
			if (listener != null) {
				listener.onSongInfoQueryArrayFinished(null);
			}
		} else {
			if (listener != null) {
				listener.onSongInfoQueryFinished(songid, null);
			}
		}
	}
	
    /**
     * When logged in, adds the music uin as qq plus the auth token under both authst and auth;
     * when logged out, sends an empty authst and qq 0. The id is wrapped in gl tags, so 123
     * becomes the item <gl>123</gl>.
     */
    private String buildRequestXml(long songId) {
        XmlRequestBuilder stringBuilder = new XmlRequestBuilder();
        stringBuilder.setCommand(258);
        // The uin is read before the user check but is written into the request only when a user
        // exists.
        long qq = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null) {
            stringBuilder.addLong("qq", qq);
            stringBuilder.addString("authst", user.getAuthToken(), false);
            stringBuilder.addString("auth", user.getAuthToken(), false);
        }
        else {
            stringBuilder.addString("authst", "", false);
            stringBuilder.addInt("qq", 0);
        }
        stringBuilder.addString("item", "<gl>" + songId + "</gl>", false);
        return stringBuilder.build();
    }
	
    /**
     * Same header as the single-id builder, followed by one gl item for each usable id.
     */
    private String buildRequestXml(String[] songIds) {
        XmlRequestBuilder stringBuilder = new XmlRequestBuilder();
        stringBuilder.setCommand(258);
        long qq = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null) {
            stringBuilder.addLong("qq", qq);
            stringBuilder.addString("authst", user.getAuthToken(), false);
            stringBuilder.addString("auth", user.getAuthToken(), false);
        }
        else {
            stringBuilder.addString("authst", "", false);
            stringBuilder.addInt("qq", 0);
        }
        for (int i = 0; i < songIds.length; i++) {
        	// -1 remains when parsing fails, so the positive check below drops non-numeric or null
        	// entries along with zero and negative ids. For example, {"12", "abc", "-5"} yields
        	// only <gl>12</gl>.
        	long songId = -1;
        	try {
        		songId = Long.parseLong(songIds[i]);
        	} catch (Exception e) {
        	}
        	if (songId > 0) {
                stringBuilder.addString("item", "<gl>" + songId + "</gl>", false);
        	}
        }
        return stringBuilder.build();
    }
	
	/**
	 * Source type 1 gives type 4 and anything else gives 2. A special flag of 1 then turns 2 into
	 * 6 when the album id is positive, or 8 otherwise; type 4 is never changed by the flag. For
	 * example, source 0, flag 1, album 0 gives 8. The factory builds the object for the id and
	 * type, and the item's fields are copied onto it.
	 */
	public static SongInfo convertToSongInfo(SongResponseItem songItem) {
		int type;
		boolean mayBelongToAlbum = false;
		if (songItem.getSourceType() == 1) {
			mayBelongToAlbum = true;
		}
		
        if (mayBelongToAlbum) {
        	type = 4;
        } else {
        	type = 2;
        }
        if (songItem.getSpecialFlag() == 1 && type == 2) {
            if (songItem.getAlbumId() > 0) {
            	type = 6;
            } else {
            	type = 8;
            }
        }
        
        SongInfo info = ((SongInfoFactory) AppContainer.getInstance(53)).getSongInfo(songItem.getSongId(), type);
        info.setName(songItem.getName());
        info.setSinger(songItem.getSinger());
        info.setAlbum(songItem.getAlbum());
        // Only URL-type songs receive the item's url.
        if (info.isUrlType()) {
            info.setUrl(songItem.getUrl());
        }
        // Multiplying by 1000L makes the product a long, so a large duration cannot overflow int
        // arithmetic; 245 becomes 245000.
        info.setDuration(songItem.getDuration() * 1000L);
        // 添加专辑内歌曲信息
        info.setAlbumId(songItem.getAlbumId());
        info.setAlbumIndex(songItem.getAlbumIndex());
        info.setCdIndex(songItem.getCdIndex());
        // 开始桌面歌词信息
        info.setLyricInfo(songItem.getLyricInfo());
        info.setLyricId(songItem.getLyricId());
		
        // 添加单独的存储文件信息
        // 用于标识文件大小和歌曲品质
        info.setSize128Mp3(songItem.getMp3128Size());
        info.setSize320Mp3(songItem.getMp3320Size());
        info.setLosslessSize(songItem.getApeSize());

        info.setSongMid(songItem.getSongMid());
        info.setMediaMid(songItem.getMediaMid());
        info.setAlbumMid(songItem.getAlbumMid());
        info.setSingerMid(songItem.getSingerMid());
        info.setSingerType(songItem.getSingerType());
        info.setVideoId(songItem.getMvVid());
        info.setSwitch1(songItem.getActionSwitch());
        info.setIsOnly(songItem.getExclusiveFlag() == 1);
        info.setPayStatus(songItem.getPayStatus());
        info.setPriceTrack(songItem.getTrackPrice());
        info.setPriceAlbum(songItem.getAlbumPrice());
        
        // 曲风，语种，发行时间
        info.setGenre(songItem.getGenre());
        info.setLanguage(songItem.getLanguage());
        info.setPublishTime(songItem.getPublishTime());
        info.setSmartLabel(songItem.getSmartLabel());
        info.setTrySize(songItem.getTrySize());
        info.setTryBegin(songItem.getTryBegin());
        info.setTryEnd(songItem.getTryEnd());
        info.setDtsSize(songItem.getDtsSize());
        info.setAacSize(songItem.getAac192Size());
        info.setSize96Aac(songItem.getAac96Size());
        info.setSize24Aac(songItem.getAac24Size());        
        info.setSize48Aac(songItem.getAac48Size());
        info.setSize192Ogg(songItem.getOgg192Size());
        info.setSizeFlac(songItem.getFlacSize());
        //封面
        info.setCoverId(songItem.getCoverId());
        info.setSongCount(songItem.getSongCount());
        info.setTotalCount(songItem.getTotalCount());
        
        return info;
	}
	
	/**
	 * Picks the type differently from the SongResponseItem overload. A positive source type counts
	 * only when it is exactly 1, and a source type of zero or below falls back to whether the song
	 * id is non-negative. A true result gives 2, otherwise 4, and the special-flag step then maps
	 * 2 to 6 or 8. For example, source 0, id 5, flag 1, album 7 gives 6.
	 */
	public static SongInfo convertToSongInfo(SongIdRequest songItem) {
		int type;
		boolean mayBelongToAlbum = false;
		int sourceType = songItem.getSourceType();
		if (sourceType > 0) {
			mayBelongToAlbum = sourceType == 1;
		} else {
			mayBelongToAlbum = songItem.getSongId().longValue() >= 0;
		}
        if (mayBelongToAlbum) {
        	type = 2;
        } else {
        	type = 4;
        }
        if (songItem.getSpecialFlag() == 1 && type == 2) {
            if (songItem.getAlbumId() > 0) {
            	type = 6;
            } else {
            	type = 8;
            }
        }
        
        SongInfo info = ((SongInfoFactory) AppContainer.getInstance(53)).getSongInfo(songItem.getSongId().longValue(), type);
        info.setName(songItem.getName());
        info.setSinger(songItem.getSinger());
        info.setAlbum(songItem.getAlbum());
        if (info.isUrlType()) {
            info.setUrl(songItem.getUrl());
        }
        info.setDuration((long) (songItem.getDuration() * 1000));
        // 添加专辑内歌曲信息
        info.setAlbumId(songItem.getAlbumId());
        info.setAlbumIndex(songItem.getAlbumIndex());
        info.setCdIndex(songItem.getCdIndex());
        // 开始桌面歌词信息
        info.setLyricInfo(songItem.getLyricInfo());
        info.setLyricId(songItem.getLyricId().longValue());
		
        // 添加单独的存储文件信息
        // 用于标识文件大小和歌曲品质
        info.setSpecial(songItem.getSpecialFlag() == 1 ? true : false);
        info.setSize128Mp3(songItem.getMp3128Size());
        info.setSize320Mp3(songItem.getMp3320Size());
        info.setLosslessSize(songItem.getApeSize());

        info.setMediaMid(songItem.getMediaMid());
        info.setAlbumMid(songItem.getAlbumMid());
        info.setSingerMid(songItem.getSingerMid());
        info.setSongMid(songItem.getSongMid());
        // Singer uin, pay play, pay download, favourite count, ksong id and song type are copied
        // only by this overload.
        info.setSingerUin(songItem.getSingerUin());
        info.setVideoId(songItem.getMvVid());
        info.setSwitch1(songItem.getActionSwitch());
        info.setIsOnly(songItem.getExclusiveFlag() == 1);
        info.setPayStatus(songItem.getPayStatus());
        info.setPriceTrack(songItem.getTrackPrice());
        info.setPriceAlbum(songItem.getAlbumPrice());
        info.setPayPlay(songItem.getPayPlay());
        info.setPayDownload(songItem.getPayDown());
        
        // 曲风，语种
        info.setGenre(songItem.getGenre());
        info.setLanguage(songItem.getLanguage());

        info.setSmartLabel(songItem.getSmartLabel());
        info.setTrySize(songItem.getTrySize());
        info.setTryBegin(songItem.getTryBegin());
        info.setTryEnd(songItem.getTryEnd());
        info.setDtsSize(songItem.getDtsSize());
        info.setAacSize(songItem.getAac192Size());
        info.setSize96Aac(songItem.getAac96Size());
        info.setSize24Aac(songItem.getAac24Size());        
        info.setSize48Aac(songItem.getAac48Size());
        info.setSize192Ogg(songItem.getOgg192Size());
        info.setSizeFlac(songItem.getFlacSize());
        info.setPublishTime(songItem.getPublishTime());
        //封面
        info.setCoverId((long) songItem.getCoverId());
        
        info.setFavoriteCount(songItem.getFavCount());
        info.setKSongMid(songItem.getKSongId());
        info.setSongType(songItem.getSongType());
        return info;
	}

}
