/*
 * Builds Patch objects from two sources: fields stored in the "patch" shared preferences file,
 * read through getString and getLong, and a JSON server reply read by parsePatches. getPatch
 * assembles one Patch from the stored keys. parsePatches keeps only reply entries whose
 * "Tinker_id" equals one of the two ids given at construction. Every public method first checks
 * its own bit in SwordSwitches.switches1 and returns SwordProxy's result when that proxy reports
 * support; otherwise it runs its own code. The preferences are opened once, in the constructor,
 * and every later read shares them.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.PatchFilter;
import com.tencent.qqmusiccar.patchbase.IPatchCleanerInterface;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DefaultPatchProviderImpl implements IPatchProvider, PatchConfig {
    /**
     * Compared with each reply entry's "Tinker_id" in parsePatches; a match on either this id or
     * swordId keeps the entry.
     */
    private String tinkerId;
    private String swordId;
    /**
     * Stays null when the patch manager had no context at construction, and then every stored
     * lookup yields null or 0.
     */
    private SharedPreferences preferences;
    private PatchManagerInternal patchManager;
    private Patch cachedPatch = null;
    private final IPatchCleanerInterface patchCleaner;

    public DefaultPatchProviderImpl(PatchManagerInternal patchManager,  IPatchCleanerInterface patchCleaner,
                                    String tinkerId, String swordId) {
        this.patchManager = patchManager;
        this.tinkerId = tinkerId;
        this.swordId = swordId;
        this.patchCleaner = patchCleaner;
        MLog.i("Tinker.PatchProImpl", "tinker_id : " + tinkerId + ", swordId = " + swordId);
        Context context = patchManager.getContext();
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences("patch", Context.MODE_MULTI_PROCESS);
        }
    }

    public Patch getPatch() {
        // Hotfix hook: when the switch is on, a patched implementation may answer instead
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1337);
            if (proxyResult.isSupported) {
                return (Patch) proxyResult.result;
            }
        }
        // Each field goes through its own getter, and each getter has its own hook, so overriding
        // one getter changes only that field; a missing string key leaves its field null and a
        // missing numeric key leaves 0.
        try {
            Patch patch = new Patch(patchManager, false);
            patch.setVersion(getPatchVersion());
            patch.setMd5(getPatchMd5());
            patch.setUrl(getPatchUrl());
            patch.setFilePath(getPatchDescribe());
            patch.setLength(getPatchLength());
            // This version code is read from the stored preferences, whereas parsePatches uses the
            // running app's version code instead.
            patch.setVersionCode(getVersionCode());

            patch.setTag(getPatchTinkerId());

            patch.setChannel(getPatchRestartNow());
            patch.setSubType(getPatchRestartTip());

            Patch.Download download = new Patch.Download();
            download.setPath(getPatchFile());
            download.setUrl(getPatchDir());
            patch.setDownload(download);

            PatchLog.error("Tinker.PatchProImpl", "getPatch success " + patch.toString());
            return patch;
        } catch (Throwable e) {
            PatchLog.errorWithStack("Tinker.PatchProImpl", "getPatch fail", e);
        }
        return null;
    }

    public long getLong(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[163] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 1309);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Numbers are stored as text and parsed here: "1024" gives 1024, a missing key gives 0,
        // and text such as "12a" is logged and also gives 0.
        String str = getString(key);
        if (str == null) {
            return 0;
        }
        long rc = 0;
        try {
            rc = Long.parseLong(str);
        } catch (Throwable e) {
            MLog.e("Tinker.PatchProImpl", "Exception : ", e);
        }
        return rc;
    }

    /**
     * The getters that follow all work the same way: each reads one fixed preference key through
     * getString, or through getLong for lengths and version codes, after its own hook check.
     */
    public String getPatchDescribe() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1313);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchDescribe");
    }

    public String getPatchDir() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1314);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchDir");
    }

    public String getPatchFile() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1315);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchFile");
    }

    public long getPatchLength() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1317);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return getLong("PatchLength");
    }

    public String getPatchMd5() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[163] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1311);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchMd5");
    }

    public String getPatchUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[163] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1312);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchUrl");
    }

    public String getPatchVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[163] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1310);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchVersion");
    }

    public String getPatchRestartNow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1319);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchRestartNow");
    }

    public String getPatchRestartTip() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1320);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchRestartTip");
    }

    public String getString(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[163] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 1308);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // If the preferences were never opened, the result is the same as for an absent key.
        if (preferences != null) {
            return preferences.getString(key, null);
        }
        return null;
    }

    public String getPatchTinkerId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1318);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getString("PatchTinkerId");
    }

    public long getVersionCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1316);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return getLong("VersionCode");
    }

    /**
     * Turns a server reply into patches for this app. It returns an empty list when the reply is
     * valid but no entry matches, and null when the reply cannot be read or reports a non-zero
     * "msg".
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Patch> parsePatches(String result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 1338);
            if (proxyResult.isSupported) {
                return (ArrayList<Patch>) proxyResult.result;
            }
        }
        try {
            ArrayList<Patch> patches = new ArrayList<Patch>();
            // A reply that is not a JSON object makes this cast throw, and like every other
            // exception here it ends in the null return at the bottom.
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
            // getInt throws when "msg" is missing; a present but non-zero value skips all entries
            // and also returns null.
            if (jsonObject != null && jsonObject.getInt("msg") == 0) {
                JSONArray array = jsonObject.getJSONArray("patchs");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            // These keys are only written to the debug log and do not change the
                            // result.
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                PatchLog.debug("Tinker.PatchProImpl", "key = " + key + " value : " + object.getString(key));
                            }
                            // getString throws when "Tinker_id" is missing, so a single entry
                            // without it ends the whole parse with null and discards patches
                            // already collected.
                            String patchTag = object.getString("Tinker_id");
                            // Example: with tinkerId "a" and swordId "b", entries tagged "a" or
                            // "b" are kept, and an entry tagged "c" is skipped without its other
                            // fields being read.
                            if (null !=patchTag && (patchTag.equals(tinkerId) || patchTag.equals(swordId))) {
                                Patch patch = new Patch(patchManager, false);
                                // A kept entry must carry "version", "describe", "url", "md5",
                                // "length", "RestartNow", "RestartTip", "type" and "filters";
                                // org.json throws on any missing key, which ends the parse with
                                // null.
                                patch.setVersion(object.getString("version"));
                                patch.setFilePath(object.getString("describe"));
                                patch.setUrl(object.getString("url"));
                                patch.setMd5(object.getString("md5"));
                                patch.setLength(object.getLong("length"));
                                // The version code is the running app's own, not a value from the
                                // reply.
                                patch.setVersionCode(AppVersionUtils.getCurrentVersionCode());
                                patch.setTag(object.getString("Tinker_id"));
                                patch.setChannel(object.getString("RestartNow"));
                                patch.setSubType(object.getString("RestartTip"));
                                patch.setType(object.getInt("type"));
                                JSONArray filterArray = object.getJSONArray("filters");
                                ArrayList<PatchFilter> filters = new ArrayList<PatchFilter>();
                                if (filterArray != null) {
                                    for (int j = 0; j < filterArray.length(); ++j) {
                                        JSONObject filterObject = filterArray.getJSONObject(j);
                                        // A filter whose name is not registered, or whose
                                        // parameters fail to parse, comes back null and is
                                        // dropped, so a patch can end up with fewer filters than
                                        // the reply listed, or none.
                                        PatchFilter filter = FilterFactory.create(filterObject);
                                        if(filter != null) {
                                            filters.add(filter);
                                        }
                                    }
                                }
                                patch.setFilters(filters);
                                patches.add(patch);
                            }
                        }
                    }
                    return patches;
                }
            }
        } catch (Throwable e) {
            MLog.e("Tinker.PatchProImpl", "Exception : ", e);
        }
        return null;
    }

}
