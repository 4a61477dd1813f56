/*
 * Looks up one song's details from the server and hands the result back through a listener.
 * Callers set the song key with setSongKey and then call query. query builds an XML request from
 * the player session and the logged-in user and sends it. callback parses the reply with
 * SongDetailParser into a single SongInfo and passes it to handleResult. The key must be set
 * before the reply arrives, because the callback drops replies while songKey is null. query
 * returns null in every path, so results come only through the listener.
 */
package com.tencent.qqmusicpad.business.song;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.LoadListBySongKey;
import com.tencent.qqmusicpad.business.online.parser.SongDetailParser;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.ServiceFactory;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.Vector;

public class SOSOSongInfoQuery {

   /**
    * Replaced by each query call that passes a listener, and the shared callback reports every
    * reply to whichever listener was stored last.
    */
   private SOSOSongInfoQuery.SongInfoQueryListener listener = null;
   private LoadListBySongKey songKey = null;
   private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
      @Override
      public void onResult(int errorCode, int param1, int param2, ResponseMsg msg) throws RemoteException {
         // A null message or an unset songKey ends the callback without telling the listener.
         if (msg == null) {
            return;
         }
         byte[] resData = msg.getData();
         if (songKey == null) {
        	 return;
         }
         // A body of one byte or less counts as a failure and goes to notifyFailure.
         if (resData != null && resData.length > 1) {
        	 String respJson = new String(resData);
        	 MLog.d("aa", respJson);
             SongDetailParser detailParser = new SongDetailParser();
             detailParser.parse(resData);
             Vector resultVector = new Vector();
             SongInfo mSongInfo = null;
             // songs of type 11 and 46 carry a non-numeric key, so they get a time-based id
             if(songKey.songType != 11 && songKey.songType != 46){
            	 // If the key does not parse as a long, mSongInfo stays null, and the return below
            	 // ends the callback without notifying.
            	 try {
            		 mSongInfo = new SongInfo(Long.parseLong(songKey.songKey), 4);
            	 } catch (Throwable e) {
            		 
            	 }
             } else {
            	 // The id comes from the current time in milliseconds, and the key string is kept
            	 // as the doc id.
            	 mSongInfo = new SongInfo(System.currentTimeMillis(), 4);
            	 mSongInfo.setDocId(songKey.songKey);
             }
             if(mSongInfo == null)
            	 return;
             // Name, singer, album and URL come from the parsed reply; the id comes from the
             // branch above.
             mSongInfo.setName(detailParser.getName());
             mSongInfo.setSinger(detailParser.getSinger());
             mSongInfo.setAlbum(detailParser.getAlbum());
             mSongInfo.setUrl(detailParser.getUrl());
             resultVector.add(mSongInfo);
            // Wraps the song in a vector, so handleResult sees exactly one element.
            handleResult(resultVector);
         } else {
        	 notifyFailure();
         }
      }
      @Override
      public void handleState(int state) throws RemoteException { }
   };


   public void setSongKey(LoadListBySongKey songKey) {
	   this.songKey = songKey;
   }
   
   /**
    * Returns null in every path. A null songId sends nothing. A null listener also sends nothing
    * and keeps any listener stored earlier.
    */
   public SongInfo query(String songId, int songType, long qq, SOSOSongInfoQuery.SongInfoQueryListener listener) {
       if(songId == null){
           return null;
       }
       if(listener != null) {
          this.listener = listener;
          this.sendRequest(songId, songType, qq);
       }
	   return null;
   }

   /**
    * Nothing is sent and no failure is reported when ConnectionManager.service is null; only a
    * RemoteException from sendMsg triggers notifyFailure. An empty reqXml from buildRequestXml is
    * still sent.
    */
   private void sendRequest(String songId, int songType, long qq) {
      String reqXml = buildRequestXml(songId, songType, qq);
      MLog.i("SOSOSongInfoQuery", "getRequestXml");

      try {
         if(ConnectionManager.service != null) {
            RequestMsg req = new RequestMsg(ServerUrls.SONG_INFO_QUERY_URL.getUrl(), reqXml);
            ConnectionManager.service.sendMsg(req, 3, this.callback);
         }
      } catch (RemoteException e) {
         MLog.e("SOSOSongInfoQuery", e);
         notifyFailure();
      }

   }

   /**
    * Returns an empty string when the player service is not connected, when fetching the session
    * manager throws, or when there is no session. Otherwise the XML carries cid 440 plus session,
    * auth and song fields.
    */
   private String buildRequestXml(String songId, int songType, long qq) {
	   SessionManager sm = null;
	   Session s = null;
	   if (PlayerServiceHelper.isServiceConnected()) {
		   try {
                sm = (SessionManager) ServiceFactory.getInstance(13);
                s = sm.session;
		   } catch (Exception e) {
			   MLog.e("SOSOSongInfoQuery", e);
			   return "";
		   }
	   }
	   if (s == null) {
		   return "";
	   }
	    Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()).longValue();

	    LocalUser user =  UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
       // Stays empty when no user is logged in, so the request is then sent without a token.
       String authst = "";
       if (user != null) authst = user.getAuthToken();
	   new ClickStatistics(6080);
	   XmlRequest request = new XmlRequest();
	   request.setCID(440);
       request.addRequestXml("authst", authst, false);
	   request.addRequestXml("OpenUDID", s.getOpenUdid(), false);
	   request.addRequestXml("uid", s.getUid(), false);
	   request.addRequestXml("sid", s.getSessionId(), false);
       request.addRequestXml("songid", songId, false);
	   request.addRequestXml("songtype", songType);
       request.addRequestXml("reqtype", 2);
       request.addRequestXml("qq", qq);
       return request.getRequestXml();
   }
   /**
    * A null vector reports failure. A vector holding exactly one non-null song is reported with
    * that song's own id. Any other size, or a null element, produces no callback at all.
    */
   private void handleResult(Vector<SongInfo> songInfoVector) {
       if(songInfoVector == null)
    	   notifyFailure();
       else if(listener != null) {
           if(songInfoVector.size() == 1) {
        	   if(songInfoVector.get(0) == null) {
        		   return;
        	   }
               listener.onSongInfoQueryFinished(songInfoVector.get(0).getId(), songInfoVector.get(0));
           } 
       }
   }
   
   /**
    * Signals failure with id -1 and a null song.
    */
   private void notifyFailure() {
       if(listener != null) {
           listener.onSongInfoQueryFinished(-1, null);
       }
   }

   /**
    * This class calls only onSongInfoQueryFinished.
    */
   public interface SongInfoQueryListener {
       void onSongInfoQueryFinished(long songId, SongInfo songInfo);
       void onSongInfoQueryArrayFinished(SongInfo[] songInfos);
   }

}
