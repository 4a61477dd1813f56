/*
 * Lists a user's playlists on the singer page. initData parses the "qq" string into a long uin
 * and, only if no loader exists yet, builds a FolderDataLoader for it. loadPage converts each
 * ProfileResponse from currentPage on into an array of FolderItems, using parseFolderInfos to turn
 * each folder string into a FolderInfo through a fresh FolderInfoParser. Pressing an item calls
 * onFolderPressed, which opens FolderFragment with the FolderInfo as a serializable extra.
 */
package com.tencent.qqmusicpad.fragment.singer;

import android.os.Bundle;

import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.business.online.parser.FolderInfoParser;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.loader.online.FolderDataLoader;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.FolderItem;
import com.tencent.qqmusicpad.fragment.folder.FolderFragment;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 歌手歌单
 *
 */
public class SingerFolderFragment extends BaseCutomListFragment implements FolderItem.Callbacks {
    /**
     * Read as a String, unlike the long singer id of the album and MV tabs.
     */
    private String singerId;
    /**
     * Stays -1 until initData parses the "qq" value; passed to both the loader and every
     * FolderItem.
     */
    private long qqUin = -1;

    @Override
    protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder holder) {
        // Returns true, as the MV tab does and the album tab does not.
        return true;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void loginOk() {

    }

    @Override
    public void logoutOk() {

    }

    @Override
    protected Vector<AdapterItem[]> loadPage(int currentPage) {
        Vector<AdapterItem[]> adapterItems = new Vector<AdapterItem[]>();

        ArrayList<?> groups = dataProvider.getResponses();

        if (groups != null) {
            for (int i = currentPage; i < groups.size(); i++) {
                // Each response is cast to ProfileResponse, so any other type throws
                // ClassCastException.
                ProfileResponse response = (ProfileResponse) groups.get(i);
                Vector<String> items = response.getFolderList();

                // A null folder list is treated as empty.
                if (items == null) {
                    items = new Vector<String>();
                }
                AdapterItem[] adapter = null;
                int len = items.size();

                // An empty response adds null rather than a zero-length array, so the vector can
                // hold null entries, unlike the album and MV tabs.
                if (len == 0) {
                    adapterItems.add(adapter);
                    continue;
                }

                // Sized to the folder string count, so slot j matches folder string j.
                adapter = new AdapterItem[items.size()];

                // parseFolderInfos reads getFolderList again and adds one FolderInfo per string,
                // which keeps j within the array sized above.
                ArrayList<FolderInfo> folderInfos = parseFolderInfos(response);
                for (int j = 0; j < folderInfos.size(); j++) {
                    FolderItem folderItem = new FolderItem(getHostActivity(),
                            43, folderInfos.get(j), qqUin, response.getOwnerName(), true);
                    // Presses on the item come back to onFolderPressed.
                    folderItem.setCallbacks(SingerFolderFragment.this);
                    adapter[j] = folderItem;
                }
                adapterItems.add(adapter);
            }
        }
        return adapterItems;
    }

    private ArrayList<FolderInfo> parseFolderInfos(ProfileResponse response) {
        Vector<String> items = response.getFolderList();
        // A null list counts as zero, giving an empty result instead of an exception.
        int len = items != null ? items.size() : 0;
        ArrayList<FolderInfo> folderInfos = new ArrayList<FolderInfo>();
        // Reserves room for every folder up front so the list does not regrow while filling.
        folderInfos.ensureCapacity(len);
        for (int i = 0; i < len; i++) {
            // A new parser per string, so no parsed state carries from one folder to the next.
            FolderInfoParser folderInfoParser = new FolderInfoParser();
            folderInfoParser.parse(items.get(i));
            folderInfos.add(folderInfoParser.getFolderInfo());
        }
        return folderInfos;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        singerId = savedInstanceState.getString("singerid");
        // Long.parseLong throws NumberFormatException when "qq" is missing or not a decimal
        // number, so the bundle must carry a numeric uin string.
        qqUin = Long.parseLong(savedInstanceState.getString("qq"));
        // An existing dataProvider is kept and not rebuilt with a new uin.
        if (dataProvider == null) {
            dataProvider = new FolderDataLoader(getHostActivity(), messageHandler, qqUin, 0, true);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onFolderPressed(FolderInfo folderInfo) {
        // A null FolderInfo opens nothing.
        if (folderInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("folder_info", folderInfo);
            getHostActivity().addSecondFragment(FolderFragment.class, bundle, null);
        }
    }
}
