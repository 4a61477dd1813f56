package com.tencent.qqmusic.entity.song;

/**
 * The rights of a song read from its int switch flag (bit 0 is the lowest bit), over the written
 * bit layout of the player's song switch (definition.SongSwitch): enabled 0, play normal 1, HQ 2,
 * SQ 3, download normal 4, HQ 5, SQ 6, try 14. A song offers a trial through its single try bit,
 * whatever the quality.
 */
public class SongSwitch {
    private static final int ENABLE = 0;
    private static final int PLAY_NORMAL = 1;
    private static final int PLAY_HQ = 2;
    private static final int PLAY_SQ = 3;
    private static final int DOWNLOAD_NORMAL = 4;
    private static final int DOWNLOAD_HQ = 5;
    private static final int DOWNLOAD_SQ = 6;
    private static final int TRY = 14;

    private final String bits;

    public SongSwitch(int switchFlag) {
        // The flag is taken as unsigned, so bit 31 stays bit 31 of the binary text.
        this.bits = com.tencent.qqmusicplayerprocess.songinfo.definition.SongSwitch.toBinary64(switchFlag & 0xFFFFFFFFL);
    }

    private boolean isSet(int bit) {
        return com.tencent.qqmusicplayerprocess.songinfo.definition.SongSwitch.isFlagSet(this.bits, bit);
    }

    /**
     * Whether the flag carries rights at all; when it does not, SongInfo asks its SongAction.
     */
    public boolean isEnabled() {
        return isSet(ENABLE);
    }

    public boolean canPlayNormal() {
        return isSet(PLAY_NORMAL);
    }

    public boolean canPlayHq() {
        return isSet(PLAY_HQ);
    }

    public boolean canPlaySq() {
        return isSet(PLAY_SQ);
    }

    public boolean canDownloadNormal() {
        return isSet(DOWNLOAD_NORMAL);
    }

    public boolean canDownloadHq() {
        return isSet(DOWNLOAD_HQ);
    }

    public boolean canDownloadSq() {
        return isSet(DOWNLOAD_SQ);
    }

    /**
     * Download at any quality.
     */
    public boolean canDownload() {
        return canDownloadNormal() || canDownloadHq() || canDownloadSq();
    }

    public boolean hasTrial() {
        return isSet(TRY);
    }

    public boolean canTryPlay() {
        return isSet(TRY);
    }

    public boolean canTryDownload() {
        return isSet(TRY);
    }

    public boolean canTryPlaySq() {
        return isSet(TRY);
    }

    /**
     * Playing or downloading the song at normal quality is not granted by the flag, so it has to
     * be paid for (SongInfo.isPayDownloadOrPlay).
     */
    public boolean needPay() {
        return !canPlayNormal() || !canDownloadNormal();
    }
}
