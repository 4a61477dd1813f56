package wo;

import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusiccar.business.userdata.MyFolderManager;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's own song lists as the folder manager keeps them, and the songs each one
 * holds as saved on this device.
 */
public class FolderRepository {
    private final UserDBAdapter db = new UserDBAdapter();

    /**
     * The manager's own list once loaded, so a list added to it shows at once; an empty list while
     * the first load from the server is still out.
     */
    public List<FolderInfo> getFolderList() {
        return MyFolderManager.getInstance().getSelfFolders();
    }

    public boolean containsSong(long folderId, long songId) {
        List<SongKey> keys = db.queryFolderSongKeys(UserHelper.getUin(), folderId);
        if (keys != null) {
            for (SongKey key : keys) {
                if (key.songId == songId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keeps the lists as the folder manager keeps the server's list, in its database. */
    public void save(List<FolderInfo> folders) {
        MyFolderManager.getInstance().saveFoldersToDB(new ArrayList<>(folders), 1);
    }

    /** Loads the lists from the server again. */
    public void refresh() {
        MyFolderManager.getInstance().loadSelfFoldersFromServer();
    }
}
