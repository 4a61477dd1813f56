/*
 * Mutable holder for one scanned media file: its path, size, duration, media store row id, media
 * type and ID3 tags. The title, artist and album setters write into the ID3 object that this class
 * owns, and getId3 returns that same object, so tag changes made either way are visible through
 * both. Most accessors first check a bit in SwordSwitches.switches4 and return or skip through
 * SwordProxy when it supports the call; setDuration and setId have no such check.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

public class MediaInfo {
    private int mediaType = 0;
    /**
     * Created eagerly so the tag setters never meet a null ID3.
     */
    private ID3 id3 = new ID3();
    /**
     * Empty rather than null until setFilePath is called.
     */
    private String filePath = "";
    private long fileSize = 0;
    private int duration = 0;
    /** Row id of the file in the media store. */
    private int id = 0;

    /** Duration in ms, as the media store reports it. */
    public void setDuration(long duration) {
        // The long is narrowed to int, which holds up to 2147483647 ms, about 596 hours.
        this.duration = (int) duration;
    }

    /** Media store row id of the file. */
    public void setId(int id) {
        this.id = id;
    }

    public long getFileSize() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40406);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
        }
        return fileSize;
    }

    public String getFilePath() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40404);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        return filePath;
    }

    public ID3 getId3() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40402);
                if (proxyResult.isSupported) {
                    return (ID3) proxyResult.result;
                }
            }
        }
        // Returns the held object itself, so changes to it also change this MediaInfo.
        return id3;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(title, this, 40401);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        // The title is stored only inside the ID3 object; there is no separate field for it.
        this.id3.setTitle(title);
    }

    public void setFileSize(long fileSize) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] >> 6 & 1) > 0) {
                // The primitive is boxed so it can be passed to the proxy as an Object.
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fileSize, this, 40407);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[850] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filePath, this, 40405);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        this.filePath = filePath;
    }

    public void setMediaType(int mediaType) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[849] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(mediaType, this, 40395);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        this.mediaType = mediaType;
    }

    public void setArtist(String artist) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[849] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(artist, this, 40397);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        this.id3.setArtist(artist);
    }

    public void setAlbum(String album) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[849] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(album, this, 40399);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        this.id3.setAlbum(album);
    }
}
