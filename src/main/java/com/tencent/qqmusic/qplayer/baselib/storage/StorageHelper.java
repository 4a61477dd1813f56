/*
 * Subclasses BaseStorageHelper without adding members, so it inherits all its behaviour unchanged.
 */
package com.tencent.qqmusic.qplayer.baselib.storage;

import com.tencent.qqmusiccommon.storage.BaseStorageHelper;

public class StorageHelper extends BaseStorageHelper {

}
