/*
 * Binds one direct-result row of the search results from a SmartDirectItem. The item's type index
 * selects a background drawable for the image, and its title and description fill two text views.
 * Row clicks go to the public clickListener field, which does nothing by default and can be
 * replaced. check2GHandler forwards a Check2GStateObserver sent in a what-1 message to the
 * KeySearchAction's check2GState.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.SmartDirectItem;

/**
 * 搜索结果直达meta item
 */
public class PageElementSearchKeyItemSmartDirect extends PageElement {

	public interface KeySearchAction {
		abstract void check2GState(Check2GStateObserver observer);
		abstract void keySearch(String key, boolean needCheck2G);
	}

	/**
	 * directInfo must be non-null, because getView reads it on every bind; type goes both to the
	 * base class and to directType.
	 */
	public PageElementSearchKeyItemSmartDirect(int type,
			SmartDirectItem directInfo, Context context) {
		super(type);
		this.context = context;
		this.directType = type;
		smartDirectInfo = directInfo;
	}

	public int getLayoutId() {
		return R.layout.searchresultview_smartdirect_view;
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(LayoutInflater inflater, boolean recycled,
			View divideView, int position) {

		if (!recycled) {
			divideView = inflater.inflate(getLayoutId(), null);
		}

		ImageView directImage = (ImageView) divideView.findViewById(R.id.direct_info_image);
		// typeIndex is used as an ordinal into TYPE.values(). An index out of range throws, is
		// caught, and leaves type as it was, which is null before the first successful bind, and a
		// null type skips the background choice.
		int typeIndex = smartDirectInfo.getTypeIndex();
		try {
			type = PageElementSearchInfoCommonItem.TYPE.values()[typeIndex];
		} catch (Throwable e) {
		}
		if (type != null) switch (type) {
			case SINGER:
				directImage.setBackgroundResource(R.drawable.smart_direct_background_singer);
				break;
			case ALBUM:
				directImage.setBackgroundResource(R.drawable.smart_direct_background_album);
				break;
			// RADIO and CATEGORY share the catalog background. Any other constant leaves the image
			// background untouched, so a recycled view keeps the previous row's background.
			case RADIO:
				directImage.setBackgroundResource(R.drawable.smart_direct_background_catalog);
				break;
			case SONGLIST:
				directImage.setBackgroundResource(R.drawable.smart_direct_background_songlist);
				break;
			case CATEGORY:
				directImage.setBackgroundResource(R.drawable.smart_direct_background_catalog);
				break;
		}

		// The field is read at bind time, so replacing clickListener only affects rows bound after
		// the change.
		divideView.setOnClickListener(clickListener);

		TextView title = (TextView) divideView.findViewById(R.id.direct_info_title);
		// A null title or description clears the TextView's text.
		if(smartDirectInfo.getTitle() != null) {
			title.setText(smartDirectInfo.getTitle());
		} else {
			title.setText("");
		}
		
		TextView desc = (TextView) divideView.findViewById(R.id.direct_info_desc);
		if(smartDirectInfo.getDesc() != null) {
			desc.setText(smartDirectInfo.getDesc());
		} else {
			desc.setText("");
		}

		return divideView;
	}

	private KeySearchAction searchAction;
	public SmartDirectItem smartDirectInfo;
	private Context context;
	private int directType;
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static boolean smartDirectEnabled;
	public PageElementSearchInfoCommonItem.TYPE type;
	
	/**
	 * Catches and logs any exception from the callback, so a failure there does not propagate out
	 * of the message loop.
	 */
	private Handler check2GHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (msg.obj instanceof Check2GStateObserver) {
						searchAction.check2GState((Check2GStateObserver) msg.obj);
					}
					break;
				}
			} catch (Exception e) {
				MLog.e("PageElementSearchKeyItemSmartDirect", e);
			}
		};
	};
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

}
