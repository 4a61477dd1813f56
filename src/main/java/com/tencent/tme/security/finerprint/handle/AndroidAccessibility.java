/*
 * Reports which accessibility services are active, either as a JSON array string of package names
 * or as a yes/no answer. getAccessibilityServicePackages takes the installed services that pass
 * three filters: the service can target this app's package, it has one of the checked capability
 * bits, and its package is not excluded. It then keeps only those that also appear in the enabled
 * list. Every lookup first passes through isAccessibilityEnabled, so when the global accessibility
 * setting is not 1 the public methods return "" or false. Failures are swallowed, so callers get
 * an empty string rather than an exception.
 */
package com.tencent.tme.security.finerprint.handle;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidAccessibility {

    /**
     * Packages whose services are never reported. The static block seeds it with one entry.
     * CopyOnWriteArrayList lets isExcludedService read it while another thread adds to it.
     */
    private static List<String> excludedPackages = new CopyOnWriteArrayList<>();

    static {
        excludedPackages.add("com.google.android.marvin.talkback");
    }

    //获取系统安装的辅助套件
    private static List<AccessibilityServiceInfo> getInstalledServices(Context context) {

        // Returns null when the context is null, the global setting is off, the manager is
        // missing, or nothing is installed. Otherwise it returns a list, possibly empty, of the
        // services that pass the package, capability and exclusion filters. The filters run in
        // that order and stop at the first that fails.
        if (context == null) {
            return null;
        }

        if (!isAccessibilityEnabled(context)) {
            return null;
        }

        AccessibilityManager am = (AccessibilityManager) context.getSystemService("accessibility");
        List<AccessibilityServiceInfo> services = null;
        if (am == null) {
            return null;
        } else {
            //获取已经安装的list
            List<AccessibilityServiceInfo> installed = am.getInstalledAccessibilityServiceList();

            // services stays null for a null or empty installed list, so callers must check for
            // both null and empty.
            if (installed != null && !installed.isEmpty()) {
                services = new ArrayList<>();
                Iterator iterator = installed.iterator();

                while (iterator.hasNext()) {
                    AccessibilityServiceInfo service = (AccessibilityServiceInfo) iterator.next();
                    if (isServiceForPackage(service, context.getPackageName())
                            && hasRequiredCapabilities(service) && !isExcludedService(service)) {

                        services.add(service);
                    }
                }
            }

            return services;
        }
    }

    //获取系统已经打开的辅助套件
    private static List<AccessibilityServiceInfo> getEnabledServices(Context context) {
        if (context == null) {
            return null;
        }

        if (!isAccessibilityEnabled(context)) {
            return null;
        }

        AccessibilityManager am = (AccessibilityManager) context.getSystemService("accessibility");
        if (am == null) {
            return null;
        }
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type, so no service is
        // left out because of the kind of feedback it gives.
        return am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
    }

    /**
     * A service with no packageNames listens to every app, so it counts as a match. Otherwise its
     * list must name this package. Example: {"a","b"} with package "b" gives true, an empty array
     * gives true, and a null or empty packageName gives false.
     */
    private static boolean isServiceForPackage(AccessibilityServiceInfo service, String packageName) {
        if (service == null || packageName == null || packageName.isEmpty()) {
            return false;
        }

        String[] packageNames = service.packageNames;

        if (packageNames == null || packageNames.length == 0) {
            return true;
        }

        String[] names = packageNames;
        int count = packageNames.length;

        for (int index = 0; index < count; ++index) {
            String pack = names[index];
            if (packageName.equals(pack)) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasRequiredCapabilities(AccessibilityServiceInfo service) {
        if (service == null) {
            return false;
        }

        // Example: capabilities 32 passes on API level 24 or later but fails below it, where only
        // bits 1 and 2 are tested. Capabilities 3 passes on any level.
        int version = Build.VERSION.SDK_INT;
        int capabilities = service.getCapabilities();
        if (version >= 24) {
            return (capabilities & 32) != 0 || (capabilities & 1) != 0 || (capabilities & 2) != 0;
        }
        return (capabilities & 1) != 0 || (capabilities & 2) != 0;
    }

    private static boolean isExcludedService(AccessibilityServiceInfo service) {
        if (service == null) {
            return false;
        }

        if (excludedPackages != null && !excludedPackages.isEmpty()) {
            // Matches on the package of the service's resolve info, so every service from an
            // excluded package is dropped at once.
            String serviceName = service.getResolveInfo().serviceInfo.packageName;
            return excludedPackages.contains(serviceName);
        }
        return false;
    }

    /**
     * True only when the enabled list is non-empty, which needs the global setting to be on.
     * Unlike the package string, this check applies none of the package, capability or exclusion
     * filters.
     */
    public static synchronized boolean hasEnabledServices(Context context) {
        if (context == null) {
            return false;
        }

        List list = getEnabledServices(context);
        return list != null && !list.isEmpty();
    }

    private static boolean isAccessibilityEnabled(Context context) {
        boolean a11yEnabled = false;
        try {
            // Settings.Secure.getInt without a default throws when the setting is absent. The
            // catch turns that, and any other failure, into false.
            a11yEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled") == 1;

        } catch (Throwable e) {
        }
        return a11yEnabled;
    }


    /**
     * 获取已安装并已打开的辅助软件包名
     */
    public static String getAccessibilityServicePackages(Context context) {
        // Every early exit and every caught failure yields "", so callers cannot tell "nothing
        // enabled" from "lookup failed".
        String accessibilityPkg = "";
        try {
            //1. 系统此设备上安装的辅助功能
            List installed = getInstalledServices(context);
            //2. 获取系统此设备已经打开的辅助功能的包信息
            if (installed == null || installed.isEmpty()) {
                return accessibilityPkg;
            }
            List<AccessibilityServiceInfo> enabledList = getEnabledServices(context);
            if (enabledList == null || enabledList.isEmpty()) {
                return accessibilityPkg;
            }

            JsonArray accessibilitys = new JsonArray();
            Iterator iterator = installed.iterator();
            while (iterator.hasNext()) {
                AccessibilityServiceInfo service = (AccessibilityServiceInfo) iterator.next();
                if (service == null) {
                    continue;
                }

                ResolveInfo resolveInfo = service.getResolveInfo();
                if (resolveInfo == null) {
                    continue;
                }

                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo == null) {
                    continue;
                }

                String serviceName = serviceInfo.packageName;
                // A filtered installed service is reported only if the enabled list contains it,
                // using that list's equals comparison.
                if (!enabledList.isEmpty() && enabledList.contains(service)) {
                    accessibilitys.add(serviceName);
                }
            }

            // Example: two matching services from one package add that package name twice, because
            // JsonArray keeps duplicates. The result is compact JSON such as ["p","p"].
            return accessibilitys.toString();
        } catch (Throwable e) {
        }

        return "";
    }
}
