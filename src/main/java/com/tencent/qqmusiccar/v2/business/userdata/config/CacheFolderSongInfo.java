/*
 * Holds one cached record that links a song, by id and type, to a folder id for a user uin,
 * together with a reserved state value. Each getter, setter and toString first tests its own bit
 * in SwordSwitches.switches4. When that bit is set and SwordProxy supports the call, the method
 * returns the proxy's result or skips the assignment instead of touching the field. Setters
 * overwrite the field with no checks, so zero, negative or duplicate ids are stored exactly as
 * given.
 */
package com.tencent.qqmusiccar.v2.business.userdata.config;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;

/**
 * 缓存的歌单下歌曲
 */

@SuppressWarnings("all")
public class CacheFolderSongInfo {


    /**
     * Read from UserHelper.getUin() once, when the object is built. If the user changes later,
     * records already created keep the old uin unless setUin is called.
     */
    private String uin = UserHelper.getUin();
    private long folderId = 0; //目录id
    private long songId = 0; //歌曲id
    private int	songType = 0; //歌曲type
    /**
     * Stored as a long although setState takes an int; within this class it is read only by
     * toString.
     */
    private long state = 0; //预留状态

    public String getUin() {
        byte[] switches4 = SwordSwitches.switches4;
        // The getters and setters use the eight bits of switches4[465] in order: bit 0 getUin, 1
        // setUin, 2 getSongType, 3 setSongType, 4 getFolderId, 5 setFolderId, 6 getSongId, 7
        // setSongId, with proxy ids 37321 to 37328.
        if (switches4 != null && (switches4[465] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37321);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return uin;
    }

    /**
     * When the proxy supports this call the field is left unchanged; the same holds for every
     * setter below.
     */
    public void setUin(String uin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(uin, this, 37322);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.uin = uin;
    }

    public int getSongType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37323);
            if (proxyOneArg.isSupported) {
                return (int) proxyOneArg.result;
            }
        }
        return songType;
    }

    public void setSongType(int songType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songType, this, 37324);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.songType = songType;
    }

    public long getFolderId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37325);
            if (proxyOneArg.isSupported) {
                return (long) proxyOneArg.result;
            }
        }
        return folderId;
    }

    public void setFolderId(long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(folderId, this, 37326);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.folderId = folderId;
    }

    public long getSongId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37327);
            if (proxyOneArg.isSupported) {
                return (long) proxyOneArg.result;
            }
        }
        return songId;
    }

    public void setSongId(long songId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[465] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songId, this, 37328);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.songId = songId;
    }

    /**
     * The int argument is widened to long, so -1 is stored as -1L and this method can never set
     * the upper 32 bits. Its switch is bit 1 of switches4[466], with proxy id 37330.
     */
    public void setState(int state) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[466] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(state, this, 37330);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        this.state = state;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[466] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37331);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Uses snake_case keys (folder_id, song_id, song_type) rather than the field names, and
        // prints state before song_type. For example, a new record with only songId 42 set prints
        // song_id=42 and zeros for the other numbers.
        return "CacheFolderSongInfo{"
                +
                "uin='" + uin + '\''
                +
                ", folder_id=" + folderId
                +
                ", song_id=" + songId
                +
                ", state=" + state
                +
                ", song_type=" + songType
                +
                '}';
    }
}
