package com.tencent.qqmusiccommon.util.music;

/**
 * The pad screens' play list: the play list of {@link com.tencent.qqmusiccommon.util.ui.music}
 * (its songs, position and paging) under the name the pad imports.
 */
public class MusicPlayList extends com.tencent.qqmusiccommon.util.ui.music.MusicPlayList {

    public MusicPlayList(int id, long ownerId) {
        super(id, ownerId);
    }
}
