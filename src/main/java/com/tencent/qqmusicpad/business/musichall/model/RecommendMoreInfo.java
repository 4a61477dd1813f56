package com.tencent.qqmusicpad.business.musichall.model;

/**
 * What the "more" link of a music hall recommend section leads to, handed to the hall's click listener.
 */
public class RecommendMoreInfo {
}
