package com.tencent.qqmusicpad.business.online;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/** Hears a radio's song list once it has loaded (null when it failed). */
public interface RadioListCallback {

    void onLoadRadioListBack(ArrayList<SongInfo> list);
}
