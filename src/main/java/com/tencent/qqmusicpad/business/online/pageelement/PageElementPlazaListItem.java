/*
 * Renders one plaza list entry from a PlazaInfo: a banner image sized to the screen width with a
 * shade overlay, plus the date, a formatted listen count, the title and the text. A tap opens that
 * entry's folder page through OnlineManager.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.model.ThemeInfo;
import com.tencent.qqmusicpad.business.online.data.plaza.PlazaInfo;
import com.tencent.qqmusicpad.business.online.request.FolderPageTarget;

import java.text.DecimalFormat;

public class PageElementPlazaListItem extends PageElement {
	/**
	 * Callback contract for a host page: a mobile-network check that reports through an observer,
	 * and play-all for a ThemeInfo.
	 */
	public interface ThemeBarAction {
		public void check2GState(Check2GStateObserver o);

		public void doPlayAll(ThemeInfo info);
	}

	/**
	 * createView and onClick both read this without a null check, so it has to be set before
	 * either runs.
	 */
	private PlazaInfo plazaInfo;

	protected PageElementPlazaListItem() {
		super(0);
	}

	@Override
	public View createView(LayoutInflater inflater, boolean isCache, View old, int position) {
		float maxWidth = QQMusicUIConfig.getScreenWidth() - inflater.getContext().getResources().getDimension(R.dimen.musichall_theme_margin) * 2;

		if (!isCache) {
			old = inflater.inflate(R.layout.online_plaza_list_item, null);
		}

		ImageView imTopic = (ImageView) old.findViewById(R.id.imTopic);
		ImageView imTopicShade = (ImageView) old.findViewById(R.id.imTopicShade);
		ViewGroup.LayoutParams params = imTopic.getLayoutParams();
		params.width = (int) maxWidth;
		// Keeps a 480:225 aspect ratio, so a maxWidth of 960 px gives a height of 450 px. The
		// shade view shares the same params object.
		params.height = (int) (maxWidth * 225 / 480);
		imTopic.setLayoutParams(params);
		imTopicShade.setLayoutParams(params);

		// 加载主题图片
		String tipsUrl = plazaInfo.getPicUrl();
		// URLs of four characters or fewer are skipped, which leaves whatever image the view
		// already shows.
		if (tipsUrl != null && tipsUrl.length() > 4) {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(tipsUrl, imTopic);
		}

		// 获取各个带显示的Item
		TextView dateText = (TextView) old.findViewById(R.id.dateText);
		TextView listenText = (TextView) old.findViewById(R.id.listenText);
		TextView titleText = (TextView) old.findViewById(R.id.titleText);
		TextView subTitleText = (TextView) old.findViewById(R.id.subTitleText);
		TextView textText = (TextView) old.findViewById(R.id.textText);

		// The grouping pattern turns 1234567 into "1,234,567".
		String listenStr = new DecimalFormat("#,###").format(plazaInfo.getListenNum());

		listenText.setText(listenStr + "人收听");
		titleText.setText(plazaInfo.getTitle());
		textText.setText(plazaInfo.getText());
		dateText.setText(plazaInfo.getDate());
		subTitleText.setVisibility(View.GONE);
		return old;
	}

	@Override
	public void onClick() {
		// The bundle passes the folder page an operation type of 2 plus this entry's host and
		// folder ids.
		Bundle bundle = new Bundle();
		bundle.putInt("opType", 2);
		bundle.putInt("hostUin", plazaInfo.getHostUin());
		bundle.putInt("qryDissID", plazaInfo.getDissId());
		FolderPageTarget target = new FolderPageTarget(plazaInfo.getTitle(), bundle);

		((OnlineManager) AppContainer.getInstance(22)).openPage(target);
	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean isClickable() {
		return true;
	}
}
