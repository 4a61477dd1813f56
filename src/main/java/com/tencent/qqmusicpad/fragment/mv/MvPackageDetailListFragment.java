/*
 * Lists the MVs of one tab in an MV package. collectSongs hands in the raw item strings, loadPage
 * parses each one into a list row and a matching MvInfo, and doPlay plays the collected MvInfo
 * list from the tapped position. The other MvAction callbacks do nothing here.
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

import java.util.ArrayList;
import java.util.Vector;

public class MvPackageDetailListFragment extends BaseCutomListFragment implements MvThemeTopBar.MvAction{
	private Vector<String> itemStrings;
	private ArrayList<MvInfo> mvInfos = null;;

	@Override
	protected Vector<AdapterItem[]> loadPage(int currentPage) {
		Vector<AdapterItem[]> data = new Vector<AdapterItem[]>();
		if(mvInfos==null)
			mvInfos = new ArrayList<MvInfo>();
		if(itemStrings==null)
			itemStrings = new Vector<String>();
		AdapterItem[] items = new AdapterItem[itemStrings.size()];
		for (int i = 0; i < itemStrings.size(); ++i) {
			if(i==0){
				int count = itemStrings.get(i).length();
			}

			MvItemParser parser = new MvItemParser();
			parser.parse(itemStrings.get(i));
			// Each row reports its taps back to this fragment through setMvAction.
			MvArrayItem itemObj = new MvArrayItem(getHostActivity(), parser, null,76,76);
			itemObj.setMvAction(this);
			MvInfo mvInfo = MvInfoFactory.create(parser);
			mvInfos.add(mvInfo);
			items[i + 0] = itemObj;
		}
		data.add(items);
		return data;
	}

	public void collectSongs(Vector<String> stringItems) {
		itemStrings = stringItems;
	}

	@Override
	protected void initViews() {

	}
	@Override
	protected void onRefresh() {

	}
	@Override
	protected boolean configureEmptyView(BaseListFragment.EmptyViewHolder emptyViewHolder) {
		return true;
	}
	@Override
	protected boolean isDividerVisible() {
		return false;
	}
	@Override
	protected void initData(Bundle bundle)
	  {
		super.initData(bundle);
	  }


	  /**
	   * Read by the parent's repeat button, which acts only when this list is non-empty.
	   */
	  public ArrayList<MvInfo> getItems()
	  {
	    return mvInfos;
	  }

	  @Override
	  public int getFromID()
	  {
	    return 0;
	  }

	@Override
	public void doPlay(int position, MvFolderInfo folderInfo) {
		playMvList(mvInfos, position, folderInfo);
	}

	@Override
	public void doPlayAll(MvThemeData data, MvFolderInfo folderInfo) {

	}

	@Override
	public void doPlayAll(ArrayList<MvInfo> mvInfolis, MvFolderInfo folderInfo) {

	}

	@Override
	public void loginOk() {

	}

	@Override
	public void logoutOk() {

	}

	@Override
	public void openTencentVideo() {

	}

}
