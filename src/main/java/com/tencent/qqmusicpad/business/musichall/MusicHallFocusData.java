package com.tencent.qqmusicpad.business.musichall;

import com.tencent.qqmusiccommon.util.musichall.MusicHallFocus;

import java.util.List;

/**
 * The music hall's focus pictures (its banner) and the one the banner shows now.
 */
public class MusicHallFocusData {

    private final List<MusicHallFocus> focusList;

    private int currentPosition;

    public MusicHallFocusData(List<MusicHallFocus> focusList) {
        this.focusList = focusList;
    }

    public int getCount() {
        return focusList == null ? 0 : focusList.size();
    }

    /** The focus picture at the position, null out of range. */
    public MusicHallFocus getFocus(int position) {
        return position >= 0 && position < getCount() ? focusList.get(position) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }
}
