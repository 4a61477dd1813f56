package com.tencent.qqmusicpad.business.musichall;

/**
 * One music hall entry, as the hall's storage hooks (MusicHallListener) and the ordered-item
 * manager keep it.
 */
public class MusicHall {
}
