/*
 * Builds the MV tab of the online search results. loadPage turns every response from index
 * pageCount onward into an array of MvArrayItem rows. For each row it also appends a matching
 * MvInfo to mvList, one flat list spanning all pages. When a row asks to play, doPlay passes that
 * list and the row's position to playMvList. The play-all actions and openTencentVideo do nothing.
 */
package com.tencent.qqmusicpad.fragment.search;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfoFactory;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.data.search.SearchLoader;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvArrayItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvThemeTopBar;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemMV;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OnlineSearchMvFragment extends BaseCutomListFragment implements MvThemeTopBar.MvAction {

    private String wordKey;
    /**
     * Flat list of MvInfo across all built pages, created on first use and never cleared here.
     * doPlay indexes into it by position.
     */
    private ArrayList<MvInfo> mvList = null;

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
        ArrayList<CommonResponse> listPage = dataProvider.getResponses();

        if (mvList == null) {
            mvList = new ArrayList<MvInfo>();
        }

        if (listPage != null && listPage.size() > 0) {
            // Responses before index pageCount are skipped. For example, pageCount 3 with four
            // responses builds only the page at index 3.
            for (int i = pageCount; i < listPage.size(); i++) {
                SearchResultRespInfo respInfo = (SearchResultRespInfo) (listPage.get(i)).getData();

                List<SearchResultItemMV> infos = respInfo.getBody().getItem_mv();
                // A response without an MV list adds neither a page nor any MvInfo, so the two
                // stay aligned.
                if (infos != null) {
                    AdapterItem[] pageItems = new AdapterItem[infos.size()];
                    for (int j = 0; j < infos.size(); j++) {
                        SearchResultItemMV info = infos.get(j);
                        MvArrayItem item = new MvArrayItem(getHostActivity(), info, null,
                                101);

                        item.setMvAction(this);
                        // MvInfo entries are appended in row order. As long as each page is built
                        // once, an MV's list index matches its overall row position; for example,
                        // with ten MVs in the first page, the second MV of the next page sits at
                        // index 11.
                        MvInfo mvInfo = MvInfoFactory.create(info);
                        mvList.add(mvInfo);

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
        MLog.d("OnlineSearchMvFragment", "initData");
        wordKey = bundle.getString("word_key");
        // The loader is created only on the first initData, so later calls keep the first search
        // word.
        if (dataProvider == null) {
            dataProvider = new SearchLoader(getHostActivity(), messageHandler, wordKey, 4,
                    "txt.android.mv");
        }
    }

    @Override
    protected void onRefresh() {

    }
    
    
    @Override
    protected boolean isDividerVisible() {
        // Unlike the album and folder tabs, this list hides its dividers.
        return false;
    }
    
    @Override
    public void doPlay(int pos, MvFolderInfo subject) {
        // The whole mvList is handed over with pos, so pos has to be an index into that list.
        playMvList(mvList, pos, subject);
    }

    /**
     * Both play-all variants are empty, so these requests do nothing.
     */
    @Override
    public void doPlayAll(MvThemeData themeData, MvFolderInfo subject) {
    }

    @Override
    public void doPlayAll(ArrayList<MvInfo> mvList, MvFolderInfo subject) {
    }

    @Override
    public void openTencentVideo() {
    }
}
