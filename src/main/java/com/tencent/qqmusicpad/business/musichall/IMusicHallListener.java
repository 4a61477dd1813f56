/*
 * Callbacks for music hall loads that finished or failed, each with an overload that takes which
 * section. The five constants are the values passed as that argument.
 */
package com.tencent.qqmusicpad.business.musichall;

public interface IMusicHallListener {

    public static final int RECOMMEND_LIST_FLAG = 0;
    public static final int RANK_LIST_FLAG = 1;
    public static final int SONG_LIST_SQUARE_FLAG = 2;
    public static final int RADIO_LIST_FLAG = 3;
    public static final int ASSORTMENT_LIST_FLAG = 4;


    public void loaddateFinished(int which);

    public void loaddateFinished();

    public void loadFailed(int which);

    public void loadFailed();
}
