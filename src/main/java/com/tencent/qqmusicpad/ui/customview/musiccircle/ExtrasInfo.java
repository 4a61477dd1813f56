package com.tencent.qqmusicpad.ui.customview.musiccircle;

/**
 * The extra data of a music circle feed; a feed starts with an empty one. Nothing reads it yet.
 */
public class ExtrasInfo {
}
