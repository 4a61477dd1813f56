package com.tencent.qqmusiccommon.util.music;

/**
 * Has no members.
 */
public class MusicPlayList {
}
