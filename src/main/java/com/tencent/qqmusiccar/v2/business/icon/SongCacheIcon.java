/*
 * Builds the display state of a song's cache action: an icon resource, a label, whether the action
 * is enabled and whether the song is already cached. The two-argument create delegates to the
 * three-argument one. That method computes enablement from SongInfoHelper.isNotCacheable and looks
 * up the cached state through an application-scoped SongIconViewModel. Each method first consults
 * a SwordSwitches bit and returns the SwordProxy result when the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.business.icon;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v3.viewmodel.common.SongIconViewModel;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

/**
 * 缓存
 */
public class SongCacheIcon {

    /**
     * Plain mutable fields that create fills in; callers read them directly.
     */
    public int iconRes;
    public String text;
    public boolean enabled;
    public boolean cached;

    /**
     * A null song gives a disabled, uncached result with the default icon. Otherwise, enabled and
     * cached are worked out independently, so a song that is not cacheable can still show as
     * cached. Being cached swaps in the cached icon and the "already cached" label.
     */
    public static SongCacheIcon create(SongInfo songInfo, @DrawableRes int defaultIcon, @DrawableRes int cachedIcon) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[439] >> 6) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {songInfo, defaultIcon, cachedIcon}, null, 37119);
            if (tmp.isSupported) {
                return (SongCacheIcon)tmp.result;
            }
        }

        if (songInfo == null) {
            SongCacheIcon songCacheIcon = new SongCacheIcon();
            songCacheIcon.iconRes = defaultIcon;
            songCacheIcon.text = getText(R.string.common_pop_menu_cache);
            songCacheIcon.enabled = false;
            songCacheIcon.cached = false;
            return songCacheIcon;
        }

        SongCacheIcon songCacheIcon = new SongCacheIcon();
        songCacheIcon.iconRes = defaultIcon;
        songCacheIcon.enabled = !SongInfoHelper.isNotCacheable(songInfo);
        songCacheIcon.text = getText(R.string.common_pop_menu_cache);
        songCacheIcon.cached = isCached(songInfo);
        if (songCacheIcon.cached) {
            songCacheIcon.iconRes = cachedIcon;
            songCacheIcon.text = getText(R.string.common_pop_menu_cached_alreay);
        }
        return songCacheIcon;
    }

    /**
     * Passes 0 as the default icon. An uncached song therefore ends up with iconRes 0, and only a
     * cached song gets R.drawable.icon_songitem_cached.
     */
    public static SongCacheIcon create(SongInfo songInfo, boolean lossLess) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[439] >> 5) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {songInfo, Boolean.valueOf(lossLess)}, null, 37118);
            if (tmp.isSupported) {
                return (SongCacheIcon)tmp.result;
            }
        }
        return create(songInfo, 0, R.drawable.icon_songitem_cached);
    }

    /**
     * Resolves the label string through Resource.getString.
     */
    private static String getText(int resId) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && (sSwitches[440] & 0x1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(Integer.valueOf(resId), null, 37121);
            if (tmp.isSupported) {
                return (String)tmp.result;
            }
        }
        return Resource.getString(resId);
    }

    /**
     * The ViewModelProvider is keyed on the MusicApplication instance, so each call gets the same
     * SongIconViewModel from the application's store rather than a new one.
     */
    private static boolean isCached(SongInfo songInfo) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && (sSwitches[439] >> 7 & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(songInfo, null, 37120);
            if (tmp.isSupported) {
                return ((Boolean)tmp.result).booleanValue();
            }
        }
        if (songInfo == null) {
            return false;
        }
        return (new ViewModelProvider(MusicApplication.getInstance()))
                .get(SongIconViewModel.class).isSongCached(songInfo);
    }
}
