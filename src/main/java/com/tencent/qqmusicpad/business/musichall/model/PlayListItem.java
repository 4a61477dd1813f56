package com.tencent.qqmusicpad.business.musichall.model;

/**
 * An entry of the music hall's top-list (rank) list, handed to the hall's click listener.
 */
public class PlayListItem {
}
