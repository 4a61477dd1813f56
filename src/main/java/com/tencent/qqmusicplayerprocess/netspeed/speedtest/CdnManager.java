/*
 * Process-wide singleton that owns at most one SpeedTestNew and exposes its ranked CDN hosts.
 * Changes to the test reference happen under lock, while getCdnUrls reads it without the lock
 * through a local copy. A test counts as finished only when it produced nothing usable, and such a
 * test is replaced the next time getCurrentUrl is called.
 */
package com.tencent.qqmusicplayerprocess.netspeed.speedtest;

import java.util.List;

public class CdnManager {
   private static CdnManager instance;
   private boolean initialized;
   private SpeedTestNew speedTest;
   private final Object lock;

   private CdnManager() {
      this.initialized = false;
      this.speedTest = null;
      this.lock = new Object();
   }

   // 3 means no running speed test can judge the url
   private int checkUrl(String url) {
      SpeedTestNew current = this.speedTest;
      if (current != null && !current.isFinished()) {
         return this.speedTest.checkUrlFailure(url);
      } else {
         return 3;
      }
   }

   public static synchronized CdnManager getInstance() {
      if (instance == null) {
         instance = new CdnManager();
      }
      return instance;
   }

   public List<String> getCdnUrls() {
      SpeedTestNew current = this.speedTest;
      return current != null ? current.getSortedUrls() : null;
   }

   /**
    * With no test, one is started; a finished one is cancelled and replaced. Both cases return
    * null, so a url comes only from a test that is still running.
    */
   public String getCurrentUrl() {
      synchronized (this.lock) {
         SpeedTestNew current = this.speedTest;
         if (current != null) {
            if (current.isFinished()) {
               // a finished test is replaced by a new one
               this.speedTest.cancelDownload();
               this.speedTest = null;
               this.speedTest = new SpeedTestNew();
               return null;
            }
            return this.speedTest.getCurrentUrl();
         }
         this.speedTest = new SpeedTestNew();
      }
      return null;
   }

   /**
    * Only the first call acts, since initialized is set here and never cleared; a test already
    * created by getCurrentUrl is cancelled and replaced.
    */
   public void startSpeedTest() {
      synchronized (this.lock) {
         if (this.initialized) {
            return;
         }
         this.initialized = true;
         if (this.speedTest != null) {
            this.speedTest.cancelDownload();
         }
         this.speedTest = new SpeedTestNew();
      }
   }

   /**
    * Returns 3 with no running test, otherwise the test's own 0 or 2. A 2 paired with HTTP 403
    * cancels the test, starts a new one and is reported as 1.
    */
   public int checkUrlResult(String url, int responseCode) {
      int result;
      synchronized (this.lock) {
         result = this.checkUrl(url);
         // a 403 on a failed url restarts the speed test
         if (result == 2 && responseCode == 403) {
            SpeedTestNew current = this.speedTest;
            if (current != null) {
               current.cancelDownload();
               this.speedTest = null;
               this.speedTest = new SpeedTestNew();
            }
            result = 1;
         }
      }
      return result;
   }
}
