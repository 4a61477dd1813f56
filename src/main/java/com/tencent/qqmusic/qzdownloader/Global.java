/*
 * Holds process-wide downloader state in static fields. This covers the application context, one
 * priority thread pool, optional common headers and network interface, and replaceable hooks for
 * flow statistics, business decisions and free flow. getContext returns null until init runs, and
 * DownloaderFactory's constructor calls init. The hook setters ignore null so a presenter or
 * statistics object is always installed, while setNetworkInterface accepts null.
 */
package com.tencent.qqmusic.qzdownloader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IFreeFlowPresenter;
import com.tencent.qqmusic.qzdownloader.module.base.inter.NetworkInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class Global {
  /**
   * Null until init assigns it.
   */
  private static Context context;
  
  /**
   * Created when the class loads, and the same pool is shared by every caller of getThreadPool.
   */
  private static final PriorityThreadPool threadPool = new PriorityThreadPool("downloader", 1);
  
  /**
   * Null by default. getCommonHeaders is marked Nullable, so callers must handle a missing map.
   */
  private static Map<String, String> commonHeaders = null;
  
  /**
   * Null until setNetworkInterface stores a value. Storing null again clears it.
   */
  private static NetworkInterface networkInterface = null;
  
  /**
   * The default statistics hook records nothing locally; it only checks its switch bit and the
   * proxy.
   */
  private static Downloader.NetworkFlowStatistics networkFlowStatistics = new Downloader.NetworkFlowStatistics() {
      @Override
      public void recordFlow(String url, long upBytes, long downBytes, Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[966] >> 3 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { url, Long.valueOf(upBytes), Long.valueOf(downBytes), bundle }, this, 52532).isSupported)
          return; 
      }
    };
  
  /**
   * The default presenter gives fixed answers. Traffic is not limited, network and download
   * availability both report false, URLs and paths come back unchanged, and the progress, start,
   * success and failure callbacks do nothing. Any check of isDownloadEnabled or isNetworkAvailable
   * sees false until setBizPresenter installs another presenter or the proxy answers.
   */
  private static IDownloadBizPresenter bizPresenter = new IDownloadBizPresenter() {
      @Override
      public boolean isTrafficLimited() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[967] >> 2 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52539);
          if (swordProxyResult.isSupported)
            return ((Boolean)swordProxyResult.result).booleanValue(); 
        } 
        return false;
      }
      
      @Override
      public void onProgress(boolean flag, long current, long total) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[967] >> 3 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { Boolean.valueOf(flag), Long.valueOf(current), Long.valueOf(total) }, this, 52540).isSupported);
      }
      
      @Override
      public void onDownloadStart(String url) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[967] >> 7 & 0x1) <= 0 || !SwordProxy.proxyOneArg(url, this, 52544).isSupported);
      }
      
      @Override
      public boolean isNetworkAvailable() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[967] >> 1 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52538);
          if (swordProxyResult.isSupported)
            return ((Boolean)swordProxyResult.result).booleanValue(); 
        } 
        return false;
      }
      
      @Override
      public String rewriteUrl(String url) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[967] >> 6 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(url, this, 52543);
          if (swordProxyResult.isSupported)
            return (String)swordProxyResult.result; 
        } 
        return url;
      }
      
      @Override
      public String rewritePath(String path) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[967] >> 5 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(path, this, 52542);
          if (swordProxyResult.isSupported)
            return (String)swordProxyResult.result; 
        } 
        return path;
      }
      
      @Override
      public boolean isDownloadEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[966] >> 6 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52535);
          if (swordProxyResult.isSupported)
            return ((Boolean)swordProxyResult.result).booleanValue(); 
        } 
        return false;
      }
      
      @Override
      public void onDownloadFailed(String url, DownloadResult result) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[967] & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { url, result }, this, 52537).isSupported);
      }
      
      @Override
      public void onDownloadSucceed(String url, DownloadResult result) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[966] >> 7 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { url, result }, this, 52536).isSupported);
      }
    };
  
  /**
   * The default free-flow presenter reports free flow as neither supported nor active.
   * applyFreeFlow leaves the builder untouched.
   */
  private static IFreeFlowPresenter freeFlowPresenter = new IFreeFlowPresenter() {
      @Override
      public boolean isFreeFlowActive() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[968] >> 1 & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52546);
          if (swordProxyResult.isSupported)
            return ((Boolean)swordProxyResult.result).booleanValue(); 
        } 
        return false;
      }
      
      @Override
      public void applyFreeFlow(HttpConnectionBuilder builder) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[968] >> 2 & 0x1) <= 0 || !SwordProxy.proxyOneArg(builder, this, 52547).isSupported);
      }
      
      @Override
      public boolean isFreeFlowSupported() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[968] & 0x1) > 0) {
          SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52545);
          if (swordProxyResult.isSupported)
            return ((Boolean)swordProxyResult.result).booleanValue(); 
        } 
        return false;
      }
    };
  
  /**
   * The local path never returns null, because bizPresenter starts non-null and setBizPresenter
   * skips null. For the gate, a byte 969 value of 0x02 gives (0x02 >> 1) & 0x1 = 1, so the proxy
   * is consulted first. A value of 0x00 goes straight to the field.
   */
  public static IDownloadBizPresenter getBizPresenter() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[969] >> 1 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52554);
      if (swordProxyResult.isSupported)
        return (IDownloadBizPresenter)swordProxyResult.result; 
    } 
    return bizPresenter;
  }
  
  /**
   * With no setter in this class, the local path always returns the built-in free-flow presenter.
   */
  public static IFreeFlowPresenter getFreeFlowPresenter() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[969] >> 3 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52556);
      if (swordProxyResult.isSupported)
        return (IFreeFlowPresenter)swordProxyResult.result; 
    } 
    return freeFlowPresenter;
  }
  
  /**
   * Null before init. createDownloader checks this and returns null in that case.
   */
  public static Context getContext() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[968] >> 6 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52551);
      if (swordProxyResult.isSupported)
        return (Context)swordProxyResult.result; 
    } 
    return context;
  }
  
  /**
   * The local path never returns null, because the field starts non-null and
   * setNetworkFlowStatistics skips null.
   */
  public static Downloader.NetworkFlowStatistics getNetworkFlowStatistics() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[970] >> 5 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52566);
      if (swordProxyResult.isSupported)
        return (Downloader.NetworkFlowStatistics)swordProxyResult.result; 
    } 
    return networkFlowStatistics;
  }
  
  @Nullable
  public static NetworkInterface getNetworkInterface() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[970] >> 3 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52564);
      if (swordProxyResult.isSupported)
        return (NetworkInterface)swordProxyResult.result; 
    } 
    return networkInterface;
  }
  
  @Nullable
  public static Map<String, String> getCommonHeaders() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[969] >> 6 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52559);
      if (swordProxyResult.isSupported)
        return (Map<String, String>)swordProxyResult.result; 
    } 
    return commonHeaders;
  }
  
  /**
   * Assigns context first, because the next two calls read it back through getContext. Reversing
   * the order would pass null to NetworkManager and NetworkStatusManager on the first init. A
   * later call replaces the stored context and initializes both managers again with the new one.
   */
  public static void init(Context appContext) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[968] >> 3 & 0x1) <= 0 || !SwordProxy.proxyOneArg(appContext, null, 52548).isSupported) {
      context = appContext;
      NetworkManager.init(getContext());
      NetworkStatusManager.getInstance().init(getContext());
      return;
    } 
  }
  
  /**
   * A null presenter is ignored and the current one is kept. Once replaced, the built-in default
   * cannot be restored, since no other reference to it is kept.
   */
  public static void setBizPresenter(IDownloadBizPresenter presenter) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[968] >> 7 & 0x1) <= 0 || !SwordProxy.proxyOneArg(presenter, null, 52552).isSupported) {
      if (presenter != null)
        bizPresenter = presenter; 
      return;
    } 
  }
  
  /**
   * Same rule as setBizPresenter: null is ignored, and the built-in default cannot come back once
   * it has been replaced.
   */
  public static void setNetworkFlowStatistics(Downloader.NetworkFlowStatistics statistics) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[970] >> 4 & 0x1) <= 0 || !SwordProxy.proxyOneArg(statistics, null, 52565).isSupported) {
      if (statistics != null)
        networkFlowStatistics = statistics; 
      return;
    } 
  }
  
  /**
   * Unlike the other setters, this one stores null as given, which clears the interface. It logs
   * the new value before assigning it.
   */
  public static void setNetworkInterface(NetworkInterface newInterface) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[969] >> 7 & 0x1) <= 0 || !SwordProxy.proxyOneArg(newInterface, null, 52560).isSupported) {
      QDLog.debug("Global", "[setNetworkInterface], networkInterface = " + newInterface);
      networkInterface = newInterface;
      return;
    } 
  }
  
  /**
   * Returns the single pool created at class load on every call, unless the proxy supplies
   * another.
   */
  public static PriorityThreadPool getThreadPool() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[969] >> 4 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 52557);
      if (swordProxyResult.isSupported)
        return (PriorityThreadPool)swordProxyResult.result; 
    } 
    return threadPool;
  }
}
