/*
 * Binds one row of the search keyword list, reusing the recycled view or inflating the row layout.
 * Type 24 rows show a remove button that deletes the keyword from the search history and refreshes
 * it. Type 23 rows get a shifted container and an extra button that first posts the keyword to the
 * handler held by OnlineSearchManager. A click on the row, or on that button, searches through the
 * KeySearchAction: at once on Wi‑Fi, otherwise through a 500 ms delayed message that passes a
 * Check2GStateObserver to onCheck2GState. showSmartIcons and showBottomDivider are read on every
 * getView, so set them before binding.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

/**
 * 搜索模块一系列meta item的封装类，支持正常关键字、热搜关键字、搜索历史关键字。
 *
 */
public class PageElementSearchKeyItem extends PageElement {

	/**
	 * Host callback: onCheck2GState receives an observer whose onOkClick starts the search, and
	 * keySearch is always called from this class with needCheck2G false, since the check has
	 * already been made here.
	 */
	public interface KeySearchAction {
		abstract void onCheck2GState(Check2GStateObserver observer);
		abstract void keySearch(String key, boolean needCheck2G);
	}

	/**
	 * type goes both to the base class and to keyType, which getView uses to choose the row
	 * variant.
	 */
	public PageElementSearchKeyItem(int type, String key, Context context) {
		super(type);
		this.context = context;
		this.keyType = type;
		keyword = key;
	}

	public int getLayoutId() {
		return R.layout.online_search_key_item;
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

		// When recycled is true the given view must already be this layout, because its child
		// views are looked up and used without checks.
		if (!recycled) {
			divideView = inflater.inflate(getLayoutId(), null);
		}

		TextView textView = (TextView) divideView.findViewById(R.id.search_key);
		OnlineSearchManager.setText(textView, keyword);
		if (keyType == 24) {// 历史记录特殊

			View smartSearchContainer = divideView.findViewById(R.id.smart_search_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smartSearchContainer.getLayoutParams();
			if(lp != null) {
				lp.leftMargin = divideView.getResources().getDimensionPixelSize(R.dimen.search_history_left_margin_value);
			}
			smartSearchContainer.setLayoutParams(lp);

			// The listener reads the keyword from the button tag at click time, so a recycled view
			// removes the keyword it currently shows, not one from an earlier bind.
			View clear = divideView.findViewById(R.id.search_history_key_remove);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The keyword to remove comes from the button tag set below. Any failure while
					// removing or refreshing is logged.
					try {
						((OnlineSearchManager) AppContainer
								.getInstance(26))
								.removeHistory(view.getTag().toString());
						OnlineSearchManager.lastKeyword = "";
						((OnlineSearchManager) AppContainer
								.getInstance(26))
								.refreshHistory();
					} catch (Exception e) {
						MLog.e("PageElementSearchKeyItem", e);
					}

				}
			});
			clear.setTag(keyword);
			clear.setVisibility(View.VISIBLE);
			
		} else if (keyType == 23) {// 智能搜索项也要有特殊对齐

			View smartSearchContainer = divideView.findViewById(R.id.smart_search_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smartSearchContainer.getLayoutParams();
			if(lp != null) {
				lp.leftMargin = divideView.getResources().getDimensionPixelSize(R.dimen.search_smart_icon_left_margin_value);
			}
			View smartButton = divideView.findViewById(R.id.search_smart_result_view_container);
			smartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						String key = (String)view.getTag();
						if(key != null) {
							// handlerRef may be null or may yield null from get, and both cases
							// skip the post; the message keeps what 0 and carries only the
							// keyword, and any exception in this step is ignored so the search
							// below still runs.
							Handler handler = OnlineSearchManager.handlerRef!=null?OnlineSearchManager.handlerRef.get():null;
							if(handler != null) {
								Message msg = Message.obtain();
								msg.obj = key;
								handler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
					}
					Check2GStateObserver observer = new Check2GStateObserver() {
						@Override
						public void onOkClick() {
							if (searchAction != null) {
								searchAction.keySearch(keyword, false);
							}
						}
						@Override
						public void onCancelClick() {
						}
					};
					if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = observer;
						// Removing pending what-1 messages first means that several taps within
						// 500 ms produce a single 2G prompt, which carries the observer of the
						// last tap.
						check2GHandler.removeMessages(1);
						check2GHandler.sendMessageDelayed(msg, 500);
						return;
					}
					observer.onOkClick();
				}
			});
			smartButton.setTag(keyword);
			smartButton.setVisibility(View.VISIBLE);
			View smartIcon = divideView.findViewById(R.id.search_smart_icon);
			View splider = divideView.findViewById(R.id.search_smart_ico_up_divider);
			// The smart icon and its upper divider are always shown or hidden together.
			if(showSmartIcons) {
				splider.setVisibility(View.VISIBLE);
				smartIcon.setVisibility(View.VISIBLE);
			} else {
				splider.setVisibility(View.GONE);
				smartIcon.setVisibility(View.GONE);
			}
		}
		
		// This runs for every row type, so a recycled view always gets its bottom divider state
		// reset.
		View bottomSplider = divideView.findViewById(R.id.search_smart_ico_botom_divider);
		if(showBottomDivider) {
			bottomSplider.setVisibility(View.VISIBLE);
		} else {
			bottomSplider.setVisibility(View.GONE);
		}

		divideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Check2GStateObserver observer = new Check2GStateObserver() {
					@Override
					public void onOkClick() {
						if (searchAction != null) {
							searchAction.keySearch(keyword, false);
						}
					}

					@Override
					public void onCancelClick() {
					}
				};
				// Off Wi‑Fi the search waits for the 2G prompt, and because onCancelClick does
				// nothing, cancelling drops the search.
				if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = observer;
					check2GHandler.removeMessages(1);
					check2GHandler.sendMessageDelayed(msg, 500);
					return;
				}
				observer.onOkClick();
			}
		});

		return divideView;
	}

	public void setKeySearchAction(KeySearchAction action) {
		this.searchAction = action;
	}

	/**
	 * Click paths check searchAction for null, but check2GHandler calls it directly, and an
	 * exception there is caught and logged.
	 */
	public KeySearchAction searchAction;
	public String keyword;
	public int keyType;
	private Context context;
	
	public boolean showSmartIcons = true;
	public boolean showBottomDivider = false;

	/**
	 * A Handler built with the no-argument constructor binds to the looper of the thread that
	 * creates it, so the element must be constructed on a thread with a looper.
	 */
	private Handler check2GHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (msg.obj instanceof Check2GStateObserver) {
						searchAction.onCheck2GState((Check2GStateObserver) msg.obj);
					}
					break;
				}
			} catch (Exception e) {
				MLog.e("PageElementSearchKeyItem", e);
			}
		};
	};

}
