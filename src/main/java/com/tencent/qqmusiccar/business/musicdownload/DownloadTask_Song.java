/*
 * A song download task that builds its SongInfo from stored fields, reports status changes to
 * DownloadManager_Songs, and fails before start with a DownloadError code per cause. Its quality
 * is worked out from the song's download bit rate on first use and then cached. Each overridable
 * method first consults SwordProxy when its switch bit is set, and a supported proxy result
 * replaces the normal body.
 */
package com.tencent.qqmusiccar.business.musicdownload;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.download.DownloadError;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccar.common.db.OldLocalSongDBHelper;
import com.tencent.qqmusiccar.common.download.DownloadTask;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;

import java.util.Calendar;

public class DownloadTask_Song extends DownloadTask
  implements IDownloadedFiledProcessor
{
  public final long tLong0;
  public final long tLong1;
  public SongInfo songInfo = null;
  public boolean checked = false;
  private int qualityCache = -1;
  private boolean reported = false;
  private boolean notified = false;

  /**
   * Type 0 passed to super matches the only type loadTasksByType rebuilds. tLong0 and tLong1 stay
   * on the task, while most other fields go into the SongInfo.
   */
  public DownloadTask_Song(String fileDir, String fileName, String url, int state, int errorState, long size, long songId, String tText0, String tText1, String tText2, int songType, String songDir, String tText6, int reservedInt, long tLong0, long tLong1, long tLong2, long size320, int tInt2, String extraInfo, Calendar calendar, Context context, int tText4, long tText7, long tText5, String tInt3, boolean flag, long sizeFlac, String mid, String mediaMid)
  {
    super(0, fileDir, fileName, url, state, errorState, size, extraInfo, calendar, flag);
    this.context = context;
    this.tLong0 = tLong0;
    this.tLong1 = tLong1;
    this.songInfo = OldLocalSongDBHelper.createSongInfo(fileName, state, songId, tText0, tText1, tText2, songType, songDir, tLong2, size320, tInt2, tText7, tText5, sizeFlac, mid, mediaMid);
    MLog.d("DownloadTask_Song", "songinfo create");
  }

  /**
   * Never retries unless the proxy answers.
   */
  @Override
  public boolean shouldRetry(int retryCount)
	 {
	  if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[798] & 0x2) > 0) {
	   SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(retryCount), this, 39986);
	   if (result.isSupported)
	     return ((Boolean)result.result).booleanValue();
	  }
	  return false;
}

@Override
public void onStatusChanged()
{
  // Short-circuiting means the proxy is called only when the bit is set, and the manager is
  // notified unless the proxy reports support.
  if ((SwordSwitches.switches4 == null) || ((SwordSwitches.switches4[797] & 0x20) <= 0) || (!SwordProxy.proxyOneArg(null, this, 39982).isSupported))
  DownloadManager_Songs.getInstance().onTaskStatusChanged(this);
}
  
@Override
public void onDownloadFinished()
	{
	// Apart from the proxy call, whose result is ignored, finishing does nothing.
	if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[796] & 0x1) > 0))
	{
	SwordProxy.proxyOneArg(null, this, 39969);
	}
}


@Override
public void onStarted()
{
	if ((SwordSwitches.switches4 != null) &&
            ((SwordSwitches.switches4[797] & 0x40) > 0)) {
        SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39983);
        if ((swordProxyResult.isSupported))
            return;
    }
}

  /**
   * Same directory loadTasksByType gives rebuilt tasks as songDir.
   */
  @Override
  public String getDefaultDir()
  {
	  if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[797] & 0x8) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39980);
			if (result.isSupported)
				return (String)result.result;
		}

    return FileConfig.getSongPath();
  }

@Override
public void onStateChanged()
{
  // Unlike onStatusChanged, this checks that the manager instance is non-null.
  if ((SwordSwitches.switches4 == null) || ((SwordSwitches.switches4[797] & 0x10) <= 0) || (!SwordProxy.proxyOneArg(null, this, 39981).isSupported))
  	if (DownloadManager_Songs.getInstance() != null)
  		DownloadManager_Songs.getInstance().notifyDownloadStateChanged();
}

  /** The directory the song is saved in. */
  public String getSaveDir()
  {
	  if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[796] & 0x8) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39972);
			if (result.isSupported)
				return (String)result.result;
		}
    return this.saveDir;
  }

  /** The download report failed, so the task cannot start. */
  public void failPrepare()
  {
    // Alert id 0 is passed; failQuotaFull and failInadequate share USER_NO_QUOTA and differ only
    // in the alert id.
    failBeforeStart(DownloadError.DOWNLOAD_TASK_FAIL.getCode(), 0);
  }

  /** The server refused with the given alert: the user's rights fall short of the quality. */
  public void failInadequate(int alertId)
  {
    failBeforeStart(DownloadError.USER_NO_QUOTA.getCode(), alertId);
  }

  /** The server refused the download with the given alert. */
  public void failWithAlert(int alertId)
  {
    failBeforeStart(DownloadError.SONG_CANNOT_DOWNLOAD.getCode(), alertId);
  }

  /** The user's download quota is used up. */
  public void failQuotaFull()
  {
    failBeforeStart(DownloadError.USER_NO_QUOTA.getCode(), 0);
  }

  /** The song's download is paid for (it takes the user's download quota). */
  public boolean isPayTask()
  {
    // A null songInfo counts as not paid.
    return this.songInfo != null && !this.songInfo.isFreeDownload();
  }

  public String getFilePath()
  {
	  if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[796] & 0x4) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39971);
			if (result.isSupported)
				return (String)result.result;
		}
    // No separator is added, so saveDir must end with one, e.g. "/music/" plus "a.mp3".
    return this.saveDir + getFileName();
  }

  public int getQuality()
  {
	  if ((SwordSwitches.switches4 != null) &&
               ((SwordSwitches.switches4[796] & 0x20) > 0)) {
           SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 39974);
           if ((swordProxyResult.isSupported))
               return (Integer)swordProxyResult.result;
       }
    // -1 marks "not computed"; with a null songInfo it stays -1 and is retried on the next call.
    // isQuality21 overrides the bit-rate result with 21.
    if ((this.qualityCache == -1) && (this.songInfo != null))
    {
      this.qualityCache = SongQualityHelperKt.fromBitRate(this.songInfo.getDownloadBitRate());
      if (SongInfoExtKt.isQuality21(this.songInfo))
        this.qualityCache = 21;
    }
    return this.qualityCache;
  }
}
