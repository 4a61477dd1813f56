package com.tencent.qqmusicpad.business.userdata.folder;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;

/**
 * The song lists' descriptions of container slot 37 under the online pages' name: the slot holds
 * this one, which is the user-data {@link com.tencent.qqmusicpad.business.userdata.folderdes.FolderDesManager}.
 */
public class FolderDesManager extends com.tencent.qqmusicpad.business.userdata.folderdes.FolderDesManager {

    public static void programStart(Context context) {
        AppContainer.setInstance(new FolderDesManager(), SLOT);
    }

    public FolderDesInfo getFolderDesInfo(long disstId) {
        return getDesInfo(disstId);
    }
}
