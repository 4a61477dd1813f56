/*
 * Starts MV playback after a network check made off the main thread. asnyPlayVideo stores the
 * context and runs NetUtils.checkNetwork on a new thread. If the result is one of two known
 * failure texts, that text is toasted; otherwise playVideo launches MVPlayerActivity with the item
 * list and start index. User feedback goes through showMsgHandler: what 0 shows a carrier-network
 * warning dialog whose OK listener arrives in msg.obj, and what 1 toasts the string in msg.obj.
 */
package com.tencent.qqmusic.activity.mv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.component.Dialog;
import com.tencent.component.QQToast;
import com.tencent.qqmusic.adapter.MVAdapter;
import com.tencent.qqmusic.player.MVPlayerActivity;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.NetUtils;

import java.util.ArrayList;

public class MVActivityUtils {

	private Context mContext;
	private Handler showMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				DialogInterface.OnClickListener okButton = (DialogInterface.OnClickListener) msg.obj;
				Dialog.ShowDialog(mContext, 0,
						S.getStr(R.string.dialog_title),
						"您现在使用的是运营商的网络服务，在线观看视频可能会消耗很多流量",
						4, okButton, null, null);
			} else if (msg.what == 1) {
				String text = (String) msg.obj;
				QQToast.show(mContext, text);
			}
		}
	};

	public void asnyPlayVideo(Context context, final int playIndex,
			final ArrayList<MVAdapter.MVItem> mvItems) {
		// The handler reads this shared field too, so each call replaces the context that later
		// messages use.
		mContext = context;
		new Thread() {
			public void run() {
				String networkState = NetUtils.checkNetwork(mContext);
				// If either string matches, the network state is toasted instead of playing, so the
				// checks must match NetUtils text exactly.
				if (networkState.equals("读取数据超时")
						|| networkState.equals("网络未连接,请检查你的网络设置！")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = networkState;
					showMsgHandler.sendMessage(msg);
				} else {
					playVideo(mContext, playIndex, mvItems);
				}
			}
		}.start();
	}

	private void playVideo(Context mContext, int playIndex,
			ArrayList<MVAdapter.MVItem> mvItems) {
		// A null list produces the found_no_video toast instead of a launch.
		if (mvItems == null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = S.getStr(R.string.found_no_video);
			showMsgHandler.sendMessage(msg);
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, MVPlayerActivity.class);
			// The player receives the full list plus a start index, not just the tapped item.
			intent.putExtra("DefPlayerVideoItem", mvItems);
			intent.putExtra("DefStartIndex", playIndex);
			mContext.startActivity(intent);
		}
	}

}
