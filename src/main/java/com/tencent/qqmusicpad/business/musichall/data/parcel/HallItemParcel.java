package com.tencent.qqmusicpad.business.musichall.data.parcel;

/**
 * A music hall item handed to a page in a message (a tap held back until the mobile-data check
 * has passed). The pages only tell it from the other objects such a message carries.
 */
public class HallItemParcel {
}
