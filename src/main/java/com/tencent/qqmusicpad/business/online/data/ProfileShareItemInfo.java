package com.tencent.qqmusicpad.business.online.data;

import com.tencent.qqmusicpad.business.profile.ProfileShareInfo_Album;
import com.tencent.qqmusicpad.business.profile.ProfileShareInfo_Folder;

/**
 * One item of a profile's share feed: the reason given, its praise count and whether the user
 * praised it, and what was shared (an album, a folder, or a song as its answer's item).
 */
public class ProfileShareItemInfo {

    private final String shareReason;
    private final int praiseCount;
    private final boolean praised;
    private final ProfileShareInfo_Album albumInfo;
    private final ProfileShareInfo_Folder folderInfo;
    private final String songData;

    public ProfileShareItemInfo(String shareReason, int praiseCount, boolean praised,
            ProfileShareInfo_Album albumInfo, ProfileShareInfo_Folder folderInfo, String songData) {
        this.shareReason = shareReason;
        this.praiseCount = praiseCount;
        this.praised = praised;
        this.albumInfo = albumInfo;
        this.folderInfo = folderInfo;
        this.songData = songData;
    }

    public String getShareReason() {
        return shareReason;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }

    public ProfileShareInfo_Album getAlbumInfo() {
        return albumInfo;
    }

    public ProfileShareInfo_Folder getFolderInfo() {
        return folderInfo;
    }

    /** The shared song's item (SongInfoConverter reads it), null when no song was shared. */
    public String getSongData() {
        return songData;
    }
}
