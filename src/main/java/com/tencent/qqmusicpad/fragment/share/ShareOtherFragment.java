/*
 * Lets the user share a ShareMsg passed in the arguments under "sharemsg" to up to three targets,
 * with an optional note. Each target is switched on or off by tapping its icon. On done, the
 * checked targets are combined into a bitmask type, and the message goes to ShareManager2 by a
 * route that depends on the song kind. Results return through two listener stubs, which read the
 * fragment's checked flags and songInfo. The listeners put their UI work on the main thread,
 * either through runOnUiThread or through a main-looper Handler. That Handler also receives the
 * sina authorization messages, and onDestroy clears its queue.
 */
package com.tencent.qqmusicpad.fragment.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.ShareStatics;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Reader;
import com.tencent.qqmusiccommon.util.parser.XmlReader;
import toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.AdvancedWebViewActivity;
import com.tencent.qqmusicpad.business.share.ShareManager2;
import com.tencent.qqmusicpad.business.share.ShareMsg;
import com.tencent.qqmusicpad.fragment.setting.BaseMusicDialogFragment;
import com.tencent.qqmusicpad.wxapi.WeiboAuthHelper;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareOtherFragment extends BaseMusicDialogFragment {
	/**
	 * These indexes point into the XML path array in XmlResultListener. For example, snRetIndex 4
	 * selects "root.body.snret", so the indexes must stay in step with that array's order.
	 */
	private static int snRetIndex = 4;
	private static int sinaRspIndex = 5;
	private static int retIndex = 0;
	private static int retMsgIndex = 1;
	private static int qzRetIndex = 2;
	private static int wbRetIndex = 3;

	private View rootView;
	
	private TextView titleText;
	private TextView doneButton;
	private TextView backButton;
	private TextView shareLabel;
	
	private EditText shareInput;
	private TextView inputCountText;
	
	private ImageView qzoneIcon;
	private ImageView tencentWeiboIcon;
	private ImageView sinaWeiboIcon;
	
	private ShareMsg shareMsg;
	
	ICallbackListener normalCallback;
	ICallbackListener sosoCallback;
	private CallbackHandlerHolder handler;
	private SongInfo songInfo;
	
	/**
	 * All three targets start checked, but initData3 clears sina when its token is invalid. Both
	 * the done click and XmlResultListener read these flags.
	 */
	private boolean qzoneChecked = true;
	private boolean weiboChecked = true;
	private boolean sinaChecked = true;
	
	/**
	 * Used only by the character counter; input longer than this is still accepted.
	 */
	private int maxInputLength = 100;
	
	@Override
	protected View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share_other, null);
		
		initViews();
		initData3();
		initListeners();

		return rootView;
	}
	
	private void initViews() {
		titleText = (TextView) rootView.findViewById(R.id.text_title);
		doneButton = (TextView) rootView.findViewById(R.id.btn_done);
		backButton = (TextView) rootView.findViewById(R.id.btn_back);
		
		shareLabel = (TextView) rootView.findViewById(R.id.text_share_label);
		
		shareInput = (EditText) rootView.findViewById(R.id.input_share);
		inputCountText = (TextView) rootView.findViewById(R.id.text_input_numbers);
		
		qzoneIcon = (ImageView) rootView.findViewById(R.id.image_qzone);
		tencentWeiboIcon = (ImageView) rootView.findViewById(R.id.image_tencentweibo);
		sinaWeiboIcon = (ImageView) rootView.findViewById(R.id.image_sinaweibo);
		
		// setTitle
		titleText.setText(getResources().getString(R.string.share));
		doneButton.setText(getResources().getString(R.string.share));
	}
	
	private void initData3() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			shareMsg = (com.tencent.qqmusicpad.business.share.ShareMsg) bundle.getParcelable("sharemsg");
			if (shareMsg != null) {
				// The label quotes the share path, which ShareFragment sets to the song name.
				shareLabel.setText(getResources().getString(R.string.share_msg_pre_words) + "\"" + shareMsg.getSharePath() + "\"：");
			}
		}
		
		// The handler is created before the listeners, and is passed to the sina authorize calls
		// so results can come back to this fragment.
		handler = new CallbackHandlerHolder(getActivity(), this);
		
		normalCallback = new XmlResultListener(getActivity());
		sosoCallback = new SosoResultListener(getActivity());
		
		if (!ShareManager2.isTokenValid()) {
			sinaChecked = false;
		}
		// The sina icon is drawn here because its checked state depends on the token; the other
		// two icons keep their layout drawables.
		updateSinaIcon(sinaChecked);
	}
	
	private void initListeners() {
		backButton.setOnClickListener(backClickListener);
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores clicks after the fragment is detached, because getResources would fail.
				if (!isAdded()) {
					return;
				}
				if (qzoneChecked || weiboChecked || sinaChecked) {
					if (shareMsg == null || shareMsg.getSongInfo() == null) {
						return;
					}

					// Each checked target adds its bit. For example, qzone plus sina gives 8 | 32
					// = 40, and all three give 56.
					int shareType = 0;
					int type = 0;
					if (qzoneChecked) {
						type = 8;
					}
					if (weiboChecked) {
						type |= 16;
					}
					if (sinaChecked) {
						type |= 32;
					}
					shareType = type;
					shareMsg.setType(shareType);
					// The user's note travels as extra data in the same message.
					shareMsg.setExtraData(shareInput.getText().toString());

					songInfo = shareMsg.getSongInfo();
					// For soso songs, sina goes through shareNormal and qzone or weibo through
					// shareSoso, each with its own listener. So one click can start two requests.
					// Other songs send one shareNormal request covering every bit in type.
					if (songInfo.isSosoSong() || songInfo.isSosoNetSong()) {
						MLog.i("ShareOtherFragment", "share soso");

						if (sinaChecked) {
							ShareManager2.getInstance().shareNormal(shareMsg, normalCallback);
						}
						if (qzoneChecked || weiboChecked) {
							ShareManager2.getInstance().shareSoso(shareMsg, sosoCallback);
						}
					} else {
						MLog.i("ShareOtherFragment", "share normal");
						ShareManager2.getInstance().shareNormal(shareMsg, normalCallback);
					}
				} else {
					// Nothing is checked, so a toast asks for a choice and nothing is sent.
					ToastUtil.show(getActivity(), 2,
										 getResources().getString(R.string.share_toast_empty_select));
				}
			}
		});
		
		qzoneIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qzoneChecked = !qzoneChecked;
				updateQzoneIcon(qzoneChecked);
			}
		});
		tencentWeiboIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weiboChecked = !weiboChecked;
				updateWeiboIcon(weiboChecked);
			}
		});
		sinaWeiboIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking sina needs a valid token. Without one, authorization starts and the
				// method returns with sina still unchecked. The handler's 2002 case can check it
				// later.
				if (!sinaChecked) {
					if (!ShareManager2.isTokenValid()) {
						MLog.e("ShareOtherFragment", "weibo# !mShareManager.isTokenValid()");
						if (!ShareManager2.getInstance().canAuthorize(false)) {
							// The result of canAuthorize(false) decides the boolean passed to
							// authorize. The activity comes from shareMsg, so this path needs a
							// non-null message.
							ShareManager2.getInstance().authorize(shareMsg.getActivity(), handler, true);
						} else {
							ShareManager2.getInstance().authorize(shareMsg.getActivity(), handler, false);
						}
						return;
					}
					sinaChecked = true;
				} else {
					sinaChecked = false;
				}
				updateSinaIcon(sinaChecked);
			}
		});
		
		shareInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
					int paramInt3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable paramEditable) {
				int currentLength = paramEditable.length();
				
				// The counter updates only up to 100 characters. Past that, it keeps showing the
				// last value, for example "100/100".
				if(currentLength <= maxInputLength) {
					inputCountText.setText(currentLength + "/" + maxInputLength);
				}
			}
		});
	}
	
	private void updateQzoneIcon(boolean check) {
		if (check) {
			qzoneIcon.setImageResource(R.drawable.icon_share_qzone);
		} else {
			qzoneIcon.setImageResource(R.drawable.icon_share_qzone_unselect);
		}
	}
	
	private void updateWeiboIcon(boolean check) {
		if (check) {
			tencentWeiboIcon.setImageResource(R.drawable.icon_share_weibo);
		} else {
			tencentWeiboIcon.setImageResource(R.drawable.icon_share_weibo_unselect);
		}
	}
	
	private void updateSinaIcon(boolean check) {
		if (check) {
			sinaWeiboIcon.setImageResource(R.drawable.icon_share_sinawb);
		} else {
			sinaWeiboIcon.setImageResource(R.drawable.icon_share_sinawb_unselect);
		}
	}
	
	private void onShareFinished(String msg) {
		if (getActivity() == null) {
			return;
		}
		// An empty message falls back to the generic success text. After the toast the fragment
		// pops itself off the stack.
		if (TextUtils.isEmpty(msg)) {
			ToastUtil.show(getActivity(), 0, getResources().getString(R.string.share_result_success));
		} else {
			ToastUtil.show(getActivity(), 0, msg);
		}
		popBackStack();
	}
	
	/**
	 * Unlike success, an error leaves the dialog open so the user can retry.
	 */
	private void onShareError(String msg) {
		if (getActivity() == null) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			ToastUtil.show(getActivity(), 2, getResources().getString(R.string.share_result_error));
		} else {
			ToastUtil.show(getActivity(), 2, msg);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending messages so none reach the handler after the fragment is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * This Handler is static and holds only weak references, so queued messages do not keep the
	 * activity or fragment alive. Binding it to the main looper makes handleMessage run on the UI
	 * thread whoever posts.
	 */
	private static class CallbackHandlerHolder extends Handler{
		private WeakReference<Activity> activityRef;	
		private WeakReference<ShareOtherFragment> fragmentRef;	
		
		public CallbackHandlerHolder(Activity activity, ShareOtherFragment handlerHolder){   
			super(Looper.getMainLooper());  
			activityRef = new WeakReference<Activity>(activity);
			fragmentRef = new WeakReference<ShareOtherFragment>(handlerHolder);
		}
		
		@Override  
        public void handleMessage(Message msg) {
			if (activityRef == null) {
				return;
			}
			Activity activity = activityRef.get();
			if(activity == null){
				return;
			}
			switch (msg.what) {
				// Marks sina as checked and draws its selected icon, the same state a successful
				// toggle produces.
				case 2002: {
					if (fragmentRef != null) {
						ShareOtherFragment fragment = fragmentRef.get();
						if (fragment != null) {
							fragment.sinaWeiboIcon.setImageResource(R.drawable.icon_share_sinawb);
							fragment.sinaChecked = true;
						}
					}
					break;
				}
				// Shows the message's object as an error-style toast; messages without an object
				// are ignored.
				case 2003: {
					if (msg.obj != null) {
						ToastUtil.show(activity, 2, msg.obj.toString());
					}
					break;
				}
				// Opens the web view activity on the URL that ShareManager2 provides at this
				// moment.
				case 2005: {
					String url = ShareManager2.getWebViewUrl();
					Intent advancedWebViewActivityIntent = new Intent(activity, AdvancedWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					advancedWebViewActivityIntent.putExtras(bundle);
					activity.startActivity(advancedWebViewActivityIntent);
					break;
				}
				default:
					break;
			}
        }
	}	
	
	/**
	 * This listener is a non-static inner class, so it can read the fragment's checked flags,
	 * songInfo and handler when the result arrives.
	 */
	private class XmlResultListener extends ICallbackListener.CallbackListenerStub {
		private WeakReference<Activity> activityRef;
		
		private XmlResultListener(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}
		
		@Override
		public void onResult(int errCode1, int arg1, int arg2, ResponseMsg arg3) throws RemoteException {
			if (activityRef == null) {
				return;
			}
			Activity activity = activityRef.get();
			if(activity == null){
				return;
			}
			if (arg3 == null) {
				return;
			}
			try {
				byte[] msgBuff = arg3.getData();
				if (msgBuff == null) {
					// Null data becomes a zero-filled buffer, so logging and parsing run without a
					// null check.
					msgBuff = new byte[10];
				}
				MLog.d("ShareOtherFragment", "share return : " + new String(msgBuff));
				Reader dataReader = new XmlReader();
				// The order here fixes the meaning of every index field declared at the top of the
				// class.
				String[] patterns =  new String[] { "root.body.ret", "root.body.retmsg", "root.body.qzret", "root.body.wbret", "root.body.snret", "root.body.sinarsp" };
				dataReader.setParsePath(patterns);
				dataReader.parse(msgBuff);
				String ret = dataReader.getResult(retIndex);
				// Only retmsg and sinarsp are Base64-decoded; the four codes are read as plain
				// text.
				String retmsg = Base64Util.decodeBase64(dataReader.getResult(retMsgIndex));
				String qzret = dataReader.getResult(qzRetIndex);
				String wbret = dataReader.getResult(wbRetIndex);
				String snret = dataReader.getResult(snRetIndex);
				String sinarsp = Base64Util.decodeBase64(dataReader.getResult(sinaRspIndex));
				int errorcode = -1;
				JSONObject obj = null;
				// The sina response is parsed as JSON only when it mentions "error_code";
				// otherwise errorcode stays -1.
				if (!TextUtils.isEmpty(sinarsp) && sinarsp.contains("error_code")) {
					obj = new JSONObject(sinarsp);
					errorcode = obj.getInt("error_code");
				}
				// Codes 21501, 21327 and 21314 through 21317 go to
				// WeiboAuthHelper.onSinaAuthExpired. The same set gives the sina authorization
				// failure text further down.
				if (errorcode == 21501 || errorcode == 21327 || (errorcode > 21313 && errorcode < 21318)) {
					WeiboAuthHelper.onSinaAuthExpired(activity);
				}
				int value = -1;
				if (ret != null) {
					// A missing ret leaves value at -1, which counts as an error. A non-numeric
					// ret throws and ends in the catch below, so no toast appears.
					value = Integer.parseInt(ret);
				}
				
				VelocityStatistics velocity = arg3.getStatistics();
				if (velocity != null) {
					// Code 100 leaves the statistics untouched. Any other code is recorded, and
					// setError receives true for every code except 0.
					if(value!=100){
						boolean isSucc = value != 0;
						velocity.setErrorCode(value);
						velocity.setError(isSucc);
					}
				}
				
				// UI work is posted with runOnUiThread rather than run on the callback's thread.
				if (value != 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onShareError("");
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onShareFinished("");
						}
					});
					// The text of message 2003 is filled in below, and the handler shows it as a
					// toast after the success toast.
					Message ret_msg = handler.obtainMessage(2003);
					// The sina text is chosen only when snret is "0". Among codes outside the auth
					// set, error code 20016 gets the "too frequent" text.
					if (snret.equals("0")) {
						if (errorcode != 21501 && errorcode != 21327 && (errorcode <= 21313 || errorcode >= 21318)) {
							if (!sinarsp.contains("error")) {
								new ShareStatics(songInfo != null ? songInfo.getId() : 0, 5, 1);
								ret_msg.obj = "分享成功";
							} else if (errorcode == 20016) {
								ret_msg.obj = "分享次数过于频繁";
							} else {
								ret_msg.obj = "新浪微博分享失败";
							}
						} else {
							ret_msg.obj = "新浪微博授权失败";
						}
					}
					MLog.e("ShareOtherFragment", (String) ret_msg.obj);
					// Weibo statistics are recorded only for non-soso songs, or when songInfo is
					// null; soso songs are counted in SosoResultListener.
					if (weiboChecked &&	(wbret.equals("0"))) {
						boolean isLocalOrKMusic = (songInfo == null) || (!songInfo.isSosoNetSong() && !songInfo.isSosoSong());
						if (isLocalOrKMusic) {
							new ShareStatics(songInfo != null ? songInfo.getId() : 0, 4, 1);
						}
					}
					// This final choice replaces any text set above. Any checked target whose code
					// is not "0" gives the generic failure text; otherwise the decoded retmsg is
					// used.
					if ((qzoneChecked && !qzret.equals("0")) 
							|| (weiboChecked && !wbret.equals("0")) 
							|| (sinaChecked && !snret.equals("0"))) {
						ret_msg.obj = "分享失败";
					} else {
						ret_msg.obj = retmsg;
					}
					ret_msg.sendToTarget();
				}
			} catch (Exception e) {
				// Any parse, JSON or null failure is logged and ends the callback silently.
				MLog.e("ShareOtherFragment", e);
			}
		}
		
		@Override
		public void handleState(int arg0) throws RemoteException {
			
		}
	};
	

	/**
	 * Handles the reply to shareSoso, which is JSON rather than XML. It only updates statistics
	 * and does not change the UI.
	 */
	private class SosoResultListener extends ICallbackListener.CallbackListenerStub {
		private WeakReference<Activity> activityRef;

		private SosoResultListener(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void onResult(int errCode1, int errCode2, int fromWhere, final ResponseMsg respMsg) throws RemoteException {
			MLog.d("ShareOtherFragment", "onResult: result: " + errCode1 + " respCode1: " + errCode2 + " errorCode: " + fromWhere + " respMsg: " + respMsg);
			if (activityRef == null) {
				return;
			}
			Activity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (respMsg == null) {
				return;
			}
			try {
				byte[] msgBuff = respMsg.getData();
				if (msgBuff == null) {
					msgBuff = new byte[10];
				}
				MLog.d("ShareOtherFragment", "soso back : " + new String(msgBuff));
				
				Reader reader = new JsonReader();
				
				reader.setParsePath(new String[] {"code", "code_qzone", "code_weibo"});
				reader.parse(msgBuff);
				// Each field is decoded with decodeInteger, which falls back to -1 when the value
				// is absent or unreadable.
				int code = Base64Util.decodeInteger(reader.getResult(0), -1);
				
				VelocityStatistics velocity = respMsg.getStatistics();
				if (velocity != null) {
					// Same statistics rule as the XML listener: code 100 is skipped, and every
					// other code is recorded with the error flag set for non-zero codes.
					if(code!=100){
						boolean isSucc = code != 0;
						velocity.setErrorCode(code);
						velocity.setError(isSucc);
					}
				}
				
				int qzoneCode = Base64Util.decodeInteger(reader.getResult(1), -1);
				int weiboCode = Base64Util.decodeInteger(reader.getResult(2), -1);
				
				// A share statistic is recorded only when both the server code and errCode1 are 0.
				if (code == 0 && errCode1 == 0) {
				    new ShareStatics(songInfo != null ? songInfo.getId() : 0, 4, 1);
				}
			} catch (Exception e) {
				MLog.e("ShareOtherFragment", e);
			}
		}

		@Override
		public void handleState(int arg0) throws RemoteException {
			
		}
	};
}
