/*
 * Contract for copying one song's plugin property into a Parcel and back, identified by its
 * SongInfo.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.plugin.base;

import android.os.Parcel;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public interface IProcessShare {

    void writeToParcel(Parcel parcel, SongInfo songInfo);

    void readFromParcel(Parcel parcel, SongInfo songInfo);

}
