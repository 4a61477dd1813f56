/*
 * Collects text feedback, checks its length and sends it through the shared FeedbackBusiness
 * object. onCreate registers mHandler with that object. sendFeedback validates the text, runs a 2G
 * network check, then submits and locks the screen behind a loading overlay. Results arrive as
 * messages to mHandler, which unlocks the screen, shows a toast and finishes the activity on
 * success. A TextWatcher keeps a remaining-character counter beside the input.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.feedback.FeedbackBusiness;
import com.tencent.qqmusicpad.log.FeedbackLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;

public class SettingFeedbackActivity extends SettingBaseActivity {

	private Button mSendButton;
	private Button mCancelButton;
	private EditText mFeedbackET;
	private TextView mNumberTextView;
	/**
	 * Feedback is accepted at 5 to 100 characters inclusive, and the watcher's counter uses the
	 * same upper limit.
	 */
	private final int MAX_CONTENT_LENGTH = 100;
	private final int MIN_CONTENT_LENGTH = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFeedbackET = (EditText) findViewById(R.id.feedback_input);
		mFeedbackET.setImeOptions(EditorInfo.IME_ACTION_SEND);
		mFeedbackET.addTextChangedListener(watcher);
		mNumberTextView = (TextView) findViewById(R.id.input_count);
		((FeedbackBusiness) AppContainer.getInstance(8)).setHandler(mHandler);
	}

	/**
	 * Unregisters the handler that onCreate set on the business object, before the activity is
	 * torn down.
	 */
	@Override
	protected void onDestroy() {
		((FeedbackBusiness) AppContainer.getInstance(8)).setHandler(null);
		super.onDestroy();
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.setting_feedback_activity);
	}

	@Override
	protected void initTopBar() {

		// 取消按钮
		mCancelButton = (Button) findViewById(R.id.topButton);
		mCancelButton.setVisibility(View.VISIBLE);
		mCancelButton.setText(R.string.cancel);
		mCancelButton.setOnClickListener(mTopLeftButtonListener);

		findViewById(R.id.leftControlLayout).setVisibility(View.GONE);

		// 标题
		mTitleView = (TextView) findViewById(R.id.titleTextView);
		mTitleView.setText(R.string.set_title_top_feedback);

		mSendButton = (Button) findViewById(R.id.controlButton);
		mSendButton.setVisibility(View.VISIBLE);
		mSendButton.setText(R.string.weibo_send_button);
		if (mSendButton != null)
			mSendButton.setOnClickListener(mSendButtonListener);
	}

	/**
	 * 返回到上一个界面
	 */
	@Override
	protected void onFinish() {
		// The keyboard is hidden before finishing, while the input still has a window token.
		hideKeyboard();
		super.onFinish();
		finishedActivity(3);
	}

	private OnClickListener mSendButtonListener = new OnClickListener() {
		public void onClick(View v) {
			sendFeedback();
		}
	};

	private void sendFeedback() {
		try {
			final String content = mFeedbackET.getText().toString();
			// Text over 100 or under 5 characters only shows a toast. The under-limit message is
			// formatted with the current length.
			if (content.length() > MAX_CONTENT_LENGTH) {
				showToast(2,
						getResources().getString(R.string.feedback_input_exceed));
			} else if (content.length() < MIN_CONTENT_LENGTH) {
				showToast(2,
						String.format(getResources().getString(R.string.feedback_input_notenough),
								mFeedbackET.length()));
			} else {
				// Submission goes through a network observer. Only a true result from check2GState
				// sends immediately through onOkClick, and cancel does nothing.
				Check2GStateObserver netObserver = new Check2GStateObserver() {
					@Override
					public void onOkClick() {
						((FeedbackBusiness) AppContainer.getInstance(8))
								.sendFeedback(content);
						// Locks the screen until mHandler receives a result.
						disableSubView();
					}

					@Override
					public void onCancelClick() {
						;
					}
				};
				if (check2GState(netObserver)) {
					netObserver.onOkClick();
				}
			}

			// The content is logged whenever the device is connected, whatever the validation
			// result.
			if (NetworkUtil.isConnected()) {
				FeedbackLog.log(content);
			}
		} catch (Exception e) {

		}

	}

	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Every message re-enables the screen first, including codes not handled below.
				enableSubView();
				switch (msg.what) {
				// 0 is success and closes the page. -1 and -2 share a generic failure text, while
				// -3 and -4 each have their own text.
				case 0:
					showToast(0,
							getResources().getString(R.string.feedback_send_success));
					onFinish();
					break;
				case -1:
				case -2:
					showToast(2,
							getResources().getString(R.string.feedback_send_fail_unknown));
					break;
				case -3:
					showToast(2,
							getResources().getString(R.string.weibo_send_fail_notopen));
					break;
				case -4:
					showToast(2,
							getResources().getString(R.string.feedback_send_fail_network));
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		// previousLength lets the toast fire only when the text grows, and canNotifyExceed allows
		// one toast per overflow. Typing to 101 characters shows -1 in red with a toast, 102 shows
		// -2 with no toast, and deleting back to 100 re-arms it.
		private int previousLength = 0;
		boolean canNotifyExceed = true;

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int leftCount = MAX_CONTENT_LENGTH - s.length();
			if (leftCount >= 0) {
				canNotifyExceed = true;
				mNumberTextView.setText("" + leftCount);
				mNumberTextView.setTextColor(getResources().getColor(R.color.weibo_count_color));
			} else {
				mNumberTextView.setText("-" + (-leftCount));
				mNumberTextView.setTextColor(getResources().getColor(R.color.weibo_red_color));

				if (leftCount <= -1 && s.length() > previousLength && canNotifyExceed) {
					canNotifyExceed = false;
					showToast(2,
							R.string.feedback_input_exceed);
				}
			}
			previousLength = s.length();
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void showLoadingView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_anim_ly);
		layout.bringToFront();
		layout.setVisibility(View.VISIBLE);
	}

	private void hideLoadingView() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_anim_ly);
		layout.setVisibility(View.GONE);
	}

	@Override
	protected void initListView() {

	}

	@Override
	protected void rebuildListView() {

	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(mFeedbackET.getWindowToken(), 0);
	}

	private void disableSubView() {
		// mBackButton comes from the base class. Hiding the send button keeps a second submit from
		// being tapped during the request.
		mBackButton.setClickable(false);
		mSendButton.setVisibility(View.GONE);
		mFeedbackET.setClickable(false);
		hideKeyboard();
		showLoadingView();
	}

	private void enableSubView() {
		// Reverses every change made by disableSubView except hiding the keyboard.
		mBackButton.setClickable(true);
		mSendButton.setVisibility(View.VISIBLE);
		mFeedbackET.setClickable(true);
		hideLoadingView();
	}

	/** 获得本页的UIID */
	@Override
	public int getSaveUIID() {
		return 33;
	}

	@Override
	public void onPreThemeChanged() {
		
	}
	
	@Override
	public void onPostThemeChanged() {
		
	}

}
