/*
 * Keeps one lazily created instance that reaches, through reflection, the static jarCache map
 * inside the platform class libcore.net.url.JarURLConnectionImpl. checkJarCache closes and removes
 * each cached JarFile whose path looks like this app's own apk, so those files are no longer
 * served from that cache. If the class or field cannot be found, the constructor leaves the field
 * null and checkJarCache returns at once.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/**
 * JarURLMonitor prevent the apk cache be used in JarUrlConnection implements.
 */
public class JarURLMonitor {

  private Pattern apkPattern;

  private static JarURLMonitor instance;

  private Field jarCacheField;

  private JarURLMonitor() {
    try {
      Class<?> jarUrlConnectionImplClass = Class.forName("libcore.net.url.JarURLConnectionImpl");
      jarCacheField = jarUrlConnectionImplClass.getDeclaredField("jarCache");
      jarCacheField.setAccessible(true);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/JarURLMonitor", "<init>");
    }
  }

  public void checkJarCache(Context context) throws Exception {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1272] & 1) > 0 && SwordProxy.proxyOneArg(context, this, 77377).isSupported) {
      return;
    }
    if (jarCacheField == null) {
      return;
    }
    // get(null) reads a static field, and the map is changed in place, so removals affect the
    // platform's shared cache itself.
    HashMap<String, JarFile> jarCache = (HashMap<String, JarFile>) jarCacheField.get(null);
    // Matches any path ending in /<package>-<suffix>.apk, for example
    // /data/app/com.example.app-1.apk for package com.example.app; the dots in the package name
    // are not escaped and match any character.
    apkPattern = Pattern.compile("^.*/" + context.getPackageName() + "-.*\\.apk$");
    Iterator<Map.Entry<String, JarFile>> jarEntryIterator = jarCache.entrySet().iterator();
    while (jarEntryIterator.hasNext()) {
      Map.Entry<String, JarFile> jarFileEntry = jarEntryIterator.next();
      ZipFile jarFile = jarFileEntry.getValue();
      String jarFileName = jarFile.getName();
      if (apkPattern.matcher(jarFileName).matches()) {
        try {
          jarFile.close();
          // Removing through the iterator avoids ConcurrentModificationException; removal runs
          // only after close succeeds, so an entry whose close throws stays cached.
          jarEntryIterator.remove();
        } catch (Exception e) {
          MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/JarURLMonitor",
                  "checkJarCache");
        }
      }
    }
  }

  public static JarURLMonitor getInstance() {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1271] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 77376);
      if (result.isSupported) {
        return (JarURLMonitor) result.result;
      }
    }
    if (instance == null) {
      instance = new JarURLMonitor();
    }
    return instance;
  }
}
