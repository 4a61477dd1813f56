package com.tencent.qqmusicplayerprocess.playsource;

import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

/**
 * Where the playing songs come from, as the download records keep it: the play list's type, and
 * the chain of pages the play was started from (PlayFromHelper), with the play list's id for the
 * detailed form.
 */
public class PlaySourceManager {

    private static final PlaySourceManager instance = new PlaySourceManager();

    public static PlaySourceManager getInstance() {
        return instance;
    }

    /** The play list's type. */
    public int getSourceType() {
        return MusicPlayerHelper.getInstance().getPlaylistType();
    }

    /** The chain of pages the play was started from ("a,b,"); empty when none is known. */
    public String getSource() {
        return PlayFromHelper.INSTANCE.getPlayFrom();
    }

    /** The source, followed by the play list's id when withListId is set. */
    public String getSourceDetail(boolean withListId) {
        String source = getSource();
        return withListId ? source + MusicPlayerHelper.getInstance().getPlayListTypeId() : source;
    }
}
