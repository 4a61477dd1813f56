package com.tencent.qqmusicpad.business.musichall.model;

/**
 * An entry of the music hall's own list, handed to the hall's click listener.
 */
public class MusicHallItem {
}
