package com.tencent.qqmusicpad.business.userdata;

import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import java.util.ArrayList;

/**
 * The user's song lists as the mine page reads them from slot 40 of the AppContainer, where the
 * UserDataManager keeps them: their listeners, the user's lists and deleting one.
 */
public interface FavorManager {

    void addListener(IFavorManagerNotify listener);

    void removeListener(IFavorManagerNotify listener);

    /** The user's own song lists. */
    ArrayList<FolderInfo> getFolders(long uin);

    boolean deleteFolder(FolderInfo folder);
}
