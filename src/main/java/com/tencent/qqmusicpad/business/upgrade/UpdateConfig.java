package com.tencent.qqmusicpad.business.upgrade;

/** The update found, as the music flag pop-up reads it from container slot 33. */
public interface UpdateConfig {

    /** Where the update found is downloaded from; empty when there is none. */
    String getUpgradeUrl();
}
