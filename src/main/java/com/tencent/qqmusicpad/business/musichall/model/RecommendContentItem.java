package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A recommended content of the music hall's recommend list, handed to the hall's click listener.
 */
public class RecommendContentItem {
}
