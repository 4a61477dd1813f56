/*
 * Times a download from each CDN host returned by a dispatch request and keeps a ranked list for
 * playback. The constructor sends the request, and onParsed stores the hosts and starts timing at
 * index 0. Each download either finishes, which records its time and moves to the next host, or
 * reports unfinished, which schedules a handler timeout that retries or skips the host. After the
 * last host, computeSortedUrls ranks the times and saves them, and moveToNextUrl pushes the list
 * to the player process. Download callbacks, the main-looper handler and the public calls share
 * state under lock.
 */
package com.tencent.qqmusicplayerprocess.netspeed.speedtest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.config.NewFilePathConfig;
import com.tencent.netproxy.proxy.NetProxyUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.network.unifiedcgi.response.cdnresponse.CdnData;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusiccommon.statistics.NetSpeedStatistic;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.netspeed.preference.VKeyPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class SpeedTestNew {
   private ArrayList<String> cdnUrls;
   /**
    * Set once checkUrlFailure runs out of ranked hosts; from then on checkUrlFailure always
    * returns 2.
    */
   private boolean failed;
   /**
    * Set only when the dispatch reply or the ranking yields nothing usable, so a test that
    * produced a ranked list stays unfinished and keeps serving urls.
    */
   private boolean finished;
   private Handler handler;
   private final Object lock;
   private final ModuleRespItemListener<CdnData> mCdnListener;
   private DownloadServiceListener mDownloadListener;
   /**
    * Timeouts already retried for the host at speedIndex; moveToNextUrl resets it to 0.
    */
   private int retryCount;
   /**
    * Position in sortedUrls that getCurrentUrl returns; checkUrlFailure advances it on each
    * matching failure.
    */
   private int sortedIndex;
   private ArrayList<String> sortedUrls;
   /**
    * Position in cdnUrls of the host being timed.
    */
   private int speedIndex;
   private String testDir;
   private String testFile;
   /**
    * One slot per dispatched host, sized in onParsed, filled and saved by computeSortedUrls.
    */
   private long[] urlTimes;
   /**
    * Timed entries in the order their downloads finished; a host whose download reports no time
    * gets no entry of its own.
    */
   private Vector<UrlSpeed> urlSpeeds;
   /**
    * Time above which the first recorded host loses its head place in the ranking; read from
    * preferences once per test.
    */
   private long timeThreshold;
   /**
    * Id of the running download, or -1 when none; cancelDownload only cancels ids of 0 or more.
    */
   private int downloadTaskId;

   public SpeedTestNew() {
      this.lock = new Object();
      this.speedIndex = 0;
      this.downloadTaskId = -1;
      this.retryCount = 0;
      this.finished = false;
      this.failed = false;
      this.mCdnListener = new ModuleRespItemListener<CdnData>() {
         @Override
         public void onParsed(@NonNull CdnData data) {
            MLog.d("SpeedTestNew", "onParsed");
            // Without sip, or when the converted list is null, the test ends at once; otherwise
            // timing starts with the host at speedIndex 0.
            if (data.getSip() != null) {
               SpeedTestNew.this.cdnUrls = NetProxyUtil.INSTANCE.toUrlList(data.getSip());
               SpeedTestNew.this.testFile = data.getTestfilewifi();
               if (SpeedTestNew.this.cdnUrls != null) {
                  SpeedTestNew.this.urlTimes = new long[SpeedTestNew.this.cdnUrls.size()];
                  SpeedTestNew.this.downloadCurrentUrl();
               } else {
                  SpeedTestNew.this.finished = true;
               }
            } else {
               SpeedTestNew.this.finished = true;
            }
         }

         @Override
         public void onError(int errorCode) {
            MLog.d("SpeedTestNew", "onError, " + errorCode);
            SpeedTestNew.this.finished = true;
         }
      };
      this.mDownloadListener = new DownloadServiceListener() {
         @Override
         public boolean onDownloading(Bundle data, long downloaded, long total) {
            return true;
         }

         @Override
         public void onFinish(int state, int responseCode, int extra, Bundle data) {
            synchronized (SpeedTestNew.this.lock) {
               if (data != null) {
                  // A missing or non-positive utime records nothing, but the test still moves on
                  // to the next host.
                  long time = data.getLong("utime");
                  MLog.w("SpeedTestNew", "time = " + time + ",mSpeedingNum = " + SpeedTestNew.this.speedIndex);
                  if (time > 0L) {
                     SpeedTestNew.this.reportStatistic(responseCode, time);
                     // The entry is filled in before it is appended.
                     UrlSpeed speed = new UrlSpeed();
                     speed.setUrl(SpeedTestNew.this.cdnUrls.get(SpeedTestNew.this.speedIndex));
                     speed.setTime(time);
                     SpeedTestNew.this.urlSpeeds.add(speed);
                  }
               }
               SpeedTestNew.this.moveToNextUrl();
            }
         }

         @Override
         public void onUnFinish(int state, int responseCode, int extra, Bundle data) {
            synchronized (SpeedTestNew.this.lock) {
               // An unfinished download is handled as a timeout 3 seconds later by the handler
               // below.
               SpeedTestNew.this.handler.sendEmptyMessageDelayed(0, 3000L);
            }
         }
      };
      this.handler = new Handler(Looper.getMainLooper()) {
         // timeout: retry the current url twice, then give it up
         @Override
         public void handleMessage(Message msg) {
            synchronized (SpeedTestNew.this.lock) {
               // With retries left the same host is downloaded again; when offline, another
               // timeout is also queued for 5 seconds later.
               if (SpeedTestNew.this.retryCount < 2) {
                  if (!ApnManager.isNetworkAvailable()) {
                     SpeedTestNew.this.handler.sendEmptyMessageDelayed(0, 5000L);
                  }
                  ++SpeedTestNew.this.retryCount;
                  SpeedTestNew.this.downloadCurrentUrl();
               } else if (SpeedTestNew.this.speedIndex >= SpeedTestNew.this.cdnUrls.size() - 1) {
                  if (!SpeedTestNew.this.computeSortedUrls(false)) {
                     SpeedTestNew.this.finished = true;
                  }
               } else {
                  if (!ApnManager.isNetworkAvailable()) {
                     SpeedTestNew.this.handler.sendEmptyMessageDelayed(0, 5000L);
                  }
                  // Out of retries on an earlier host: if urlSpeeds already has an entry at
                  // speedIndex, that entry is rewritten to this host with time Integer.MAX_VALUE
                  // so it sorts last, and timing then moves on.
                  if (SpeedTestNew.this.speedIndex < SpeedTestNew.this.urlSpeeds.size() && SpeedTestNew.this.speedIndex < SpeedTestNew.this.cdnUrls.size()) {
                     SpeedTestNew.this.urlSpeeds.get(SpeedTestNew.this.speedIndex).setUrl(SpeedTestNew.this.cdnUrls.get(SpeedTestNew.this.speedIndex));
                     SpeedTestNew.this.urlSpeeds.get(SpeedTestNew.this.speedIndex).setTime(2147483647L);
                  }
                  SpeedTestNew.this.moveToNextUrl();
               }
            }
         }
      };
      // All test downloads land in this directory, which is deleted before each one.
      this.testDir = NewFilePathConfig.INSTANCE.getTmpPath().getFilePath("test");
      this.urlSpeeds = new Vector<>();
      this.timeThreshold = TvPreferences.getInstance().getSpeedTestThreshold();
      // Construction alone starts the network request, so creating an instance starts a new test.
      this.requestCdnList();
   }

   // The first url keeps its place unless it is already the fastest or slower than the threshold.
   private boolean computeSortedUrls(boolean skipSave) {
      if (this.urlSpeeds.size() > 0) {
         int count = this.urlSpeeds.size();
         UrlSpeed[] speeds = new UrlSpeed[count];
         this.sortedUrls = new ArrayList<>();

         for (int index = 0; index < this.urlSpeeds.size(); ++index) {
            speeds[index] = this.urlSpeeds.get(index);
         }

         // Sorts ascending by time. Example with threshold 500 and entries A=300, B=100, C=200
         // recorded in that order: the array becomes B, C, A, and since A is neither fastest nor
         // over 500 the third branch yields A, B, C. With A=800 the second branch yields B, C, A.
         Arrays.sort(speeds, new CompratorByTime());
         UrlSpeed fastest = speeds[0];
         if (fastest != null && fastest.getUrl() != null) {
            if (speeds[0].getUrl().equals(this.urlSpeeds.get(0).getUrl())) {
               MLog.d("SpeedTestNew", "----->1");

               for (int index = 0; index < count; ++index) {
                  this.sortedUrls.add(speeds[index].getUrl());
                  this.urlTimes[index] = speeds[index].getTime();
               }
            } else if (this.urlSpeeds.get(0).getTime() > this.timeThreshold) {
               MLog.d("SpeedTestNew", "----->2");

               for (int index = 0; index < count; ++index) {
                  this.sortedUrls.add(speeds[index].getUrl());
                  this.urlTimes[index] = speeds[index].getTime();
               }
            } else {
               MLog.d("SpeedTestNew", "----->3");
               this.sortedUrls.add(this.urlSpeeds.get(0).getUrl());

               // The urlTimes slots follow the time-sorted array rather than sortedUrls, and the
               // kept host's slot is skipped; in the first example, slots 0 and 1 get 100 and 200
               // while slot 2 keeps its earlier value.
               for (int index = 0; index < count; ++index) {
                  if (!this.urlSpeeds.get(0).getUrl().equals(speeds[index].getUrl())) {
                     this.sortedUrls.add(speeds[index].getUrl());
                     this.urlTimes[index] = speeds[index].getTime();
                  }
               }
            }

            this.sortedIndex = 0;
            // Returns true whenever at least one host was ranked; skipSave only suppresses saving
            // urlTimes to VKeyPreference.
            if (this.sortedUrls.size() > 0) {
               if (!skipSave) {
                  MLog.w("SpeedTestNew", "#####  SpeedTest speedSuc end to Save");

                  for (int index = 0; index < this.urlTimes.length; ++index) {
                     MLog.w("SpeedTestNew", "speedResult: " + index + " time: " + this.urlTimes[index]);
                  }

                  VKeyPreference.getInstance().saveSpeedResults(this.urlTimes);
               }

               return true;
            }
         }
      }

      // False when nothing was timed or the fastest entry has no url; callers then mark the test
      // finished.
      return false;
   }

   /**
    * Null until a ranking exists, or when sortedIndex has left the list.
    */
   private String getSortedCurrentUrl() {
      int index = this.sortedIndex;
      if (index >= 0 && this.sortedUrls != null && index < this.sortedUrls.size()) {
         return this.sortedUrls.get(this.sortedIndex);
      } else {
         return null;
      }
   }

   /**
    * Runs after each host ends, whether it was timed or skipped. At the last host it ranks the
    * results, clears downloadTaskId and asks MusicPlayerHelper to push the CDN list to the player
    * process, logging any exception; otherwise it starts timing the next host.
    */
   private void moveToNextUrl() {
      this.retryCount = 0;
      if (this.speedIndex >= this.cdnUrls.size() - 1) {
         if (!this.computeSortedUrls(false)) {
            this.finished = true;
         }

         this.downloadTaskId = -1;

         try {
            MLog.d("SpeedTestNew", "after speed updateCdnList ");
            MusicPlayerHelper.getInstance().updateCdnToPlayerProcess();
         } catch (Exception e) {
            MLog.e("SpeedTestNew", e.toString());
         }
      } else {
         ++this.speedIndex;
         this.downloadCurrentUrl();
      }
   }

   /**
    * HTTP 200 is reported as error code 0 and any other response code as itself; the host comes
    * from speedIndex when it is in range, else null.
    */
   private void reportStatistic(int responseCode, long time) {
      int index = this.speedIndex;
      String url = index >= 0 && index < this.cdnUrls.size() ? this.cdnUrls.get(this.speedIndex) : null;
      NetSpeedStatistic statistic = new NetSpeedStatistic(76);
      statistic.setErrorCode(responseCode == 200 ? 0 : responseCode);
      statistic.setTime(time);
      statistic.setUrl(url);
      statistic.report();
   }

   /**
    * Asks the audioCdnDispatch module for hosts and a test file name, passing the device guid and
    * user uin; the reply is handled by mCdnListener.
    */
   private void requestCdnList() {
      JsonRequest request = new JsonRequest();
      request.putString("guid", SessionHelper.getOpenUdid());
      request.putString("uin", UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
      request.putInt("use_ipv6", 1);
      request.putInt("use_new_domain", 1);
      ModuleRequestItem item = ModuleRequestItem.create("GetCdnDispatch").module("music.audioCdnDispatch.cdnDispatch").setJsonParam(request);
      MusicRequest.requestWithItemListener(ModuleRequestArgs.create().addItem(item).buildRequest(), this.mCdnListener);
   }

   /**
    * Drops pending timeouts and cancels the active download; exceptions from the download service
    * are logged, not thrown.
    */
   public void cancelDownload() {
      synchronized (this.lock) {
         try {
            this.handler.removeMessages(0);
            if (this.downloadTaskId >= 0) {
               DownloadProxyService.cancelDownload(MusicApplication.getContext(), this.downloadTaskId);
            }
         } catch (Exception e) {
            MLog.e("SpeedTestNew", e);
         }
      }
   }

   /**
    * A null host list ends the test, while an index past the end or a null entry returns without
    * starting anything. Each request is the host followed by testFile, sent with a fixed cookie
    * header, and its outcome goes to mDownloadListener.
    */
   private void downloadCurrentUrl() {
      ArrayList<String> urls = this.cdnUrls;
      if (urls == null) {
         this.finished = true;
         return;
      }

      if (this.speedIndex >= urls.size()) {
         return;
      }

      String url = this.cdnUrls.get(this.speedIndex);
      if (url == null) {
         return;
      }

      MLog.d("SpeedTestNew", "url : " + url);
      Util4File.deleteFile(this.testDir);
      RequestMsg request = new RequestMsg(url + this.testFile);
      request.addHeader("Cookie", "qqmusic_fromtag=48");
      try {
         this.downloadTaskId = DownloadProxyService.startDownload(MusicApplication.getContext(), request, 3, this.testDir, this.mDownloadListener);
      } catch (Exception e) {
         MLog.e("SpeedTestNew", e);
      }
   }

   public String getCurrentUrl() {
      synchronized (this.lock) {
         return this.getSortedCurrentUrl();
      }
   }

   /**
    * Returns the internal ranked list itself when it has entries, else the unranked dispatch list,
    * which is null before the reply arrives.
    */
   public List<String> getSortedUrls() {
      List<String> urls = this.sortedUrls;
      if (urls != null && !urls.isEmpty()) {
         return urls;
      }
      return this.cdnUrls;
   }

   public boolean isFinished() {
      synchronized (this.lock) {
         return this.finished;
      }
   }

   // 0: switched to the next sorted url, 2: no usable url left
   public int checkUrlFailure(String url) {
      synchronized (this.lock) {
         String currentUrl = this.getSortedCurrentUrl();
         if (currentUrl != null) {
            if (currentUrl.startsWith("https://")) {
               currentUrl = currentUrl.substring(8);
            } else if (currentUrl.startsWith("http://")) {
               currentUrl = currentUrl.substring(7);
            }
         }

         MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload     url: " + url);
         MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload  cururl: " + currentUrl);
         // A mismatch, empty text, no network, or a finished or failed test returns 2 without
         // moving sortedIndex.
         if (!Util4Common.isTextEmpty(currentUrl) && !Util4Common.isTextEmpty(url) && ApnManager.isNetworkAvailable() && !this.finished && !this.failed) {
            MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload   A");
            if (url.contains(currentUrl)) {
               MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload    B");
               // The next ranked host counts as usable only if its index lies within both urlTimes
               // and sortedUrls and its saved time is not negative; otherwise the index goes back
               // to 0 and the test is marked failed.
               int index = this.sortedIndex + 1;
               this.sortedIndex = index;
               if (index >= 0) {
                  long[] times = this.urlTimes;
                  if (index < times.length && index < this.sortedUrls.size() && times[index] >= 0L) {
                     MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload    SUC");
                     return 0;
                  }
               }

               MLog.w("SpeedTestNew", "#####  speedTest.urlCannotDownload    FAILED");
               this.sortedIndex = 0;
               this.failed = true;
            }
         }
         return 2;
      }
   }

   /**
    * Orders entries by ascending time from the sign of their difference.
    */
   private class CompratorByTime implements Comparator<UrlSpeed> {
      @Override
      public int compare(UrlSpeed first, UrlSpeed second) {
         long diff = first.getTime() - second.getTime();
         if (diff > 0L) {
            return 1;
         } else {
            return diff == 0L ? 0 : -1;
         }
      }
   }
}
