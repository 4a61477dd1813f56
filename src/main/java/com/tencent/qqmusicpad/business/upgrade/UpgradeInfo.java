package com.tencent.qqmusicpad.business.upgrade;

/** The update found, as the music hall reads it from container slot 33. */
public interface UpgradeInfo {

    /** Where the update found is downloaded from; empty when there is none. */
    String getDownloadUrl();
}
