package com.tencent.qqmusicpad.business.update;

/**
 * The update found by the last check, as the screens read it from container slot 33
 * ({@link upgrade.UpgradeManager}).
 */
public interface UpdateConfig {

    /** Where the update found is downloaded from; empty when there is none. */
    String getUpgradeUrl();

    /** The same address, under the name the singer page reads. */
    String getUpdateUrl();

    /** The kind of update found: 0 none, 2 a forced one. */
    int getUpgradeType();
}
