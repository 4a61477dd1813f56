package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.response.MvItemParser;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemMV;

/**
 * One MV row: the MV's cover, name and singer, built from an online list's MV item or from a
 * search hit (type 101, whose text is drawn through setHtmlText). A tap plays the MVs of the page
 * from this row's position through the page's MvAction.
 */
public class MvArrayItem extends AdapterItem {
	private final String mvName;
	private final String singerName;
	private final String picUrl;
	private final MvFolderInfo mvFolder;
	private boolean showIndexNumber = false;
	private MvThemeTopBar.MvAction mvAction;
	private int position;

	public MvArrayItem(Context context, MvItemParser mv, MvFolderInfo folder, int itemType) {
		super(context, itemType);
		mvName = mv.getMvName();
		singerName = mv.getSingerName();
		picUrl = mv.getPic();
		mvFolder = folder;
	}

	/** from: the page the row stands on; its pages pass the same number as the row's type. */
	public MvArrayItem(Context context, MvItemParser mv, MvFolderInfo folder, int itemType, int from) {
		this(context, mv, folder, itemType);
	}

	public MvArrayItem(Context context, SearchResultItemMV mv, MvFolderInfo folder, int itemType) {
		super(context, itemType);
		mvName = mv.getMvName();
		singerName = mv.getSingerName();
		picUrl = mv.getPic();
		mvFolder = folder;
	}

	public void setMvAction(MvThemeTopBar.MvAction action) {
		mvAction = action;
	}

	public void setShowIndexNumber(boolean show) {
		showIndexNumber = show;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edit_mv_list_item, null);
		}
		this.position = position;
		ImageView coverImage = (ImageView) convertView.findViewById(R.id.download_mv_album);
		TextView nameText = (TextView) convertView.findViewById(R.id.download_mv_name);
		TextView subtitleText = (TextView) convertView.findViewById(R.id.download_mv_subtitle);
		convertView.findViewById(R.id.editChoseImg).setVisibility(View.GONE);
		String name = showIndexNumber ? (position + 1) + ". " + mvName : mvName;
		if (itemType == 101) {
			OnlineSearchManager.setHtmlText(nameText, name);
			OnlineSearchManager.setHtmlText(subtitleText, singerName);
		} else {
			nameText.setText(name);
			subtitleText.setText(singerName);
		}
		if (picUrl != null && picUrl.length() > 0) {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(picUrl, coverImage);
		}
		return convertView;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public void onItemClick() {
		if (mvAction != null) {
			mvAction.doPlay(position, mvFolder);
		}
	}
}
