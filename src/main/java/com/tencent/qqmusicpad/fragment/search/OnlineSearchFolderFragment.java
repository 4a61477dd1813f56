/*
 * Builds the playlist (folder) tab of the online search results. initData creates a SearchLoader
 * for the "word_key" search word. Each loadPage call first syncs the loader's pages, then turns
 * every response from index pageCount onward into one array of FolderItem rows. Pressing a row
 * opens FolderFragment with the FolderInfo that the row reports.
 */
package com.tencent.qqmusicpad.fragment.search;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusiccommon.util.Base64Util;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.data.search.SearchLoader;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.FolderItem;
import com.tencent.qqmusicpad.fragment.folder.FolderFragment;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemSonglist;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OnlineSearchFolderFragment extends BaseCutomListFragment implements FolderItem.Callbacks {

    /**
     * Search word from the arguments, used only to build the SearchLoader.
     */
    private String wordKey;

    @Override
    public void loginOk() {
    }

    @Override
    public void logoutOk() {
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    protected Vector<AdapterItem[]> loadPage(int pageCount) {
        Vector<AdapterItem[]> adapterItems = new Vector<AdapterItem[]>();
        // The loader's pages are synced on every call, before its responses are read.
        dataProvider.syncPages();

        ArrayList<CommonResponse> listPage = dataProvider.getResponses();
        if (listPage != null && listPage.size() > 0) {
            // Only responses from index pageCount onward are converted. For example, with
            // pageCount 1 and two responses, only index 1 yields a page.
            for (int i = pageCount; i < listPage.size(); i++) {
                SearchResultRespInfo respInfo = (SearchResultRespInfo) (listPage.get(i)).getData();
                List<SearchResultItemSonglist> infos = respInfo.getBody().getItem_songlist();
                // A response without a songlist adds no page to the result.
                if (infos != null) {
                    AdapterItem[] pageItems = new AdapterItem[infos.size()];
                    for (int j = 0; j < infos.size(); j++) {
                        SearchResultItemSonglist info = infos.get(j);
                        // Each row gets a FolderInfo built from the search item through
                        // Base64Util.fromSonglist, along with the item's uin and dissname.
                        FolderItem item = new FolderItem(getHostActivity(), 100,
                                Base64Util.fromSonglist(info), info.getUin(), info.getDissname(), true);
                        item.setCallbacks(this);
                        pageItems[j + 0] = item;
                    }
                    adapterItems.add(pageItems);
                }
            }

        }
        return adapterItems;
    }

    @Override
    protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder holder) {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        wordKey = bundle.getString("word_key");
        // The existing loader is kept if one is already set, so the search word is taken from the
        // first initData only.
        if (dataProvider == null)
            dataProvider = new SearchLoader(getHostActivity(), messageHandler, wordKey,
                    3, "txt.android.playlist");
    }

    @Override
    protected void onRefresh() {
    }
    
    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    public void onFolderPressed(FolderInfo param) {
        // A null FolderInfo is ignored, so nothing opens.
        if (param != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("folder_info", param);
            getHostActivity().addSecondFragment(FolderFragment.class, bundle, null);
        }

    }
}
