/*
 * Shows a singer's MVs as a paged list. initData builds an MvDataLoader for the singer-detail URL
 * and the singer id, and loadPage turns each MvGroup from currentPage on into an array of
 * MvArrayItems. While building rows it also converts every parsed item into an MvInfo through
 * MvInfoFactory and appends it to mvInfos, the playlist doPlay hands to playMvList together with
 * the tapped position. Row items report play actions back through the MvAction interface.
 */
package com.tencent.qqmusicpad.fragment.singer;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfoFactory;
import com.tencent.qqmusicpad.business.online.parser.MvGroup;
import com.tencent.qqmusicpad.business.online.response.MvItemParser;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvArrayItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvThemeTopBar;
import com.tencent.qqmusicpad.fragment.loader.online.MvDataLoader;

import java.util.ArrayList;
import java.util.Vector;

public class SingerMvFragment extends BaseCutomListFragment implements MvThemeTopBar.MvAction {

    private static final String TAG = "SingerMvFragment";

    /**
     * Read from the "singerid" long and passed to the loader as its decimal string.
     */
    private long singerId;

    // 存储MV的列表,用于播放列表
    private ArrayList<MvInfo> mvInfos = null;

    @Override
    protected Vector<AdapterItem[]> loadPage(int currentPage) {
        Vector<AdapterItem[]> adapterItems = new Vector<AdapterItem[]>();

        ArrayList<?> groups = dataProvider.getResponses();

        // Created on first use and only appended to in loadPage, so entries pile up across calls;
        // with page 0 holding 5 MVs and page 1 holding 4, mvInfos has 9 entries and page 1's MVs
        // sit at indices 5 to 8.
        if (mvInfos == null) {
            mvInfos = new ArrayList<MvInfo>();
        }

        // Each response is cast to MvGroup, so any other type throws ClassCastException.
        if (groups != null) {
            for (int i = currentPage; i < groups.size(); i++) {
                // process mv group one by one
                MvGroup group = (MvGroup) groups.get(i);

                Vector<String> items = group.getMvList();

                // A null MV list is treated as empty.
                if (items == null) {
                    items = new Vector<String>();
                }
                int len = items.size();
                AdapterItem[] adapter = new AdapterItem[items.size()];

                // An empty group still adds a zero-length array, keeping one array per response
                // processed.
                if (len == 0) {
                    adapterItems.add(adapter);
                    continue;
                }
                // Allocated again at the same length, so the array filled below is a fresh one of
                // items.size() slots.
                adapter = new AdapterItem[items.size()];

                for (int k = 0; k < items.size(); k++) {
                    if (k == 0 && items.get(k).length() < 1000) {
                        items.get(k);
                    }

                    // A fresh parser per MV string; the same parser feeds both the row item and
                    // the MvInfo.
                    MvItemParser itemParser = new MvItemParser();
                    itemParser.parse(items.get(k));
                    int offset = 0;
                    MvArrayItem item = new MvArrayItem(getHostActivity(),
                            itemParser, null, 73, 73);
                    // Play actions from this row come back to doPlay on this fragment.
                    item.setMvAction(this);
                    // MvInfos are appended in the same order the row items are placed, so playlist
                    // order follows list order across pages.
                    MvInfo info = MvInfoFactory.create(itemParser);
                    mvInfos.add(info);
                    adapter[k + offset] = item;
                }
                adapterItems.add(adapter);
            }
        }
        return adapterItems;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        MLog.d(TAG, "initData");
        // A missing "singerid" key gives 0 as Bundle.getLong's default.
        singerId = savedInstanceState.getLong("singerid");
        // An existing dataProvider is kept and not rebuilt with a new singer id.
        if (dataProvider == null) {
            dataProvider = new MvDataLoader(getHostActivity(), messageHandler,
                    ServerUrls.singerDetail.getUrl(), singerId+"");
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder holder) {
        return true;
    }


    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    protected boolean isDividerVisible() {
        // No dividers here, unlike the album and folder tabs.
        return false;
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
    public void doPlay(int position, MvFolderInfo list) {
        // Plays from position within the accumulated mvInfos, forwarding the given MvFolderInfo
        // unchanged.
        playMvList(mvInfos, position, list);
    }

    @Override
    public void doPlayAll(ArrayList<MvInfo> list, MvFolderInfo playInfo) {

    }

    @Override
    public void doPlayAll(MvThemeData list, MvFolderInfo mvFolder) {

    }

    @Override
    public void openTencentVideo() {

    }
}
