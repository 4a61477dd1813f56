/*
 * Holds one CDN host with its measured download time; SpeedTestNew ranks these ascending, and a
 * skipped host may get Integer.MAX_VALUE.
 */
package com.tencent.qqmusicplayerprocess.netspeed.speedtest;

public class UrlSpeed {
   private String url;
   private long time;

   public long getTime() {
      return this.time;
   }

   public String getUrl() {
      return this.url;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
