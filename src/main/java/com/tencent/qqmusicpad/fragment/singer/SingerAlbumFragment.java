/*
 * Shows a singer's albums as a paged list. initData reads the singer id and, only if no loader
 * exists yet, creates an AlbumDataLoader for the singer-detail URL and that id. loadPage turns
 * each loaded AlbumGroup, from the given page index to the end of the responses, into one
 * AdapterItem array whose AlbumItems each parse one album string. Every AlbumItem reports clicks
 * back to this fragment, and onAlbumClick opens AlbumFragment with the album's id and mid.
 */
package com.tencent.qqmusicpad.fragment.singer;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.business.online.response.AlbumDetail;
import com.tencent.qqmusicpad.business.online.parser.AlbumGroup;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.album.AlbumFragment;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AlbumItem;
import com.tencent.qqmusicpad.fragment.loader.online.AlbumDataLoader;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 歌手专辑界面
 */
public class SingerAlbumFragment extends BaseCutomListFragment implements AlbumItem.OnAlbumItemClickListener {

    private static final String TAG = "SingerAlbumFragment";

    /**
     * Read from the "singerid" long in initData and handed to the loader as its decimal string,
     * for example 1234 becomes "1234".
     */
    private long singerId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        MLog.d(TAG, "initData");
        // The bundle must not be null here; a missing "singerid" key gives 0 as Bundle.getLong's
        // default.
        singerId = savedInstanceState.getLong("singerid");
        // An existing dataProvider is kept, so a second initData does not rebuild it with a new
        // singer id.
        if (dataProvider == null) {
            dataProvider = new AlbumDataLoader(getHostActivity(), messageHandler,
                    ServerUrls.singerDetail.getUrl(), singerId+"");
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder holder) {
        // Unlike the folder and MV tabs, this one returns false for the empty view.
        return false;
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
    public void onAlbumClick(long albumId, String albumMid) {
        // When the fragment has no host activity the click is dropped.
        if (getHostActivity() != null){
            Bundle bundle = new Bundle();
            bundle.putLong("album_id", albumId);
            bundle.putString("album_mid", albumMid);
            // Opens AlbumFragment as a second-level fragment; the bundle keys must match the ones
            // that fragment reads.
            getHostActivity().addSecondFragment(AlbumFragment.class, bundle, null);
        }
    }

    @Override
    protected Vector<AdapterItem[]> loadPage(int currentPage) {
        MLog.d(TAG, "getAdapterItems");

        Vector<AdapterItem[]> adapterItems = new Vector<AdapterItem[]>();

        // Each response is cast to AlbumGroup, so a response of another type throws
        // ClassCastException.
        ArrayList<?> groups = dataProvider.getResponses();
        if (groups != null) {
            MLog.d(TAG, "SingerAlbumFragment getAdapterItems cahce size = " + groups.size());
            // Starts at currentPage, so earlier responses are skipped; with 3 responses and
            // currentPage 1, responses 1 and 2 yield two arrays in that order.
            for (int i = currentPage; i < groups.size(); i++) {
                // process album group one by one
                AlbumGroup group = (AlbumGroup) groups.get(i);

                Vector<String> items = group.getAlbumList();

                // A null album list is treated as empty.
                if (items == null) {
                    items = new Vector<String>();
                }
                int len = items.size();
                AdapterItem[] adapter = new AdapterItem[len];

                // An empty group still adds a zero-length array, so the result holds one array per
                // response processed.
                if (len == 0) {
                    adapterItems.add(adapter);
                    continue;
                }

                for (int k = 0; k < items.size(); k++) {
                    if (k == 0 && items.get(k).length() < 1000) {
                        items.get(k);
                    }

                    // A fresh AlbumDetail per string; slot k of the array holds the album parsed
                    // from string k.
                    AlbumDetail albumDetail = new AlbumDetail();
                    albumDetail.parse(items.get(k));
                    int offset = 0;
                    AlbumItem item = new AlbumItem(getHostActivity(), albumDetail);
                    // Clicks on the item come back to onAlbumClick.
                    item.setClickListener(this);
                    adapter[k + offset] = item;
                }

                adapterItems.add(adapter);
            }
        }
        return adapterItems;
    }
}
