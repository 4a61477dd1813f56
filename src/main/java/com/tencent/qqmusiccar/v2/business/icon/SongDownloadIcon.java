/*
 * Computes the display state of a song's download action: a label, an icon resource, an enabled
 * flag, a downloaded flag and a state code whose values are listed on the state field. The
 * createFor overloads pick drawables for either the player menu or the more-actions dialog, then
 * hand off to create. create first chooses a label from the pay-control bits and the VIP status,
 * then decides enablement from the download rights. It finally overrides icon, label and state
 * when the song is already downloaded or can only be bought for download.
 */
package com.tencent.qqmusiccar.v2.business.icon;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.ext.SongInfoRightsExtKt;
import com.tencent.qqmusicplayerprocess.songinfo.definition.SongDataType;

/**
 * 下载
 */
public class SongDownloadIcon {

    public int iconRes;
    public String text;
    public boolean enabled;
    public boolean downloaded;

    // 1:默认显示为下载（默认状态），2:默认显示为已下载，4:默认显示为下载付费歌曲
    public int state = 1;

    /**
     * A null song returns state 2 with the downloaded icon and the plain download label. enabled
     * and downloaded both keep their default of false.
     */
    @NonNull
    public static SongDownloadIcon create(SongInfo songInfo,
                                          int defaultIcon,
                                          int downloadedIcon,
                                          int downloadPayIcon,
                                          int state) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[440] >> 3) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {songInfo, defaultIcon, downloadedIcon, downloadPayIcon, state},
                null, 37124);
            if (tmp.isSupported) {
                return (SongDownloadIcon)tmp.result;
            }
        }

        if (songInfo == null) {
            SongDownloadIcon songDownloadIcon = new SongDownloadIcon();
            songDownloadIcon.text = getText(R.string.common_pop_menu_download);
            songDownloadIcon.iconRes = downloadedIcon;
            songDownloadIcon.state = 2;
            return songDownloadIcon;
        }

        SongDownloadIcon songDownloadIcon = new SongDownloadIcon();
        Integer payControl = null;
        if (songInfo.getPayInfo() != null) {
            payControl = songInfo.getPayInfo().getPayControl();
        }
        // If pay control has any of the three tested bits set, the plain download label is used.
        // Otherwise the VIP label applies only to a new VIP song that cannot be downloaded
        // directly.
        if (payControl != null
                && (SongDataType.hasBit2(payControl)
                    || SongDataType.hasBit4(payControl)
                    || SongDataType.hasBit16(payControl))) {
            songDownloadIcon.text = getText(R.string.common_pop_menu_download);
        } else {
            songDownloadIcon.text = SongActionIcon.INSTANCE.isNewVipSong(songInfo)
                    && !songInfo.canDownload()
                    ? downloadText : getText(R.string.common_pop_menu_download);
        }
        // Outside the podcast case, the action is enabled if any one route applies: direct
        // download, VIP download, or a paid song. A fourth route is a non-private song with a
        // positive QQ song id that is published and not deleted.
        songDownloadIcon.iconRes = defaultIcon;
        //长音频不显示下载
        songDownloadIcon.enabled = !songInfo.isPodCast()
                && (songInfo.canDownload()
                    || SongInfoRightsExtKt.canVipDownload(songInfo)
                    || SongInfoExtKt.isPaidSong(songInfo)
                    || (!SongInfoExtKt.isPrivateSong(songInfo)
                        && com.tencent.qqmusic.openapisdk.business_common.utils.SongInfoExtKt.getQQSongId(songInfo) > 0L
                        && !SongActionIcon.INSTANCE.hasNotPublish(songInfo)
                        && !SongInfoExtKt.isDeleted(songInfo)));
        // Starts from state 1; the branches below may raise it to 2 or 4.
        songDownloadIcon.state = 1;

        boolean isSongFileExist = LocalSongManager.isSongFileExist(songInfo);
        // Counts as downloaded only when the SDK has a download record and the file also exists on
        // disk. For example, if the record is present but the file was removed, the song is
        // treated as not downloaded, and state stays 1 or becomes 4.
        boolean isDownload = OpenApiSDK.getDownloadApi().isSongDownloaded(songInfo) && isSongFileExist;
        if (isDownload) {
            boolean isMusicNoQualityConvert = FileConfig.isEncryptedMediaFile(songInfo.getFilePath())
                    && songInfo.canDownload();
            // A downloaded song always gets the "already downloaded" label, the downloaded icon
            // and state 2.
            songDownloadIcon.downloaded = true;
            if (isMusicNoQualityConvert) {
                songDownloadIcon.text = getText(R.string.common_pop_menu_download_alreay);
                songDownloadIcon.iconRes = downloadedIcon;
                songDownloadIcon.state = 2;
            } else {
                songDownloadIcon.text = getText(R.string.common_pop_menu_download_alreay);
                songDownloadIcon.iconRes = downloadedIcon;
                songDownloadIcon.state = 2;
            }
        } else if (songInfo.getPayInfo() != null
                && songInfo.getPayInfo().canPayDownload()
                && !songInfo.canDownload()
                && !SongInfoRightsExtKt.canVipDownload(songInfo)) {
            // Reached only for a song that is not downloaded, whose pay info allows a paid
            // download, and that can be downloaded neither directly nor through VIP. Only the icon
            // and state change; the label chosen earlier stays.
            songDownloadIcon.iconRes = downloadPayIcon;
            songDownloadIcon.state = 4;
        }
        return songDownloadIcon;
    }

    /**
     * Resolved once, when the class is initialised, so this label is not refreshed by later
     * changes to the resources.
     */
    private static String downloadText = Resource.getString(R.string.vip_download_text);

    /**
     * Same as the three-argument overload with isPlayMenu false, so the dialog drawables are used.
     */
    @NonNull
    public static SongDownloadIcon createFor(SongInfo songInfo, boolean isMV) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[440] >> 1) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {songInfo, Boolean.valueOf(isMV)}, null, 37122);
            if (tmp.isSupported) {
                return (SongDownloadIcon)tmp.result;
            }
        }
        return SongDownloadIcon.createFor(songInfo, isMV, false);
    }

    /**
     * isPlayMenu selects the player icons instead of the more-actions dialog icons for the default
     * and downloaded states. The pay icon is the same either way.
     */
    @NonNull
    public static SongDownloadIcon createFor(SongInfo songInfo, boolean isMV, boolean isPlayMenu) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[440] >> 2) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {songInfo, Boolean.valueOf(isMV), Boolean.valueOf(isPlayMenu)},
                null, 37123);
            if (tmp.isSupported) {
                return (SongDownloadIcon)tmp.result;
            }
        }
        return create(songInfo,
                isPlayMenu ? R.drawable.icon_player_download
                        : R.drawable.dialog_action_more_download,
                isPlayMenu ? R.drawable.icon_play_bar_downloaded
                        : R.drawable.dialog_action_more_download_done,
                R.drawable.dialog_action_more_download_pay,
                0);
    }

    /**
     * Resolves a label string through Resource.getString.
     */
    private static String getText(int resId) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[440] >> 5) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(Integer.valueOf(resId), null, 37126);
            if (tmp.isSupported) {
                return (String)tmp.result;
            }
        }
        return Resource.getString(resId);
    }
}
