/*
 * Cookies are timed so they outlive the process with correct expiry. The installed manager records
 * in an identity map when each cookie was first seen, and release() adds its max-age to that time
 * to get an absolute expiry. On loading, each cookie's max-age is reset to the seconds left and
 * its time to now, so the same sum holds. init() must come before release(); release() does
 * nothing on its own, and afterwards init() can install a fresh manager.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.SerializableCookie;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cookie cache of the ad module's HTTP connections: init() installs a cookie manager (unless
 * the app has one) filled with the cookies saved last time; release() saves the cookies that have
 * not expired, as SerializableCookie, to the "ad_cookies" file in the data directory.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String FILE_NAME = "ad_cookies";

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private CookieManager cookieManager;

    /**
     * Keyed by object identity, not HttpCookie.equals, so a cookie that replaces one of the same
     * name, domain and path is a new key and gets a new receive time.
     */
    private Map<HttpCookie, Long> received = new IdentityHashMap<HttpCookie, Long>();

    private CacheManager() {
    }

    private static File getFile() {
        String dir = AdUtils.getDataDir();
        return dir == null ? null : new File(dir, FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    public synchronized void init() {
        if (cookieManager != null || CookieHandler.getDefault() != null) {
            return;
        }
        // After the store takes the response's cookies, the map is rebuilt from the store's
        // current cookies. Known ones keep their time, new ones are stamped now, and cookies the
        // store dropped fall out of the map.
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL) {
            @Override
            public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
                super.put(uri, responseHeaders);
                synchronized (CacheManager.this) {
                    long now = System.currentTimeMillis();
                    Map<HttpCookie, Long> seen = new IdentityHashMap<HttpCookie, Long>();
                    for (HttpCookie c : getCookieStore().getCookies()) {
                        Long t = received.get(c);
                        seen.put(c, t != null ? t : now);
                    }
                    received = seen;
                }
            }
        };
        File file = getFile();
        if (file != null && file.isFile()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                ArrayList<SerializableCookie> cookies = (ArrayList<SerializableCookie>) in.readObject();
                Date now = new Date();
                for (SerializableCookie c : cookies) {
                    // Cookies saved without an expiry, or already past it, are not restored.
                    if (c.getExpiryDate() != null && c.getExpiryDate().after(now)) {
                        HttpCookie cookie = c.getCookie();
                        // Example: an expiry 90 s ahead gives a max-age of 90 and a receive time
                        // of now, so release() again computes now + 90 s.
                        cookie.setMaxAge((c.getExpiryDate().getTime() - now.getTime()) / 1000);
                        cookieManager.getCookieStore().add(null, cookie);
                        received.put(cookie, now.getTime());
                    }
                }
            } catch (Exception e) {
                SLog.d(TAG, "read cookies: " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Installed even when reading the file failed, so cookies are still collected in this run.
        CookieHandler.setDefault(cookieManager);
    }

    public synchronized void release() {
        if (cookieManager == null) {
            return;
        }
        File file = getFile();
        if (file != null) {
            ArrayList<SerializableCookie> cookies = new ArrayList<SerializableCookie>();
            long now = System.currentTimeMillis();
            for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
                long maxAge = cookie.getMaxAge();
                Long created = received.get(cookie);
                // Example: a cookie received at t with max-age 3600 expires at t + 3 600 000 ms. A
                // cookie missing from the map counts from now.
                long expiry = (created != null ? created : now) + maxAge * 1000;
                // Session cookies (max-age -1) and cookies with max-age 0 are not saved.
                if (maxAge > 0 && expiry > now) {
                    cookies.add(new SerializableCookie(cookie, new Date(expiry)));
                }
            }
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(file));
                out.writeObject(cookies);
            } catch (Exception e) {
                SLog.d(TAG, "save cookies: " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // Only cleared while it is still ours, so a handler set later by the app is left in place.
        if (CookieHandler.getDefault() == cookieManager) {
            CookieHandler.setDefault(null);
        }
        received.clear();
        cookieManager = null;
    }
}
