/*
 * Builds the rows of a themed MV list from the data provider's responses and plays MVs from them
 * on request. loadPage parses each id string with an MvItemParser. From each parser it makes one
 * row item and appends one MvInfo to mvInfoList in the same pass. Rows report back through the
 * MvAction callbacks, and doPlay passes mvInfoList and the chosen index to playMvList, so row
 * order and list order must stay aligned.
 */
package com.tencent.qqmusicpad.fragment.mv;

import android.os.Bundle;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfoFactory;
import com.tencent.qqmusicpad.business.online.response.MvItemParser;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.fragment.BaseCutomListFragment;
import com.tencent.qqmusicpad.fragment.BaseListFragment;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvArrayItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvThemeTopBar;
import com.tencent.qqmusiccommon.util.parser.Base64Util;

import java.util.ArrayList;
import java.util.Vector;

public class MvThemeDetailListFragment extends BaseCutomListFragment implements MvThemeTopBar.MvAction {

    /**
     * Created lazily in loadPage and filled in the same order as the row items, so an index taken
     * from a row points at the matching MV here; getItems returns this list itself, which is null
     * before the first loadPage call.
     */
    private ArrayList<MvInfo> mvInfoList = null;

    @Override
    protected Vector<AdapterItem[]> loadPage(int pageNo) {
        Vector<AdapterItem[]> adapters = new Vector<AdapterItem[]>();
        ArrayList<?> datas = dataProvider.getResponses();
        if (mvInfoList == null) {
            mvInfoList = new ArrayList<MvInfo>();
        }
        if (datas != null) {
            // Walks every response from index pageNo to the end, not just one page, and each
            // response yields one AdapterItem array; for example, with three responses and pageNo
            // 1, responses 1 and 2 are added, giving two arrays.
            for (int k = pageNo; k < datas.size(); k++) {
                Vector<String> mvIdList = ((MvThemeData) datas.get(k)).getMvIds();
                // A response without ids still adds an empty array, so the returned vector has one
                // entry per response visited.
                if (mvIdList == null)
                    mvIdList = new Vector<String>();
                AdapterItem[] itemArray = new AdapterItem[mvIdList.size()];
                if (mvIdList.size() != 0) {

                    itemArray = new AdapterItem[mvIdList.size()];

                    for (int i = 0; i < mvIdList.size(); i++) {
                        if (i == 0) {
                            mvIdList.get(i).length();
                        }
                        MvItemParser mvItemParser = new MvItemParser();
                        mvItemParser.parse(mvIdList.get(i));
                        MvArrayItem item = new MvArrayItem(getHostActivity(), mvItemParser, null, 76, 76);
                        item.setMvAction(this);
                        // The playback entry is built from the same parser as the row, so both
                        // come from the same parsed data.
                        MvInfo mvInfo = MvInfoFactory.create(mvItemParser);
                        mvInfoList.add(mvInfo);
                        itemArray[i + 0] = item;

                    }
                }
                adapters.add(itemArray);
            }
        }
        return adapters;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void initData(Bundle extra) {
        super.initData(extra);
    }

    @Override
    protected boolean isDividerVisible() {
        return false;
    }

    @Override
    protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder holder) {
        return true;
    }

    @Override
    public void loginOk() {

    }

    @Override
    public void logoutOk() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void openTencentVideo() {

    }

    @Override
    public int getFromID() {
        return 0;
    }

    public ArrayList<MvInfo> getItems() {
        return mvInfoList;
    }

    @Override
    public void doPlayAll(MvThemeData mvThemeData, MvFolderInfo detailInfo) {
    }

    @Override
    public void doPlayAll(ArrayList<MvInfo> mvInfoList, MvFolderInfo detailInfo) {
    }

    @Override
    public void doPlay(int idx, MvFolderInfo detailInfo) {
        // idx is handed unchanged to playMvList against mvInfoList, which holds entries from every
        // loadPage call so far, in load order.
        playMvList(mvInfoList, idx, detailInfo);
    }

}
