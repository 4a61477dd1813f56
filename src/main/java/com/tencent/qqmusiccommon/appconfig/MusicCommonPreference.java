/*
 * Stores the last QQ login, the forced-logout flag and the search history in the shared static
 * preferences, returning defaults and writing nothing while preferences is null. Each method ends
 * with resetCacheFlag, which clears needsReload, and most first test a bit of
 * SwordSwitches.switches4 so SwordProxy can supply the result instead. The search history lives in
 * one in-memory list guarded by historyLock: getSearchHistory loads it once from a
 * semicolon-joined string, callers edit the returned list, and saveSearchHistory or
 * clearSearchHistory write it back. Flag and login setters use commit, while the history write
 * uses apply.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 本地存储数据接口管理类
 * 
 */
@SuppressWarnings("unused")
public class MusicCommonPreference {
    private static final String QQ_LAST_QQ_STRING = "QQLASTQQString"; // 上次登陆QQ号码

    private static final String QQ_FORCE_LOGOUT = "QQFORCELOGOUT";// 是否可以强制退出QQ

    private static final String SEARCHHISTORY = "searchHistory"; // 搜索历史记录

    /**
     * Static and shared by every instance; each method checks it for null before use.
     */
    protected static SharedPreferences preferences = null;
	protected static boolean needsReload;
	protected static Context context;
    private String tag = "MusicCommonPreference";

    private String lastLoginQq = "";

	/**
	 * Null until the first getSearchHistory; afterwards that same list object is handed out and
	 * later stored, never reread from preferences.
	 */
	private ArrayList<String> searchHistory = null;
	/**
	 * Guards searchHistory for load, clear and save; the nested saveSearchHistory call inside
	 * clearSearchHistory takes it again, which Java's reentrant monitors allow.
	 */
	private final Object historyLock = new Object();
	private boolean historyLoaded = false;
	private int version = 0;
	private boolean savepending = false;
	boolean dirty = false;
	boolean loaded = false;
	int loadCount = 0;
	boolean saving = false;

    /**
     * Joins at most the first 10 entries with ';', so ["a","b","c"] gives "a;b;c" and a 12-entry
     * list loses its last two; a null list gives "".
     */
    private String joinHistory(ArrayList<String> searchHistory) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[50] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(searchHistory, this, 34007);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (null == searchHistory)
            return "";

        StringBuilder str = new StringBuilder();
        int capacity = Math.min(10, searchHistory.size());
        for (int i = 0; i < capacity; ++i) {
            str.append(searchHistory.get(i));
            if (i != capacity - 1) {
                str.append(";");
            }
        }
        return str.toString();
    }

    private void storeSearchHistory(ArrayList<String> searchHistory) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[50] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(searchHistory, this, 34006).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SEARCHHISTORY, joinHistory(searchHistory));
            // apply writes asynchronously, unlike the commit used by the flag and login setters.
            editor.apply();
            resetCacheFlag();
        }
    }

    /**
     * Returns null when preferences is null or the stored string is empty; the literal key equals
     * SEARCHHISTORY.
     */
    private String[] loadSearchHistory() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[50] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34005);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        if (preferences != null) {
        	String str = preferences.getString("searchHistory", "");
        	resetCacheFlag();
        	if(str != null && !"".equals(str)) {
        		// split drops trailing empty strings but keeps inner ones, so "a;;b" yields three
        		// items, the empty one removed later by getSearchHistory; an entry containing ';'
        		// comes back as two.
        		return str.split(";");
        	}
        }
        return null;
    }

    public static void resetCacheFlag() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[41] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 33930).isSupported) {
            return;
        }
		needsReload = false;
	}

    public String getLastLoginQQ() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[49] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33996);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The finally block runs resetCacheFlag even after the early return; missing preferences
        // or an exception give "".
        try {
            if (preferences != null)
                return preferences.getString(QQ_LAST_QQ_STRING, "");
        } catch (Exception e) {
            MLog.e(tag, e);
        } finally {
            resetCacheFlag();
        }
        MLog.d(tag, "getLastLoginQQ  null mPreferences");
        return "";
    }

	@SuppressWarnings("unchecked")
	public ArrayList<String> getSearchHistory() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[49] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34000);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
		synchronized(historyLock) {
			if (searchHistory == null) {
				// Even when loading yields null, an empty list is created and cached, so later
				// calls skip loading.
				String[] list = loadSearchHistory();
				searchHistory = new ArrayList<String>();
				if (list != null) {
					for (int i=0;i<list.length;i++) {
						// Blank or whitespace-only entries are dropped, but kept entries are
						// stored untrimmed.
						if (list[i] != null && list[i].trim().length() > 0) {
							searchHistory.add(list[i]);
						}
					}
				}
			}
			resetCacheFlag();
			return searchHistory;
		}
	}

	public boolean isForceLogOff() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[49] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33999);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A missing key reads as true, and null preferences or an exception also end in true.
        try {
            if (preferences != null)
                return preferences.getBoolean(QQ_FORCE_LOGOUT, true);
        } catch (Exception e) {
            MLog.e(tag, "isForceLogOff exception: " + e.getMessage());
        } finally {
            resetCacheFlag();
        }
        MLog.e(tag, "isForceLogOff:null mPreferences or exception");
        return true;
    }

	public void clearSearchHistory() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[50] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34003).isSupported) {
            return;
        }
		synchronized(historyLock) {
			// Writes only when the list was loaded and holds entries; otherwise the stored string
			// is left as it is.
			if (searchHistory != null) {
				if (searchHistory.size() != 0) {
                    searchHistory.clear();
					saveSearchHistory();
				}
			}
			resetCacheFlag();
		}
	}

    public void saveSearchHistory() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[50] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34004).isSupported) {
            return;
        }
        synchronized (historyLock) {
            MLog.e("OnlinePreferences", "saveSearchHistory");
            // If the list was never loaded, joinHistory turns null into "" and the stored history
            // is emptied.
            storeSearchHistory(searchHistory);
            resetCacheFlag();
        }
    }

    public void setForceLogOff(boolean value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[49] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 33998).isSupported) {
            return;
        }
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(QQ_FORCE_LOGOUT, value);
                editor.commit();
            }
        } catch (Exception e) {
            MLog.e(tag, "setForceLogOff exception: " + e.getMessage());
        } finally {
            resetCacheFlag();
        }
    }

    /** Whether the last QQ login was ended by a forced logout (QQ_FORCE_LOGOUT). */
    public boolean isForceLogout() {
        try {
            if (preferences != null) {
                // Same key as isForceLogOff, but here a missing key, null preferences or an
                // exception yields false, and no proxy check comes first.
                return preferences.getBoolean(QQ_FORCE_LOGOUT, false);
            }
        } catch (Exception e) {
            MLog.e(tag, e);
        } finally {
            resetCacheFlag();
        }
        return false;
    }

    /**
     * Writes the same key as setForceLogOff, without the proxy check.
     */
    public void setForceLogout(boolean value) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(QQ_FORCE_LOGOUT, value);
                editor.commit();
            } else {
                MLog.d(tag, "null mPreferences");
            }
        } catch (Exception e) {
            MLog.e(tag, e);
        } finally {
            resetCacheFlag();
        }
    }

    public void setLastLoginQQ(String value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[49] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 33997).isSupported) {
            return;
        }
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(QQ_LAST_QQ_STRING, value);
                // commit blocks until the value is written to disk.
                editor.commit();
            } else
                MLog.d(tag, "null mPreferences");
        } catch (Exception e) {
            MLog.e(tag, e);
        } finally {
            resetCacheFlag();
        }

	}
}
