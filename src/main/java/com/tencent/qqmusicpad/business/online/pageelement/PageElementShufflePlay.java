/*
 * Header row that starts shuffle play as soon as it is attached. On Wi‑Fi, onAttach calls
 * shufflePlay directly. Otherwise it posts a Check2GStateObserver to check2GHandler, which passes
 * it to check2GState, and the observer's OK callback then runs shufflePlay. setShufflePlayAction
 * must be called before onAttach.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementShufflePlay extends PageElement {

	public PageElementShufflePlay() {
		super(1);
	}

	@Override
	public View getView(LayoutInflater inflater, boolean recycled, View itemView,
			int position) {
		// A new header is inflated on every call, and the recycled view passed in is not reused.
		itemView = inflater.inflate(R.layout.shuffle_play_list_header, null);
		return itemView;
	}

	public void setShufflePlayAction(ShufflePlayAction action) {
		this.action = action;
	}

	@Override
	public void onAttach() {
		Check2GStateObserver observer = new Check2GStateObserver() {
			@Override
			public void onOkClick() {
				action.shufflePlay();
			}
			@Override
			public void onCancelClick() {
			}
		};
		if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = observer;
			check2GHandler.removeMessages(1);
			// Even with a zero delay, the prompt runs on a later pass of the handler's looper,
			// after onAttach has returned.
			check2GHandler.sendMessageDelayed(msg, 0);
			return;
		}
		observer.onOkClick();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public interface ShufflePlayAction {
		public abstract void shufflePlay();
		public abstract void check2GState(Check2GStateObserver observer);
	}

	private ShufflePlayAction action;
	private Handler check2GHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (msg.obj instanceof Check2GStateObserver) {
						action.check2GState((Check2GStateObserver) msg.obj);
					}
					break;
				}
			} catch (Exception e) {
				MLog.e("PageElementShufflePlay", e);
			}
		};
	};

}
