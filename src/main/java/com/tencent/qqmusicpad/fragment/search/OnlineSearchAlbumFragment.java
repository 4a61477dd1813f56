/*
 * Builds the album tab of the online search results. initData reads the search word from the
 * "word_key" argument and creates a SearchLoader for it. loadPage turns each loaded response, from
 * index pageCount onward, into one array of AlbumItem rows. Each row sends clicks back to this
 * fragment, which opens AlbumFragment for that album.
 */
package com.tencent.qqmusicpad.fragment.search;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.data.search.SearchLoader;
import com.tencent.qqmusicpad.fragment.album.AlbumFragment;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AlbumItem;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemAlbum;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OnlineSearchAlbumFragment extends BaseCutomListFragment implements AlbumItem.OnAlbumItemClickListener {

    /**
     * Search word read from the arguments in initData and handed to the SearchLoader; it is not
     * read anywhere else here.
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
        MLog.d("OnlineSearchAlbumFragment", "getAdapterItems");
        
        Vector<AdapterItem[]> adapterItems = new Vector<AdapterItem[]>();
        ArrayList<CommonResponse> listPage = dataProvider.getResponses();
        if (listPage != null) {
            if (listPage.size() > 0) {
                // Responses before index pageCount are skipped. For example, with pageCount 2 and
                // three stored responses, only the response at index 2 is turned into rows.
                for (int i = pageCount; i < listPage.size(); i++) {
                    
                    // The cast assumes that every stored response carries a SearchResultRespInfo.
                    SearchResultRespInfo respInfo = (SearchResultRespInfo) (listPage.get(i)).getData();
                    List<SearchResultItemAlbum> infos = respInfo.getBody().getItem_album();
                    // A response with no album list adds no page, so the returned vector can hold
                    // fewer arrays than there were responses.
                    if (infos != null) {
                        AdapterItem[] pageItems = new AdapterItem[infos.size()];
                        for (int j = 0; j < infos.size(); j++) {
                            SearchResultItemAlbum info = infos.get(j);
                            
                            AlbumItem item = new AlbumItem(getHostActivity(), info);
                            item.setShowYear(false);
                            // Every row reports clicks to this fragment through onAlbumClick.
                            item.setClickListener(this);
                            pageItems[j + 0] = item;
                        }
                        adapterItems.add(pageItems);
                    }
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
        MLog.d("OnlineSearchAlbumFragment", "initData");
        // The bundle is read directly, so initData needs a non-null bundle; a missing "word_key"
        // gives a null search word.
        wordKey = bundle.getString("word_key");
        // The loader is created only once, so a later initData keeps the first loader and its
        // search word.
        if (dataProvider == null)
            dataProvider = new SearchLoader(getHostActivity(), messageHandler, wordKey,
                    2, "txt.android.album");

    }

    @Override
    protected void onRefresh() {

    }
    

    @Override
    protected boolean isDividerVisible() {
        return true;
    }

    @Override
    public void onAlbumClick(long albumId, String albumMid) {
        // A click that arrives after the host activity is gone does nothing.
        if (getHostActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("album_id", albumId);
            bundle.putString("album_mid", albumMid);
            getHostActivity().addSecondFragment(AlbumFragment.class, bundle, null);

        }
    }

}
