/*
 * Builds an XML match request that holds one item element per local song, listing its duration,
 * key id, names and file names. The constructor sets a fixed CID and appends each song's element
 * in list order. resolveDuration supplies the duration, parsing it from the audio file when the
 * stored value is not positive.
 */
package com.tencent.qqmusic.business.userdata.localmatch;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.ParseSongSelector;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaFilterUtils;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.List;

public class MatchRequest extends XmlRequest {

    public MatchRequest(List<SongInfo> songList) {
        setCID(205361338);
        // A null list gives a request with the CID set but no items.
        if (songList != null) {
            for (SongInfo songInfo : songList) {
                // Each song's fields are built into a separate XmlRequest, and its XML text is
                // then appended under an item tag.
                addRequestXml("item", buildItemRequest(songInfo).getRequestXml(), false);
            }
        }
    }

    /**
     * A null song still yields an item, but the item is empty.
     */
    private XmlRequest buildItemRequest(final SongInfo songInfo) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[135] >> 3 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songInfo, this, 34684);
            if (proxyResult.isSupported) {
                return (XmlRequest) proxyResult.result;
            }
        }
        XmlRequest item = new XmlRequest();
        if (songInfo != null) {
            // Milliseconds are turned into whole seconds by integer division, for example 215900
            // becomes 215.
            item.addRequestXml("duration", resolveDuration(songInfo) / 1000L);
            item.addRequestXml("keyid", songInfo.getKey());
            item.addRequestXml("song", songInfo.getSongName(), true);
            item.addRequestXml("singer", songInfo.getSingerName(), true);
            item.addRequestXml("album", songInfo.getAlbumName(), true);
            item.addRequestXml("filename", SongInfoHelper.getFileName(songInfo), true);
            item.addRequestXml("filepath", SongInfoHelper.getFileBaseName(songInfo), true);
        }
        return item;
    }

    /**
     * songInfo must be non-null, because durationMs is called on it without a check.
     */
    public long resolveDuration(final SongInfo songInfo) {
        if ((SwordSwitches.switches4 != null && (SwordSwitches.switches4[135] >> 4 & 1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songInfo, this, 34685);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        long duration = songInfo.durationMs();
        // A zero or negative stored duration is treated as unknown.
        if (duration <= 0) {
            String filePath = songInfo.getFilePath();
            // Paths of five characters or fewer are not parsed, so the duration stays at its
            // non-positive value.
            if (filePath != null && filePath.length() > 5) {
                boolean needHideDelete = LocalMediaFilterUtils.isSupportedType(songInfo.getFilePath());
                // The value returned by the parser is passed back unchecked, so it may still be
                // zero or negative.
                duration = ParseSongSelector.getInstance().parseDuration(songInfo.getFilePath(), needHideDelete);
                MLog.d("MatchRequest",
                        "song: " + songInfo.getSongId() + ", path: " + songInfo.getFilePath() + ", duration is 0, after calculate: " + duration);
            }
        }
        return duration;
    }
}
