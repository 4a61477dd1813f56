/*
 * Callback receiving the MusicHallItem a user clicked in the music hall.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.MusicHallItem;

public abstract interface IDateAdapterClickLintener
{
  public abstract void onClickMusicHall(MusicHallItem item);
}
