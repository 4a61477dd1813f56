/*
 * Change hooks for music hall entries: adding one or many returns a long, and remove and update
 * return a boolean.
 */
package com.tencent.qqmusicpad.business.musichall;

import java.util.ArrayList;

public interface MusicHallListener {

    public long onMusicHallAdd(MusicHall musicHall);

    public boolean onMusicHallRemove(MusicHall musicHall);

    public boolean onMusicHallUpdate(MusicHall musicHall);

    public long onMusicHallsAdd(ArrayList<MusicHall> mMusicHallList);
}
