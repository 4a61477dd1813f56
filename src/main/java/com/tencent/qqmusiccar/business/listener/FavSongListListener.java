/*
 * Declares four callbacks for a SongInfo collection: a whole list, a single added or removed song,
 * and a failure carrying an int type and the song.
 */
package com.tencent.qqmusiccar.business.listener;

import com.tencent.qqmusic.openapisdk.model.SongInfo;

import java.util.ArrayList;

public interface FavSongListListener {
    /*
    加载收藏列表成功
     */
    public void onLoadFavSongSuc(ArrayList<SongInfo> list);

    /*
    加入收藏成功
     */
    public void onAddFavSongSuc(SongInfo songInfo);

    /*
    删除收藏成功
     */
    public void onDeleteFavSongSuc(SongInfo songInfo);

    /*
    收藏相关操作失败
     */
    public void onFavSongOperationFail(int errorType, SongInfo songInfo);
}
