/*
 * Builds Downloader instances and keeps one factory, whose constructor stores the application
 * context in Global. createDownloader returns null until that context exists, so getInstance or
 * Global.init has to run before any downloader is created. init installs the download config and
 * logger. Every method here first checks a switch bit and lets SwordProxy supply the result when
 * it reports the call as supported.
 */
package com.tencent.qqmusic.qzdownloader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.impl.DownloaderImpl;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.PortConfigStrategy;
import com.tencent.qqmusic.qzdownloader.module.base.Config;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig;
import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;
import com.tencent.qqmusic.qzdownloader.module.common.DnsService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Executor;

public class DownloaderFactory {
  /**
   * Volatile together with the synchronized double check in getInstance, so other threads never
   * see a partly built factory.
   */
  private static volatile DownloaderFactory instance;
  
  private static final byte[] lock = new byte[0];
  
  private PortConfigStrategy portConfigStrategy;
  
  /**
   * Passes the application context rather than the caller's context, so Global keeps a context
   * that lives as long as the process.
   */
  private DownloaderFactory(Context context) {
    Global.init(context.getApplicationContext());
  }
  
  /**
   * Uses Config's callback executor both for callbacks and for DNS work.
   */
  public static Downloader newDownloader(String name) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[964] >> 7 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(name, null, 52520);
      if (swordProxyResult.isSupported)
        return (Downloader)swordProxyResult.result; 
    } 
    return createDownloader(name, Config.getCallbackExecutor(), Config.getCallbackExecutor());
  }
  
  public static Downloader createDownloader(String name, Executor executor, Executor dnsExecutor) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[965] & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { name, executor, dnsExecutor }, null, 52521);
      if (swordProxyResult.isSupported)
        return (Downloader)swordProxyResult.result; 
    } 
    // Returns null instead of throwing when Global has no context yet, or when name is null or
    // empty.
    if (Global.getContext() == null || TextUtils.isEmpty(name))
      return null; 
    // Configures the DnsService obtained from getInstance before the downloader is built.
    DnsService.getInstance().setExecutor(dnsExecutor);
    Downloader downloader = (Downloader)new DownloaderImpl(Global.getContext(), name);
    downloader.setExecutor(executor);
    return downloader;
  }
  
  public static DownloaderFactory getInstance(Context context) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[964] >> 5 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, null, 52518);
      if (swordProxyResult.isSupported)
        return (DownloaderFactory)swordProxyResult.result; 
    } 
    // Only the first call that creates the instance uses its context. Later calls return the
    // existing factory and ignore their argument.
    if (instance == null)
      synchronized (lock) {
        if (instance == null)
          instance = new DownloaderFactory(context); 
      }  
    return instance;
  }
  
  /**
   * Writes static state in Config and QDLog. Call it before newDownloader, because newDownloader
   * reads Config's callback executor.
   */
  public static void init(IDownloadConfig config, Log log) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 == null || (switches5[964] >> 6 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { config, log }, null, 52519).isSupported) {
      Config.setDownloadConfig(config);
      QDLog.setLogger(log);
      return;
    } 
  }
  
  public PortConfigStrategy getPortConfigStrategy() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[965] >> 6 & 0x1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 52527);
      if (swordProxyResult.isSupported)
        return (PortConfigStrategy)swordProxyResult.result; 
    } 
    return this.portConfigStrategy;
  }
}
