/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqmusic.qplayer.core.internal;

public class SongSwitch {
}
