/*
 * Holds a song's extended fields: reason and link text, the original name, album and singer, three
 * message counters, pay settings, an ad subtype and a VAlerts object, all tagged @SongProperty.
 * The class has no accessors of its own. Subclasses work on the protected fields directly, as
 * ExtendSongPro does in its parcel and cursor code. toString reports only the original name,
 * unless the SwordSwitches bit is set and SwordProxy supplies the result.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module;

import com.tencent.qqmusic.component.parcel.annotation.SongAutoGeneration;
import com.tencent.qqmusic.component.parcel.annotation.SongProperty;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.VAlerts;

@SongAutoGeneration()
public class ExtendSong implements IExtendSong {
    @SongProperty()
    protected int gylReasonId;
    @SongProperty()
    protected String gylReason;
    @SongProperty()
    protected String rcLink;
    @SongProperty()
    protected String originalName;
    @SongProperty()
    protected String originalAlbum;
    @SongProperty()
    protected String originalSinger;
    @SongProperty()
    protected int msgShare;
    @SongProperty()
    protected int msgFav;
    @SongProperty()
    protected int msgDown;
    @SongProperty()
    protected String ksongMid = "";
    @SongProperty()
    protected int payMonth = 0;
    @SongProperty()
    protected int payPrice = 0;
    @SongProperty()
    protected int payAlbumPrice = 0;
    @SongProperty()
    protected int payStatus = 0;
    @SongProperty()
    protected String adSubType = "";
    /**
     * Starts as a fresh VAlerts, so a new instance holds a non-null value here until something
     * assigns another.
     */
    @SongProperty()
    protected VAlerts vAlerts = new VAlerts();

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[310] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2487);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only originalName is printed, and a null name prints as "null".
        return String.format("Extent{name=%s}", originalName);
    }
}
