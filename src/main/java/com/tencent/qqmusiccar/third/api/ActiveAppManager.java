/*
 * Holds, in one lazily created process-wide instance, the access rules for the currently active
 * calling app: its id, a list of songs it may play, a fallback flag for songs not in that list,
 * and a set of granted permission strings. Callers set the id, the flag and the permissions
 * through setters, then query containsSong and hasPermissions. Most methods first test a bit of
 * SwordSwitches.switches4 and return the SwordProxy result when the proxy reports the call as
 * supported.
 */
package com.tencent.qqmusiccar.third.api;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActiveAppManager
{

    // app id
    private String appId;

    // 允许播放列表
    private List<SongInfo> songs;

    // 是否允许所有歌曲
    // 如果为false, songs无元素，则所有歌曲都不可播放
    // 如果为true, songs无元素，则所有歌曲都可播放
    private boolean defaultAllowed;

    private long updateTime;

    // permission
    private Set<String> permissions;

    // singleton
    private static ActiveAppManager instance;

    /**
     * Starts with an empty song list and the fallback flag off, so until setDefaultAllowed(true)
     * an unproxied containsSong returns false for every id.
     */
    private ActiveAppManager()
    {
        this.updateTime = 0;
        defaultAllowed = false;
        this.songs = new ArrayList<SongInfo>();
    }

    public synchronized static ActiveAppManager getInstance()
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[899] >> 2 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 40795);
            if (swordProxyResult.isSupported)
                return (ActiveAppManager) swordProxyResult.result;
        }

        if (instance == null)
        {
            instance = new ActiveAppManager();
        }

        return instance;
    }

    public boolean containsSong(long songId)
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[900] & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(songId, this, 40801);
            if (swordProxyResult.isSupported)
                return (Boolean) swordProxyResult.result;
        }

        // An empty list or a non-positive id falls back to the flag; otherwise a match returns
        // true and a miss returns the flag. With the flag true every id is allowed, and with it
        // false only listed ids are: list {5, 9} with the flag false gives true for 9, false for 7
        // and false for 0.
        if (this.songs.size() == 0)
            return this.defaultAllowed;
        if (songId <= 0)
            return this.defaultAllowed;

        for (SongInfo si : songs)
        {
            if (songId == si.getSongId())
                return true;
        }

        return this.defaultAllowed;
    }

    public boolean isDefaultAllowed()
    {
        return this.defaultAllowed;
    }

    public void setDefaultAllowed(boolean v)
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[899] >> 5 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(v, this, 40798);
            if (swordProxyResult.isSupported)
                return;
        }

        this.defaultAllowed = v;
    }

    public String getAppId()
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[900] >> 2 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40803);
            if (swordProxyResult.isSupported)
                return (String) swordProxyResult.result;
        }

        return appId;
    }

    public void setAppId(String appId)
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[900] >> 1 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(appId, this, 40802);
            if (swordProxyResult.isSupported)
                return;
        }

        this.appId = appId;
    }

    public boolean hasPermissions(String[] requested)
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[900] >> 5 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(requested, this, 40806);
            if (swordProxyResult.isSupported)
                return (Boolean) swordProxyResult.result;
        }

        // A null or empty request is refused rather than treated as trivially satisfied, and so is
        // any request made while no permissions are held.
        if ((requested == null) || (requested.length == 0))
        {
            return false;
        }

        if ((this.permissions == null) || (this.permissions.isEmpty()))
            return false;

        // Every requested string must be granted: with {"play", "query"} granted, ["play"] passes
        // but ["play", "pause"] fails on "pause".
        for (String r : requested)
        {
            if (!this.permissions.contains(r))
                return false;
        }
        return true;
    }

    public void setPermissions(String[] ps)
    {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[900] >> 3 & 1) > 0)
        {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(ps, this, 40804);
            if (swordProxyResult.isSupported)
                return;
        }

        // The existing set is cleared and reused rather than replaced, so a null array leaves an
        // empty, non-null set, after which an unproxied hasPermissions returns false; duplicate
        // strings collapse into one entry.
        if (this.permissions != null)
            this.permissions.clear();
        else
        {
            this.permissions = new HashSet<>();
        }
        if (ps == null)
            return;

        for (String s : ps)
            this.permissions.add(s);
    }
}
