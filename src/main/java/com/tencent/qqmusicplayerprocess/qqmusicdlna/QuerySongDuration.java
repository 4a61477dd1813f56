/*
 * Asks the server for song durations. It builds one XML request with fixed header fields, the
 * session uuid and the logged-in QQ number, then adds one item per valid song. The request is sent
 * through ConnectionManager's remote service, and the callback receives the result. A
 * RemoteException is only printed, so in that case the callback is not called by this code.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.OnResultListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class QuerySongDuration
{
  public static void getSongDurationFromServer(SongInfo[] songInfos, OnResultListener callback, Context context)
  {
    SongQueryXmlRequest request = new SongQueryXmlRequest();
    int i = 0;
    // Each song goes through addSongItem, which filters it. For [a, null, b] with a and b valid,
    // the request carries two item elements.
    while (i < songInfos.length)
    {
      request.addSongItem(songInfos[i]);
      i += 1;
    }
    RequestMsg requestMsg = new RequestMsg(QQMusicCGIConfig.getQuerySongDurCgiUrl(), request.getRequestXml(), true, 1);
    try
    {
      // Binds to the connection service first if no service handle is held yet, and only then
      // sends the request.
      if (ConnectionManager.service == null) {
        ConnectionManager.bind(context, null);
      }
      ConnectionManager.service.sendRequest(requestMsg, 3, callback);
      return;
    }
    catch (RemoteException remoteException)
    {
      remoteException.printStackTrace();
    }
  }
  
  private static class SongQueryXmlRequest
    extends XmlRequest
  {
    public SongQueryXmlRequest()
    {
      // Header fields are added in a fixed order: cid, uuid, version, then qq.
      addRequestXml("cid", 258);
      addRequestXml("uuid", ((SessionManager)ManagerRegistry.getInstance(13)).session.getUuid(), false);
      addRequestXml("version", "null", false);
      try
      {
        // If the login lookup throws, the exception is printed and the request goes out without a
        // qq field.
        long qqNum = getQQNum(QQPlayerServiceNew.getMainProcessInterface().getLoginQQ());
        addRequestXml("qq", qqNum);
        return;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    
    // Parses the QQ number, 0 when missing or not a number
    private long getQQNum(String qq)
    {
      long result = 0L;
      if (qq == null) {
        return 0L;
      }
      if (qq.length() == 0) {
        return 0L;
      }
      try
      {
        result = Long.parseLong(qq);
        return result;
      }
      catch (Exception exception) {}
      return 0L;
    }
    
    public void addSongItem(SongInfo songInfo)
    {
      // Null songs and songs whose isValid() is false add nothing.
      if ((songInfo != null) && (songInfo.isValid()))
      {
        XmlRequest itemBuilder = new XmlRequest();
        // Each item wraps a gl element holding the song ID as decimal text, built in its own
        // XmlRequest and then nested.
        itemBuilder.addRequestXml("gl", Long.valueOf(songInfo.getId()).toString(), false);
        addRequestXml("item", itemBuilder.getRequestXml(), false);
      }
    }
  }
}
