/*
 * Runs a payment screen. It reads the order, login data and token from the starting intent and
 * sends an Init request, then refreshView builds one of three layouts chosen by payType: balance
 * payment, quick payment with bound cards, or new-card entry. Taps reach onClick, which checks the
 * inputs, remembers the tapped view in clickedView and sends a JSON request through RequestSender
 * with the token, session token and server time offset, with PayCallback set as the callback.
 * viewState picks the panel that updateViewState shows, while payType, overridePayType and the two
 * special flags feed getPayType, whose number ends every trace entry. appendTrace logs each step
 * into traceBuffer, and finishWithResult, finishBack and the missing-token exit in onCreate hand
 * that trace with a result code to TenpayRouter.
 */
package com.gardatec.tenpayplugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatec.core.data.CertStore;
import com.gardatec.core.data.DefaultCardBin;
import com.gardatec.core.net.RequestConfig;
import com.gardatec.core.net.RequestManager;
import com.gardatec.core.net.RequestSender;
import com.gardatec.tenpayplugin.view.BankSelectPopup;
import com.gardatec.tenpayplugin.view.ClearableEditText;
import com.gardatec.tenpayplugin.view.ProgressDialogView;
import com.gardatec.tenpayplugin.view.TenpayNumberEditText;
import com.gardatec.tenpayplugin.view.TenpayResizeLinearLayout;
import com.gardatec.tenpayplugin.view.TenpaySecureEditText;
import com.gardatec.tenpayplugin.view.ValidDateEdit;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the confirm, resend, more and bank-row buttons share one
 * onClick, which tells them apart by resource id.
 */
public final class TenpayPluginActivity extends Activity implements View.OnClickListener {

	/**
	 * Encoded image from the "image_id" extra; bindPayInfo decodes it into the pay_image
	 * background when both are present.
	 */
	private byte[] logoImage;
	private String amountTitle;
	private String amountText;
	private String amountMark;
	private String priceText;
	/**
	 * Resource id for pay_vip_image; 0 hides that image instead.
	 */
	private int vipImageId;
	private String vipPrice;
	private String discount;

	private ProgressDialog progressDialog;

	Dialog cftDialog; // 财付通加载浮层
	Dialog alertDialog; // 信息弹出框
	BankSelectPopup bankPopup;
	private TenpayResizeLinearLayout resizeLayout;
	/**
	 * Chooses the layout in refreshView: 0 and 1 use the tips frame, 2 to 5 the big view; 4 is
	 * new-card entry, 5 a new card picked from the quick-pay drop-down, 6 the re-entry of a bound
	 * card after a forgotten password.
	 */
	int payType = 0; // 支付类型
	/**
	 * The payType the activity started with; later changes to payType leave it alone, and every
	 * result bundle reports it under "backfrom".
	 */
	int backFrom;
	private String uin;
	private String skey;
	private String keyType;
	private String tokenId;
	/**
	 * Server clock minus device clock in seconds: expiry checks add serverTimeDiff * 1000 to
	 * currentTimeMillis, and every send passes it along.
	 */
	long serverTimeDiff;
	String sessionToken;
	int sessionType;
	/**
	 * Last bank list answer; refreshView replays it into rebuilt views and gotoSelectBank hands it
	 * to the bank chooser as a string.
	 */
	private JSONObject bankListJson;
	/**
	 * Card BIN table version the server asks for, parsed from interf_cache_ver in setupBinView;
	 * stays 1 when that parse fails.
	 */
	int binVer;
	/**
	 * Entries of {"bin", "code", "type"} that CardNoTextWatcher matches by prefix; falls back to
	 * DefaultCardBin when neither the cached file nor anything else has filled it.
	 */
	JSONArray cardBinTable;
	/**
	 * Bank of the card being entered: set from a BIN match or the chooser's answer, and read by
	 * the bind, reset, set-password and verify requests.
	 */
	JSONObject selectedBank;
	/**
	 * Bound cards (FASTPAY_DEBIT, FASTPAY_CREDIT, DEBIT, CREDIT) as JSONObjects; bankIndex points
	 * into it.
	 */
	ArrayList cardList;
	/**
	 * FASTPAY_DEBIT_UNBIND banks; with otherBankList these are the only banks a typed card number
	 * can match.
	 */
	ArrayList unbindList;
	ArrayList otherBankList;
	int bankIndex;
	/**
	 * One of the STATE_ constants, and updateViewState shows only its panel. 0 doubles as "not
	 * chosen yet", so setupBinView and setupKuaiView replace 0 with their own first panel.
	 */
	int viewState = 0; // 显示状态
	/**
	 * Panel that Back on the code panel returns to.
	 */
	int savedViewState = -1;

	protected JSONObject payInfo;
	protected JSONObject bankInfo;
	protected JSONObject extraInfo;
	protected boolean resultFlag;
	private PayCallback payCallback;
	/**
	 * -1 when unset; otherwise getPayType reports it instead of payType, and onActivityResult
	 * moves it into payType once a bank comes back from the chooser.
	 */
	protected int overridePayType = -1;
	/**
	 * Trace prefix saved while a confirm dialog borrows currentTrace; put back by the dialog's
	 * button, its dismiss or Back.
	 */
	String previousTrace;
	/**
	 * Log of user steps joined by '|', each "prefix + step + '.' + getPayType()"; it goes with
	 * every result bundle and absorbs the chooser's own trace.
	 */
	StringBuilder traceBuffer = new StringBuilder();
	/**
	 * Prefix of the shown panel or dialog, e.g. "tenpay.kj.", mostly set by updateViewState.
	 */
	String currentTrace = "";
	/**
	 * Time of the previous Back press, for the double-press exit in onKeyDown.
	 */
	private long lastBackTime;

	/**
	 * True while the expiry reset panel is up; getPayType then returns 12.
	 */
	boolean specialPayFlag2;
	/**
	 * Set by the forgotten-password button when full check is off; getPayType then gives 9 for
	 * quick pay, and showing the quick-pay panel clears it.
	 */
	private boolean skipPassword; // 非全检时跳过密码
	/**
	 * True while the new-phone panel is up; getPayType then returns 11, ahead of every other case.
	 */
	boolean specialPayFlag;
	boolean bankSelectedFlag;
	/**
	 * Set when Init is awaited behind the progress dialog rather than the floating tips;
	 * refreshView then builds the screen on its first call.
	 */
	boolean loadingFlag;
	/**
	 * Guards the floating-tips path: the first refreshView call only sets it, the second builds
	 * the screen.
	 */
	boolean initDone;

	private TextView payTitleView;
	private TextView payUnitView;
	private TextView payAmountView;
	private TextView payAmountMarkView;
	private TextView payYuanView;
	private TextView payFenView;
	private TextView accountText;
	private TextView discountText;
	private LinearLayout payContentLayout;
	private LinearLayout payCftLayout;
	LinearLayout kuaiLayout;
	private LinearLayout binLayout;
	private TextView binCardTitle;
	TextView binBankName;
	TextView kuaiBankNameView;
	TextView binSelBankName;
	private TextView binInputHint;
	private TextView kuaiDiscountView;
	private ImageButton kuaiBankButton;
	private ImageButton closeButton;
	ImageButton yzResetPhoneButton;
	private ImageButton binKeyDeleteButton;

	private Button payMoreButton;
	Button payConfirmButton;
	Button kuaiConfirmButton;
	private Button kuaiMoreButton;
	Button kuaiForgetPassButton;
	Button binConfirmButton;
	Button yzConfirmButton;
	Button setpwdNextButton;
	private Button yzMoreButton;
	private Button yzResendButton;
	private Button binKey1Button;
	private Button binKey2Button;
	private Button binKey3Button;
	private Button binKey4Button;
	private Button binKey5Button;
	private Button binKey6Button;
	private Button binKey7Button;
	private Button binKey8Button;
	private Button binKey9Button;
	Button binKeyXButton;
	private Button binKey0Button;

	private TextView payPriceView;
	private TextView vipPriceView;
	private ImageView payImageView;
	private ImageView vipImageView;
	ScrollView kuaiScroll;
	ScrollView payScroll;
	ScrollView bodyScroll;
	ScrollView setpwdScroll;
	ScrollView binInputScroll;
	ValidDateEdit binCreditThruEdit;
	ValidDateEdit resetThruEdit;
	EditText payPassEdit;
	EditText kuaiPassEdit;
	EditText binCvvEdit;
	ClearableEditText binCreIdEdit;
	EditText binUserNameEdit;
	ClearableEditText binPhoneEdit;
	EditText setpwdPassEdit;
	EditText binInputEdit;
	private EditText yzCodeEdit;
	EditText resetPhoneEdit;
	EditText resetCvvEdit;
	TenpaySecureEditText setpwdSecureEdit;
	TenpayNumberEditText binCardNoEdit;
	private Button resetPhoneConfirmButton;
	private Button resetThruConfirmButton;
	private CheckBox binAgreeCheck;
	LinearLayout kuaiBankLayout;
	LinearLayout yzLayout;
	LinearLayout validThruLayout;
	LinearLayout resetPhoneLayout;
	private LinearLayout payAmountLayout;
	LinearLayout payInfoLayout;
	private LinearLayout setpwdLayout;
	LinearLayout binBankSelectLayout;
	LinearLayout binBankSureLayout;
	LinearLayout binCreditLayout;
	LinearLayout binUserLayout;
	LinearLayout binKeyboardLayout;

	EditText binKeyboardText;
	TableLayout binKeyboard;
	TextView setpwdPassText;
	TextView setpwdHintText;
	TextView resetPhoneCard;
	TextView resetCreditCardText;
	TextView yzPhoneView;
	/**
	 * First entry of a new password, kept until a second entry matches it; null means the first
	 * entry is awaited.
	 */
	private String firstPassword;
	int retryCount;

	/**
	 * Seconds left before the code can be resent; 60 each time the code panel opens, counted down
	 * by resendRunnable.
	 */
	int resendCountdown;
	/**
	 * Values of viewState; 3 is not used.
	 */
	private static final int STATE_PAY = 0;
	private static final int STATE_KUAIJIE = 1;
	private static final int STATE_CREDIT = 2;
	private static final int STATE_SET_PASSWORD = 4;
	private static final int STATE_YZ = 5;

	/**
	 * Request codes passed to RequestSender.send and back to PayCallback; requestVerifyCode passes
	 * 9 directly.
	 */
	private static final int REQ_QUERY = 7;
	private static final int REQ_KUAIJIE_VERIFY = 3;
	private static final int REQ_KUAIJIE_SEND = 6;
	private static final int REQ_CARDBIN = 11;
	private static final int REQ_BANKBIND = 2;
	private static final int REQ_RESETBANK = 4;
	private static final int REQ_SETPASS = 5;
	private static final int REQ_PAY = 1;
	private static final int REQ_INIT = 0;

	/**
	 * Set to null in onDestroy so posted work that checks it stops.
	 */
	protected Handler handler = new Handler();
	/**
	 * Ticks the resend countdown once a second.
	 */
	public Runnable resendRunnable = new ResendRunnable(this);

	/**
	 * 校验18位身份证号码的校验位
	 */
	public static boolean isValidIdCard(String str) {
		// Weights for the first 17 characters; the weighted sum mod 11 indexes c for the expected
		// last character.
		int[] ai = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] c = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int s = 0;
		try {
			// Covers every character but the last: a non-digit among them makes parseInt throw,
			// and more than 18 characters overrun ai, so both end in false.
			for (int i = 0; i < str.length() - 1; i++) {
				s += Integer.parseInt(str.substring(i, i + 1)) * ai[i];
			}
			// E.g. a sum of 22 gives 0, so the 18th character must be '1'; a remainder of 2 asks
			// for 'X', which is why callers pass the upper-cased string.
			int i = s % 11;
			// A string shorter than 18 characters throws here and returns false.
			return str.charAt(17) == c[i];
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 读取启动参数并请求Init
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before any setContentView, which refreshView calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			// Hands the bundled keystore stream to CertStore; a missing asset only prints its
			// stack trace.
			CertStore.certStream = getAssets().open("tenpay_cert.bks");
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation = 0;
		// Locks the current orientation: the sensor variants are looked up by reflection, and if
		// the platform lacks them the fixed landscape or portrait constant is used.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			try {
				Field field = ActivityInfo.class.getField("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
				orientation = field.getInt(null);
			} catch (Exception e) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			try {
				Field field = ActivityInfo.class.getField("SCREEN_ORIENTATION_SENSOR_PORTRAIT");
				orientation = field.getInt(null);
			} catch (Exception e) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		}

		setRequestedOrientation(orientation);
		// One callback object serves every request.
		payCallback = new PayCallback(this);

		Intent intent = getIntent();
		payType = intent.getIntExtra("pay_type", 0);
		backFrom = payType;
		uin = intent.getStringExtra("uin");
		skey = intent.getStringExtra("skey");
		keyType = intent.getStringExtra("skey_type");
		// Key type "-1" sends an empty skey and, in onBankListReceived, keeps only banks with
		// quickmode 1.
		if ("-1".equals(keyType))
			skey = "";
		tokenId = intent.getStringExtra("token_id");
		// Without a token nothing can be requested: result code 4 goes to TenpayRouter with the
		// still empty trace, and the activity ends before any view is built.
		if (tokenId == null) {
			Bundle bundle = new Bundle();
			bundle.putString("trace", traceBuffer.toString());
			bundle.putInt("backfrom", backFrom);
			TenpayRouter.sendResult(this, 4, bundle);
			finish();
			return;
		}

		// Display data for bindPayInfo; nothing here checks it.
		logoImage = intent.getByteArrayExtra("image_id");
		amountText = intent.getStringExtra("amount");
		amountTitle = intent.getStringExtra("amount_title");
		amountMark = intent.getStringExtra("amount_mark");
		priceText = intent.getStringExtra("price");
		vipImageId = intent.getIntExtra("vip_image_id", 0);
		vipPrice = intent.getStringExtra("vip_price");
		discount = intent.getStringExtra("discount");

		// No layout is set here; refreshView builds it later, while the progress dialog or
		// floating tips cover the wait.
		requestInit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the topmost layer first (an alert, the number keyboard, the new-phone panel,
		// the expiry panel, the bank drop-down) and only then acts on viewState.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				// When the alert is a confirm dialog, its borrowed prefix gives way to the saved
				// one.
				if (previousTrace != null) {
					appendTrace("keyback");
					currentTrace = previousTrace;
					previousTrace = null;
				}
				return true;
			}
			if (binKeyboard != null && binKeyboard.getVisibility() == View.VISIBLE) {
				if (binKeyboardLayout != null)
					binKeyboardLayout.setVisibility(View.GONE);
				binKeyboard.setVisibility(View.GONE);
				return true;
			}
			if (resetPhoneLayout != null && resetPhoneLayout.getVisibility() == View.VISIBLE) {
				appendTrace("keyback");
				// Clearing the flag lets getPayType report the real type again.
				specialPayFlag = false;
				resetPhoneLayout.setVisibility(View.GONE);
				resetPhoneEdit.setText("");
				updateViewState();
				return true;
			}
			if (validThruLayout != null && validThruLayout.getVisibility() == View.VISIBLE) {
				appendTrace("keyback");

				specialPayFlag2 = false;
				validThruLayout.setVisibility(View.GONE);
				updateViewState();
				return true;
			}
			// For payType above 1, two Back presses under 300 ms apart leave at once. E.g. presses
			// at t and t+200 ms finish; at t and t+500 ms the second only becomes the new
			// reference and handling goes on.
			if (payType > 1) {
				long now;
				if (lastBackTime == 0) {
					lastBackTime = System.currentTimeMillis();
				} else if ((now = System.currentTimeMillis()) - lastBackTime < 300) {
					finishBack();
					return true;
				} else {
					lastBackTime = now;
				}
			}
			if (bankPopup != null && bankPopup.isShowing()) {
				bankPopup.dismiss();
				bankPopup = null;
				return true;
			}
			appendTrace("keyback");
			// Balance and quick-pay panels leave through finishBack after the switch.
			switch (viewState) {
			case STATE_KUAIJIE:
			case STATE_PAY:
				break;
			case STATE_CREDIT:
				// Pure card entry has nothing behind it, so Back leaves.
				if (payType == 4) {
					finishBack();
					return true;
				}
				// Otherwise the card form was opened from big quick pay: its fields are cleared
				// and the quick-pay panel returns with payType 3.
				binCreditLayout.setVisibility(View.GONE);
				binUserLayout.setVisibility(View.GONE);
				binCardNoEdit.setText("");
				binCvvEdit.setText("");
				binCreditThruEdit.setText("");
				binPhoneEdit.setText("");
				binBankSureLayout.setVisibility(View.GONE);
				binBankSelectLayout.setVisibility(View.GONE);
				payType = 3;
				viewState = STATE_KUAIJIE;

				if (binInputHint != null)
					binInputHint.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_new_input_bank_alert"));
				if (binCardTitle != null)
					binCardTitle.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_bin_fill_card"));

				updateViewState();

				return true;
			case STATE_SET_PASSWORD:
				// On the second password entry Back returns to the first instead of leaving the
				// panel.
				if (firstPassword != null) {
					firstPassword = null;
					setpwdHintText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_next_hint"));
					setpwdSecureEdit.setText("");

					currentTrace = "tenpay.pwd.";
					appendTrace("show");

					return true;
				}
				// From the first entry Back goes to the code panel, clearing both password fields.
				viewState = STATE_YZ;
				setpwdSecureEdit.setText("");
				setpwdPassEdit.setText("");
				updateViewState();
				return true;
			case STATE_YZ:
				// Leaving the code panel also clears both reset-panel flags before the saved panel
				// returns.
				specialPayFlag = false;
				specialPayFlag2 = false;
				viewState = savedViewState;
				updateViewState();
				return true;
			default:
				return true;
			}
			finishBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The resend tick and the size listener check handler, so they stop posting after this.
		handler = null;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The bank chooser's answer: its own trace is merged into traceBuffer, and a chosen bank
		// is applied to the card form.
		if (data != null) {
			String trace = data.getStringExtra("trace");
			if (traceBuffer != null) {
				if (traceBuffer.length() > 0)
					traceBuffer.append('|');
				traceBuffer.append(trace);
			}

			String bankInfo = data.getStringExtra("bank");
			if (bankInfo != null) {
				try {
					selectedBank = new JSONObject(bankInfo);

					// new bank
					if (overridePayType != -1) {
						payType = overridePayType;
						overridePayType = -1;
					}
					bindCardInfo(selectedBank);
					if (binUserLayout.getVisibility() != View.VISIBLE)
						appendTrace("name");
					binUserLayout.setVisibility(View.VISIBLE);

					// Focus goes to the first field the bank asks for: expiry, else CVV, else
					// name, ID number or phone, skipping locked ones.
					if (binCreditLayout.getVisibility() == View.VISIBLE) {
						if (binCreditThruEdit.getVisibility() == View.VISIBLE) {
							binCreditThruEdit.requestFocus();
						} else {
							binCvvEdit.requestFocus();
						}
					} else {
						if (binUserNameEdit.getVisibility() == View.VISIBLE && binUserNameEdit.isEnabled()) {
							binUserNameEdit.requestFocus();
						} else if (binCreIdEdit.getVisibility() == View.VISIBLE && binCreIdEdit.isEnabled()) {
							binCreIdEdit.requestFocus();
						} else {
							binPhoneEdit.requestFocus();
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		// Logged whether or not anything came back, under the prefix of the panel shown.
		appendTrace("show");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When TenpayRouter reports inactive, the screen closes on return without sending a
		// result.
		if (!TenpayRouter.isActive())
			finish();
	}

	/**
	 * 处理界面按钮点击
	 */
	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name at runtime, so the branches compare with if/else.
		int id = v.getId();
		// Balance payment: a password under six characters stops with a toast; otherwise the
		// request goes without a code, and clickedView lets the resend button repeat it.
		if (id == TenpayResUtil.getViewId(this, "pay_confirm")) {
			// Inside the code panel no "pay" step is logged.
			if (viewState != STATE_YZ)
				appendTrace("pay");
			if (payPassEdit.getText().toString().length() < 6) { // pay
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_psd_wrong"));
			} else {
				clickedView = v;
				requestPayment(null);
			}
		} else if (id == TenpayResUtil.getViewId(this, "yz_reset_phone")) {
			appendTrace("change");

			String message1 = TenpayResUtil.getString(this, "unipay_tenpay_change_phone_alert");
			String message2 = TenpayResUtil.getString(this, "unipay_tenpay_set_newphone");
			if (bankInfo != null) {
				String phone = bankInfo.optString("mobile");
				if (yzPhoneView != null && phone.length() > 10) {
					message2 = String.format(message1, phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2));
				}
			}
			// The dialog borrows currentTrace; the saved prefix comes back on a button press or on
			// dismiss.
			previousTrace = currentTrace;
			currentTrace = "tenpay.changem.";
			appendTrace("show");
			showConfirmDialog(TenpayResUtil.getString(this, "unipay_tenpay_alert"), message2, TenpayResUtil.getString(this, "unipay_tenpay_cancel"), TenpayResUtil.getString(this, "unipay_tenpay_change_phone"), new ChangePhoneOkListener(this), new ChangePhoneCancelListener(this)); // 换手机号

		} else if (id == TenpayResUtil.getViewId(this, "bin_confirm")) {
			if (viewState != STATE_YZ)
				appendTrace("sure");
			// 检查信息
			if (!binAgreeCheck.isChecked()) { // agreement
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_pay_agreement_error"));
				return;
			}
			if (binCardNoEdit.getData().length() < 13) { // card no
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_bank_card_not_null"));
				binCardNoEdit.requestFocus();
				return;
			}
			if (binCreditLayout.getVisibility() == View.VISIBLE) {
				if (binCreditThruEdit.getVisibility() == View.VISIBLE) { // expire
					if ("".equals(binCreditThruEdit.getText().toString())) {
						showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_not_null"));
						binCreditThruEdit.markInvalid();
						binCreditThruEdit.requestFocus();
						return;
					}
					// Dates are checked against server time; result 3 gives the expired text, any
					// other non-zero result the empty-field text.
					int ok = binCreditThruEdit.validate(System.currentTimeMillis() + serverTimeDiff * 1000);
					if (ok == 3) {
						showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_out"));
						binCreditThruEdit.markInvalid();
						binCreditThruEdit.requestFocus();
						return;
					}
					if (ok != 0) {
						showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_not_null"));
						binCreditThruEdit.markInvalid();
						binCreditThruEdit.requestFocus();
						return;
					}
				}
				if (binCvvEdit.getVisibility() == View.VISIBLE && binCvvEdit.getText().toString().length() < 3) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_cvv_not_null"));
					binCvvEdit.requestFocus();
					return;
				}
			}
			if (binUserNameEdit.getText().toString().length() < 1) { // name
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_user_name_not_null"));
				binUserNameEdit.requestFocus();
				return;
			}
			// The ID check applies unless user_type is 2 or the field is hidden or locked, and is
			// skipped when the text equals the stored non-empty creditcard_id. Then 15 characters
			// pass as typed, 18 must pass isValidIdCard, and fewer than 18 (other than 15) are
			// refused.
			if (payInfo.optInt("user_type") != 2 && binCreIdEdit.getVisibility() == View.VISIBLE && binCreIdEdit.isEnabled()) { // id number
				String creId = binCreIdEdit.getText().toString();
				if (!payInfo.optString("creditcard_id").equals(creId) || "".equals(creId)) {
					if (creId.length() < 18 && creId.length() != 15) {
						showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_idcard_not_null"));
						binCreIdEdit.requestFocus();
						return;
					} else if (creId.length() == 18) {
						boolean b = isValidIdCard(creId.toUpperCase());
						if (!b) {
							showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_idcard_not_null"));
							binCreIdEdit.requestFocus();
							return;
						}
					}
				}
			}
			if (binPhoneEdit.getText().toString().length() < 11) { // phone
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_phone_not_null"));
				binPhoneEdit.requestFocus();
				return;
			}
			// The test amounts to user_type other than 0: known users bind the card, while new
			// users (0) send it through requestResetBank and set a password after the code, so the
			// code button reads next.
			if (payInfo.optInt("user_type") == 3 || payInfo.optInt("user_type") != 0) {
				clickedView = v;
				requestBankBind();
			} else {
				clickedView = v;
				requestResetBank();
				yzConfirmButton.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_next"));
			}
		} else if (id == TenpayResUtil.getViewId(this, "kuai_confirm") || id == TenpayResUtil.getViewId(this, "reset_thru_confirm") || id == TenpayResUtil.getViewId(this, "reset_phone_confirm")) {
			// Inside the code panel a tap is logged only when one of the reset panels is up.
			if (viewState != STATE_YZ || (resetPhoneLayout != null && resetPhoneLayout.getVisibility() == View.VISIBLE)
					|| (validThruLayout != null && validThruLayout.getVisibility() == View.VISIBLE))
				appendTrace(id == TenpayResUtil.getViewId(this, "kuai_confirm") ? "pay" : "sure");

			// 检查信息
			if (id == TenpayResUtil.getViewId(this, "kuai_confirm") && kuaiPassEdit.getText().toString().length() < 6) {
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_psd_wrong"));
				return;
			}
			// All three need at least one bound card.
			if (cardList == null || cardList.size() == 0) {
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_kuai_bank_wrong"));
				return;
			}
			if (id == TenpayResUtil.getViewId(this, "reset_thru_confirm")) {
				if ("".equals(resetThruEdit.getText().toString())) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_not_null"));
					resetThruEdit.markInvalid();
					resetThruEdit.requestFocus();
					return;
				}
				int ok = resetThruEdit.validate(System.currentTimeMillis() + serverTimeDiff * 1000);
				if (ok == 3) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_out"));
					resetThruEdit.markInvalid();
					resetThruEdit.requestFocus();
					return;
				}
				if (ok != 0) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_valid_time_not_null"));
					resetThruEdit.markInvalid();
					resetThruEdit.requestFocus();
					return;
				}

				if (resetCvvEdit.getVisibility() == View.VISIBLE && resetCvvEdit.getText().toString().length() < 3) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_cvv_not_null"));
					resetCvvEdit.requestFocus();
					return;
				}
			} else if (id == TenpayResUtil.getViewId(this, "reset_phone_confirm") && resetPhoneEdit.getText().toString().length() < 11) {
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_phone_not_null"));
				resetPhoneEdit.requestFocus();
				return;
			}

			// Only plain payment is stopped for an expired or soon-expiring card; the reset
			// confirms go straight on, since they carry the fix.
			if (id == TenpayResUtil.getViewId(this, "kuai_confirm")) {
				JSONObject bank = (JSONObject) cardList.get(bankIndex);
				if (bank.optInt("expired_flag") == 1) {
					String message2 = String.format(getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_change_thru_alert1")), bank.optString("card_tail"), bank.optString("name"));
					previousTrace = currentTrace;
					currentTrace = "tenpay.expired.";
					appendTrace("show");
					showConfirmDialog(TenpayResUtil.getString(this, "unipay_tenpay_change_thru"), message2, TenpayResUtil.getString(this, "unipay_tenpay_cancel"), TenpayResUtil.getString(this, "unipay_tenpay_change_thru_now1"), new ExpiredOkListener(this), new ExpiredCancelListener(this));
					return;
				}
				if (bank.optInt("closetoexpired_flag") == 1) {
					String message = String.format(getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_change_thru_alert")), bank.optString("card_tail"), bank.optString("name"));
					previousTrace = currentTrace;
					currentTrace = "tenpay.mayexpire.";
					appendTrace("show");
					showConfirmDialog(TenpayResUtil.getString(this, "unipay_tenpay_change_thru"), message, TenpayResUtil.getString(this, "unipay_tenpay_change_thru_notnow"), TenpayResUtil.getString(this, "unipay_tenpay_change_thru_now"), new MayExpireOkListener(this), new MayExpireCancelListener(this));
					return;
				}
			}
			clickedView = v;
			// full_check defaults to 1 when absent, giving verify_flag "1".
			if (payInfo.optInt("full_check", 1) == 1) {
				requestKuaijieSend(true, true);
			} else {
				requestKuaijieSend(false, true);
			}

		} else if (id == TenpayResUtil.getViewId(this, "kuai_forget_pass")) {
			appendTrace("skippwd");
			if (payInfo.optInt("full_check", 1) != 1) {
				clickedView = v;
				skipPassword = true;
				JSONObject bank = (JSONObject) cardList.get(bankIndex);
				if (bank.optInt("expired_flag") == 1) {
					String message2 = String.format(getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_change_thru_alert1")), bank.optString("card_tail"), bank.optString("name"));
					previousTrace = currentTrace;
					currentTrace = "tenpay.expired.";
					appendTrace("show");
					showConfirmDialog(TenpayResUtil.getString(this, "unipay_tenpay_change_thru"), message2, TenpayResUtil.getString(this, "unipay_tenpay_cancel"), TenpayResUtil.getString(this, "unipay_tenpay_change_thru_now1"), new SkipPwdExpiredOkListener(this), new SkipPwdExpiredCancelListener(this));
					return;
				}
				if (bank.optInt("closetoexpired_flag") == 1) {
					String message = String.format(getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_change_thru_alert")), bank.optString("card_tail"), bank.optString("name"));
					previousTrace = currentTrace;
					currentTrace = "tenpay.mayexpire.";
					appendTrace("show");
					showConfirmDialog(TenpayResUtil.getString(this, "unipay_tenpay_change_thru"), message, TenpayResUtil.getString(this, "unipay_tenpay_change_thru_notnow"), TenpayResUtil.getString(this, "unipay_tenpay_change_thru_now"), new SkipPwdMayExpireOkListener(this), new SkipPwdMayExpireCancelListener(this));
					return;
				}
				requestKuaijieSend(true, false);
				return;
			}
			if (binInputHint != null)
				binInputHint.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_find_pass_alert"));
			if (binCardTitle != null)
				binCardTitle.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_find_pass_alert"));

			// The bound card's bank fills the form; payType 6 keeps CardNoTextWatcher from
			// replacing it while the number is typed.
			JSONObject bank = (JSONObject) cardList.get(bankIndex);
			binCardNoEdit.setText("");
			binCvvEdit.setText("");
			binCreditThruEdit.setText("");
			yzCodeEdit.setText("");
			bindCardInfo(bank);
			binBankSelectLayout.setVisibility(View.GONE);
			String bankName = bank.optString("name");
			binBankName.setText(bankName);
			binBankSureLayout.setVisibility(View.VISIBLE);

			if (binUserLayout.getVisibility() != View.VISIBLE)
				appendTrace("name");
			binUserLayout.setVisibility(View.VISIBLE);
			payType = 6;
			viewState = STATE_CREDIT;
			updateViewState();

		} else if (id == TenpayResUtil.getViewId(this, "yz_confirm")) {
			appendTrace("sure");
			if (yzCodeEdit.getText().toString().length() < 6) { // verify code
				showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_yz_code_wrong"));
				return;
			} else if (payType == 0 || payType == 2) {
				requestPayment(yzCodeEdit.getText().toString());
				return;
			} else if (payType == 1 || payType == 3 || payType == 6) {
				requestKuaijieVerify(false);
				return;
			} else {
				// New users either have the code checked on the server first (check_vcode_flag) or
				// go straight to setting a password in the secure field; known users whose bank
				// sets pwd_verify 1 type their existing password; the rest verify the new card at
				// once.
				if (payInfo.optInt("user_type") == 0) {
					if (extraInfo.optInt("check_vcode_flag") != 0) {
						requestVerifyCode();
						return;
					}
					viewState = STATE_SET_PASSWORD;
					setpwdPassEdit.setVisibility(View.GONE);
					setpwdSecureEdit.setVisibility(View.VISIBLE);
					setpwdSecureEdit.setHint(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_hint"));
					setpwdPassText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass"));
					setpwdHintText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_next_hint"));
				} else {
					if (bankInfo.optInt("pwd_verify") == 1) {
						viewState = STATE_SET_PASSWORD;
						setpwdPassEdit.setVisibility(View.VISIBLE);
						setpwdSecureEdit.setVisibility(View.GONE);
						setpwdPassEdit.setHint(TenpayResUtil.getStringId(this, "unipay_tenpay_cft_pass"));
						setpwdPassText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_yz_cft_pass"));
						setpwdHintText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_yz_cft_pass_hint"));
					} else {
						requestKuaijieVerify(true);
						return;
					}
				}
			}
			updateViewState();
		} else if (id == TenpayResUtil.getViewId(this, "yz_resend")) {
			appendTrace("refresh");

			clickedView.performClick();

			return;
		} else if (id == TenpayResUtil.getViewId(this, "kuai_bank") || id == TenpayResUtil.getViewId(this, "kuai_bank_btn")) {
			showBankList();
			return;
		} else if (id == TenpayResUtil.getViewId(this, "kuai_more") || id == TenpayResUtil.getViewId(this, "pay_more") || id == TenpayResUtil.getViewId(this, "yz_more")) {
			appendTrace("change");
			Bundle bundle = new Bundle();
			bundle.putString("trace", traceBuffer.toString());
			bundle.putInt("backfrom", backFrom);
			TenpayRouter.sendResult(this, 3, bundle);
		} else if (id == TenpayResUtil.getViewId(this, "setpwd_next")) { // 设置支付密码
			if (viewState != STATE_YZ)
				appendTrace(firstPassword == null ? "sure" : "nextstep");
			String password;
			if (setpwdSecureEdit.getVisibility() == View.VISIBLE) {
				password = setpwdSecureEdit.getText().toString();
				if (password.length() < 6) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_psd_wrong1"));
					return;
				}
				// The separators limit any six-character match to one repeated-digit block, so
				// e.g. 888888 is refused and 123456 is not.
				if ("111111|222222|333333|444444|555555|666666|777777|888888|999999|000000".indexOf(password) >= 0) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_psd_simple"));
					return;
				}
			} else {
				password = setpwdPassEdit.getText().toString();
				if (password.length() < 6) {
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_alert_psd_wrong"));
					return;
				}
			}
			// New users type the new password twice: the first entry is stored and the field
			// cleared, a mismatch starts over from the first entry, and a match sends the
			// set-password request. Others verify with their existing password.
			if (payInfo.optInt("user_type") == 0) {
				if (firstPassword == null) {
					currentTrace = "tenpay.conpwd.";
					appendTrace("show");

					firstPassword = password;
					setpwdHintText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_next_hint2"));
					setpwdSecureEdit.setText("");

					return;
				}
				if (!firstPassword.equals(password)) {
					firstPassword = null;
					setpwdHintText.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_next_hint"));
					setpwdSecureEdit.setText("");
					showToast(TenpayResUtil.getStringId(this, "unipay_tenpay_set_pass_samefail"));

					appendTrace("again");
					currentTrace = "tenpay.pwd.";
					appendTrace("show");

					return;
				}
				requestSetPassword();
			} else {
				requestKuaijieVerify(true);
				return;
			}

		} else if (id == TenpayResUtil.getViewId(this, "new_input_next")) {

		}
	}

	/**
	 * 刷新界面
	 */
	final void refreshView() {
		// With the progress dialog (loadingFlag) the first call builds the screen and closes any
		// floating tips; on the floating-tips path the first call only marks initDone, so the
		// screen appears on the second call.
		if (loadingFlag) {
			if (cftDialog != null) {
				cftDialog.dismiss();
				cftDialog = null;
			}
		} else {
			if (!initDone) {
				initDone = true;
				return;
			}
		}
		// setContentView replaces every view, so the lookups below and in the setup methods run
		// again after each call.
		switch (payType) {
		case 0:
			setContentView(TenpayResUtil.getLayoutId(this, "unipay_tenpay_tips_frame"));
			setupPayView();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The delay lets the layout settle before the keyboard opens on the password.
				handler.postDelayed(new PortraitLayoutRunnable(this), 300);
			}
			break;
		case 1:
			setContentView(TenpayResUtil.getLayoutId(this, "unipay_tenpay_tips_frame"));
			setupKuaiView();
			break;
		case 2:
			setContentView(TenpayResUtil.getLayoutId(this, "unipay_tenpay_big_view"));
			setupPayView();
			break;
		case 3:
		case 5:
			setContentView(TenpayResUtil.getLayoutId(this, "unipay_tenpay_big_view"));
			setupKuaiView();
			break;
		case 4:
			setContentView(TenpayResUtil.getLayoutId(this, "unipay_tenpay_big_view"));
			setupBinView();
			break;
		default:
			break;
		}

		// Views missing from the chosen layout come back null, hence the checks.
		resizeLayout = (TenpayResizeLinearLayout) findViewById(TenpayResUtil.getViewId(this, "tenpay_main_linear"));
		if (resizeLayout != null) {
			resizeLayout.setOnSizeChangedListener(new MainSizeChangedListener(this));
		}
		payTitleView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_title")); 		// title
		payUnitView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_unit"));			// amount title
		payAmountView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_amount"));		// amount text
		payAmountMarkView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_amount_mark")); // amount mark
		payAmountLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_amount_layout"));
		payYuanView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_yuan")); 			// amount in yuan
		payFenView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_fen")); 			// amount in fen
		closeButton = (ImageButton) findViewById(TenpayResUtil.getViewId(this, "pay_close_btn")); 	// close button
		if (closeButton != null)
			closeButton.setOnClickListener(new CloseClickListener(this));
		payImageView = (ImageView) findViewById(TenpayResUtil.getViewId(this, "pay_image")); 		// image
		payPriceView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_price")); 		// price
		vipImageView = (ImageView) findViewById(TenpayResUtil.getViewId(this, "pay_vip_image")); 	// vip
		vipPriceView = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_vip_price")); 	// vip price
		bodyScroll = (ScrollView) findViewById(TenpayResUtil.getViewId(this, "yz_scroll")); 		// body content scroll
		if (yzCodeEdit != null && bodyScroll != null) {
			yzCodeEdit.setOnClickListener(new YzCodeClickListener(this));
		}

		payInfoLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_info"));
		payContentLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_content"));
		if (payContentLayout != null && payInfoLayout != null) {
			payContentLayout.setClickable(true);
			payContentLayout.setOnClickListener(new PayContentClickListener(this));
		}
		// Runs after the lookups so the amounts, names and bank rows land in the new views.
		bindPayInfo();
		TenpayRouter.attach(this);
		// onBankListReceived keeps lists already built, so a replay only refreshes bank names and
		// buttons.
		if (bankListJson != null)
			onBankListReceived(bankListJson);
	}

	/**
	 * 绑定支付信息
	 */
	private void bindPayInfo() {
		if (payInfo != null) {
			payTitleView.setText(payInfo.optString("desc"));
			// total_fee is in fen; it is padded to at least three digits before the last two are
			// split off. E.g. "5" becomes "005" (0 and 05), "50" becomes "050" (0 and 50), and
			// "1234" splits into 12 and 34.
			String total = payInfo.optString("total_fee");
			int len = total.length();
			if (len < 3)
				total = new StringBuilder().append(0).append(len == 1 ? "0" : "").append(total).toString();
			payYuanView.setText(total.subSequence(0, total.length() - 2));
			payFenView.setText(total.substring(total.length() - 2));

			// Shows the first three and last two digits, e.g. 13812345678 as 138******78; numbers
			// of ten digits or fewer are not shown.
			String mobile = payInfo.optString("mobile");
			if (yzPhoneView != null && mobile.length() > 10) {
				String temp = mobile.substring(0, 3);
				temp += "******";
				temp += mobile.substring(mobile.length() - 2);
				String message = getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_yz_cftphone_text"));
				yzPhoneView.setText(String.format(message, temp));
			}
			if (accountText != null) {
				// balance is in fen as well; it is shown with exactly two decimals and Chinese
				// grouping, e.g. 123456 as 1,234.56.
				double account = payInfo.optDouble("balance", 0) / 100.00;
				NumberFormat currency = NumberFormat.getNumberInstance(Locale.CHINA);
				currency.setMaximumFractionDigits(2);
				currency.setMinimumFractionDigits(2);
				accountText.setText(currency.format(account));
			}
		}
		if (payUnitView != null)
			payUnitView.setText(amountTitle);
		if (logoImage != null && payImageView != null) {
			BitmapDrawable d = new BitmapDrawable(new ByteArrayInputStream(logoImage));
			payImageView.setBackgroundDrawable(d);
		}
		if (payAmountView != null)
			payAmountView.setText(amountText);
		if (payAmountMarkView != null)
			payAmountMarkView.setText(amountMark);
		// No amount text hides the whole amount row.
		if (payAmountLayout != null && (amountText == null || "".equals(amountText)))
			payAmountLayout.setVisibility(View.GONE);

		if (payPriceView != null)
			payPriceView.setText(priceText);
		if (vipImageView != null) {
			if (vipImageId != 0) {
				vipImageView.setImageResource(vipImageId);
			} else {
				vipImageView.setVisibility(View.GONE);
			}
		}
		if (vipPriceView != null) {
			// A VIP price strikes through the ordinary price; without one the VIP price view is
			// hidden.
			if (vipPrice != null && !"".equals(vipPrice)) {
				vipPriceView.setText(vipPrice);
				if (vipPrice != null && !"".equals(vipPrice) && payPriceView != null)
					payPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				vipPriceView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化卡信息
	 */
	private void setupBinView() {
		try {
			// Picks the card BIN table: the cached file when the server's version is at most the
			// stored one and below 2, a download when the server's is newer, otherwise the
			// built-in DefaultCardBin.
			if (payInfo != null) {
				binVer = 1;
				try {
					String cacheVer = payInfo.optString("interf_cache_ver");
					// E.g. "A/3|CARDBIN/5|B/1" is cut to "CARDBIN/5" and gives 5; without CARDBIN,
					// substring(-1) throws and binVer stays 1.
					String cardBin = cacheVer.substring(cacheVer.indexOf("CARDBIN"));
					int idx = cardBin.indexOf('|');
					if (idx > 0)
						cardBin = cardBin.substring(0, idx);
					binVer = Integer.parseInt(cardBin.substring(cardBin.indexOf('/') + 1));
				} catch (Exception ex) {
				}
				// The stored version defaults to 2, so with nothing stored only a server version
				// above 2 starts a download.
				int localBinVer = getSharedPreferences("unipay_tenpay_prefer", MODE_PRIVATE).getInt("bin_ver", 2);
				if (binVer <= localBinVer && binVer < 2) {
					FileInputStream fos = null;
					try {
						// Reads the whole file in 1 KB pieces; a missing or malformed file is
						// swallowed and the default table takes over below.
						fos = openFileInput("unipay_tenpay_card_bin");
						byte[] buffer = new byte[1024];
						StringBuilder json = new StringBuilder();
						while (true) {
							int ok = fos.read(buffer);
							if (ok <= 0)
								break;
							json.append(new String(buffer, 0, ok));
						}
						cardBinTable = new JSONArray(json.toString());
					} catch (Exception ex) {
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					}
				} else if (binVer > localBinVer) {
					// The answer is not awaited, so the default table below is set meanwhile.
					requestCardBin();
				}
			}
			if (cardBinTable == null)
				cardBinTable = new DefaultCardBin().cardBins;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		binLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "tenpay_card_bin"));
		binInputHint = (TextView) findViewById(TenpayResUtil.getViewId(this, "bin_input_hint"));
		binCardNoEdit = (TenpayNumberEditText) findViewById(TenpayResUtil.getViewId(this, "bin_card_no"));
		// In landscape the card number accepts only digit keys.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			binCardNoEdit.setKeyListener(new CardNoKeyListener(this));
		}

		binCardTitle = (TextView) findViewById(TenpayResUtil.getViewId(this, "bin_card_title"));
		binBankSelectLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "bin_input_bank_select"));
		binBankSureLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "bin_input_bank_sure"));
		binBankSelectLayout.setClickable(true);
		binBankSelectLayout.setOnClickListener(new BankSelectClickListener(this));

		binCardNoEdit.addTextChangedListener(new CardNoTextWatcher(this)); // 卡号输入监控

		binBankName = (TextView) findViewById(TenpayResUtil.getViewId(this, "bin_input_bank_name")); // bank name in sure layout
		binSelBankName = (TextView) findViewById(TenpayResUtil.getViewId(this, "bin_input_sel_bank_name"));
		binCreditLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "bin_input_credit"));
		binUserLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "bin_input_user"));
		binCreditThruEdit = (ValidDateEdit) findViewById(TenpayResUtil.getViewId(this, "bin_input_credit_thru")); // expire
		binCreditThruEdit.setOnFocusChangeListener(new CreditThruFocusListener(this));
		binCreditThruEdit.addTextChangedListener(new CreditThruTextWatcher(this));
		binCvvEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "bin_input_bank_cvv")); // cvv
		if (binCvvEdit != null) {
			binCvvEdit.addTextChangedListener(new CvvTextWatcher(this));
			binCvvEdit.setOnFocusChangeListener(new CvvFocusListener(this));
		}
		binCreIdEdit = (ClearableEditText) findViewById(TenpayResUtil.getViewId(this, "bin_input_cre_id")); // identifier
		if (binCreIdEdit != null) {
			binCreIdEdit.addTextChangedListener(new CreIdTextWatcher(this));
		}
		binCreIdEdit.setKeyListener(new CreIdKeyListener(this));
		binCreIdEdit.setOnFocusChangeListener(new CreIdFocusListener(this));
		binCreIdEdit.setOnClickListener(new CreIdClickListener(this));

		// The built-in keyboard and a line echoing its input; that line takes no focus, so keys
		// reach the phone or ID field.
		binKeyboard = (TableLayout) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard"));
		binKeyboardLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_layout"));
		binKeyboardText = (EditText) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_txt"));
		if (binKeyboardText != null) {
			binKeyboardText.setClickable(false);
			binKeyboardText.setFocusable(false);
		}
		binKey1Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_1"));
		binKey2Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_2"));
		binKey3Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_3"));
		binKey4Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_4"));
		binKey5Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_5"));
		binKey6Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_6"));
		binKey7Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_7"));
		binKey8Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_8"));
		binKey9Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_9"));
		binKeyXButton = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_x"));
		binKey0Button = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_0"));
		binKeyDeleteButton = (ImageButton) findViewById(TenpayResUtil.getViewId(this, "bin_keyboard_d"));

		// One listener serves every key and tells delete apart by identity.
		KeyboardClickListener keyListener = new KeyboardClickListener(this);
		binKey1Button.setOnClickListener(keyListener);
		binKey2Button.setOnClickListener(keyListener);
		binKey3Button.setOnClickListener(keyListener);
		binKey4Button.setOnClickListener(keyListener);
		binKey5Button.setOnClickListener(keyListener);
		binKey6Button.setOnClickListener(keyListener);
		binKey7Button.setOnClickListener(keyListener);
		binKey8Button.setOnClickListener(keyListener);
		binKey9Button.setOnClickListener(keyListener);
		binKeyXButton.setOnClickListener(keyListener);
		binKey0Button.setOnClickListener(keyListener);
		binKeyDeleteButton.setOnClickListener(keyListener);

		binUserNameEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "bin_input_user_name")); // name
		binPhoneEdit = (ClearableEditText) findViewById(TenpayResUtil.getViewId(this, "bin_input_phone")); // phone number

		// 使用自带数字键盘，禁止弹出系统输入法
		if (Build.VERSION.SDK_INT < 11) {
			binPhoneEdit.setInputType(InputType.TYPE_NULL);
			binCreIdEdit.setInputType(InputType.TYPE_NULL);
			if (binKeyboardText != null)
				binKeyboardText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
				setShowSoftInputOnFocus.setAccessible(false);
				setShowSoftInputOnFocus.invoke(binCreIdEdit, Boolean.valueOf(false));
				setShowSoftInputOnFocus.invoke(binPhoneEdit, Boolean.valueOf(false));
				if (binKeyboardText != null)
					setShowSoftInputOnFocus.invoke(binKeyboardText, Boolean.valueOf(false));
			} catch (NoSuchMethodException e) {
				try {
					Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { boolean.class });
					setSoftInputShownOnFocus.setAccessible(false);
					setSoftInputShownOnFocus.invoke(binCreIdEdit, Boolean.valueOf(false));
					setSoftInputShownOnFocus.invoke(binPhoneEdit, Boolean.valueOf(false));
					if (binKeyboardText != null)
						setSoftInputShownOnFocus.invoke(binKeyboardText, Boolean.valueOf(false));
				} catch (Exception ex) {
					binPhoneEdit.setInputType(InputType.TYPE_NULL);
					binCreIdEdit.setInputType(InputType.TYPE_NULL);
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		binConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "bin_confirm"));
		if (binConfirmButton != null)
			binConfirmButton.setOnClickListener(this);
		binInputScroll = (ScrollView) findViewById(TenpayResUtil.getViewId(this, "bin_input_scroll"));
		if (binPhoneEdit != null) {
			binPhoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
			binPhoneEdit.setOnClickListener(new PhoneClickListener(this));
			binPhoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		}
		binAgreeCheck = (CheckBox) findViewById(TenpayResUtil.getViewId(this, "bin_input_agree_check"));
		if (binAgreeCheck != null)
			binAgreeCheck.setOnCheckedChangeListener(new AgreeCheckedListener(this));
		setpwdLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "tenay_bigview_bank_setpwd_layout"));
		setpwdScroll = (ScrollView) findViewById(TenpayResUtil.getViewId(this, "tenpay_setpwd_scroll"));
		setpwdPassEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "setpwd_pass"));
		if (setpwdPassEdit != null)
			setpwdPassEdit.setOnClickListener(new SetPwdPassClickListener(this));
		setpwdSecureEdit = (TenpaySecureEditText) findViewById(TenpayResUtil.getViewId(this, "setpwd_setpass"));
		if (setpwdSecureEdit != null)
			setpwdSecureEdit.setOnClickListener(new SetPwdSecureClickListener(this));
		setpwdPassText = (TextView) findViewById(TenpayResUtil.getViewId(this, "setpwd_pass_txt"));
		setpwdHintText = (TextView) findViewById(TenpayResUtil.getViewId(this, "setpwd_pass_txt_hint"));
		setpwdNextButton = (Button) findViewById(TenpayResUtil.getViewId(this, "setpwd_next"));
		setpwdNextButton.setOnClickListener(this);

		yzLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_yz"));
		yzPhoneView = (TextView) findViewById(TenpayResUtil.getViewId(this, "yz_phone"));
		yzCodeEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "yz_code"));
		yzResendButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_resend"));
		yzResendButton.setOnClickListener(this);
		yzMoreButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_more"));
		if (yzMoreButton != null)
			yzMoreButton.setOnClickListener(this);
		yzConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_confirm"));
		yzConfirmButton.setOnClickListener(this);

		// Card entry on its own starts on the card panel; with payType 3 setupKuaiView calls this
		// and updates the view itself.
		if (viewState == 0)
			viewState = STATE_CREDIT;
		if (payType != 3)
			updateViewState();
		// After a rebuild, the previously chosen bank's field layout is put back.
		if (payType > 3 && selectedBank != null)
			bindCardInfo(selectedBank);
	}

	/**
	 * 设置快捷支付view
	 */
	private void setupKuaiView() {
		kuaiLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_kuai")); // 快捷支付
		kuaiDiscountView = (TextView) findViewById(TenpayResUtil.getViewId(this, "kuai_discount"));
		if (kuaiDiscountView != null)
			kuaiDiscountView.setText(discount);
		kuaiBankLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "kuai_bank")); // change bank
		kuaiBankNameView = (TextView) findViewById(TenpayResUtil.getViewId(this, "kuai_bank_name"));
		kuaiBankButton = (ImageButton) findViewById(TenpayResUtil.getViewId(this, "kuai_bank_btn"));
		kuaiBankLayout.setClickable(true);
		kuaiBankLayout.setOnClickListener(this);
		kuaiBankButton.setOnClickListener(this);

		kuaiScroll = (ScrollView) findViewById(TenpayResUtil.getViewId(this, "tenpay_kuai_scroll")); // password scroll
		kuaiPassEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "kuai_pass"));
		if (kuaiPassEdit != null && kuaiScroll != null)
			kuaiPassEdit.setOnClickListener(new KuaiPassClickListener(this));

		kuaiMoreButton = (Button) findViewById(TenpayResUtil.getViewId(this, "kuai_more"));
		if (kuaiMoreButton != null)
			kuaiMoreButton.setOnClickListener(this);
		kuaiConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "kuai_confirm"));
		kuaiConfirmButton.setOnClickListener(this);

		kuaiForgetPassButton = (Button) findViewById(TenpayResUtil.getViewId(this, "kuai_forget_pass"));
		if (kuaiForgetPassButton != null)
			kuaiForgetPassButton.setOnClickListener(this);

		// Hidden panels for fixing an expired card or a changed phone; the dialogs opened from
		// onClick show them.
		validThruLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "tenpay_youxiaoqi")); // 快捷更换有效期
		resetCreditCardText = (TextView) findViewById(TenpayResUtil.getViewId(this, "reset_credit_card"));
		resetThruEdit = (ValidDateEdit) findViewById(TenpayResUtil.getViewId(this, "reset_credit_thru")); // update expire
		resetThruEdit.setOnFocusChangeListener(new ResetThruFocusListener(this));
		resetThruEdit.addTextChangedListener(new ResetThruTextWatcher(this));
		resetCvvEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "reset_credit_cvv")); // cvv
		resetCvvEdit.setOnFocusChangeListener(new ResetCvvFocusListener(this));
		resetThruConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "reset_thru_confirm"));
		resetThruConfirmButton.setOnClickListener(this);

		resetPhoneLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "tenpay_bank_phone")); // 快捷更换手机号
		resetPhoneCard = (TextView) findViewById(TenpayResUtil.getViewId(this, "reset_phone_card")); // bank card name
		resetPhoneEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "reset_phone_edit")); // phone edit
		resetPhoneConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "reset_phone_confirm")); // reset phone button
		resetPhoneConfirmButton.setOnClickListener(this);
		yzLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_yz"));
		yzPhoneView = (TextView) findViewById(TenpayResUtil.getViewId(this, "yz_phone"));
		yzCodeEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "yz_code"));
		yzResendButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_resend"));
		yzResendButton.setOnClickListener(this);
		yzResetPhoneButton = (ImageButton) findViewById(TenpayResUtil.getViewId(this, "yz_reset_phone"));
		yzResetPhoneButton.setOnClickListener(this);

		yzMoreButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_more"));
		if (yzMoreButton != null)
			yzMoreButton.setOnClickListener(this);
		yzConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_confirm"));
		yzConfirmButton.setOnClickListener(this);

		// 0 means no panel yet, so quick pay starts on its own panel, while a rebuild keeps the
		// panel that was shown.
		if (viewState == 0)
			viewState = STATE_KUAIJIE;
		// payType 3's layout also holds the card form, used when a new card is added from the
		// drop-down.
		if (payType == 3)
			setupBinView();
		updateViewState();
		checkBankCount();
	}

	/**
	 * 设置余额支付view
	 */
	private void setupPayView() {
		payCftLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_cft")); // tenpay
		discountText = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_discount")); // discount
		if (discountText != null)
			discountText.setText(discount);
		accountText = (TextView) findViewById(TenpayResUtil.getViewId(this, "pay_account")); // account
		payPassEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "pay_pass"));
		payScroll = (ScrollView) findViewById(TenpayResUtil.getViewId(this, "pay_scroll"));
		if (payPassEdit != null && payScroll != null)
			payPassEdit.setOnClickListener(new PayPassClickListener(this)); // 支付密码
		payMoreButton = (Button) findViewById(TenpayResUtil.getViewId(this, "pay_more"));
		if (payMoreButton != null)
			payMoreButton.setOnClickListener(this);
		payConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "pay_confirm"));
		payConfirmButton.setOnClickListener(this);
		yzLayout = (LinearLayout) findViewById(TenpayResUtil.getViewId(this, "pay_yz"));
		yzPhoneView = (TextView) findViewById(TenpayResUtil.getViewId(this, "yz_phone"));
		yzCodeEdit = (EditText) findViewById(TenpayResUtil.getViewId(this, "yz_code")); // verify code
		yzResendButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_resend"));
		yzResendButton.setOnClickListener(this);
		yzMoreButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_more")); // more
		if (yzMoreButton != null)
			yzMoreButton.setOnClickListener(this);
		yzConfirmButton = (Button) findViewById(TenpayResUtil.getViewId(this, "yz_confirm"));
		yzConfirmButton.setOnClickListener(this);

		updateViewState();
		checkBankCount();
	}

	/**
	 * 更新重发按钮
	 */
	final void updateResendButton() {
		// While counting, the button is grey, small and disabled, labelled with the seconds
		// followed by the two resend strings, e.g. "59" then both texts; at 0 it is enabled again
		// with the plain label.
		if (resendCountdown > 0) {
			int time = resendCountdown;
			String s1 = getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_resend_time"));
			String s2 = getResources().getString(TenpayResUtil.getStringId(this, "unipay_tenpay_resend"));

			yzResendButton.setText(time + s1 + s2);
			yzResendButton.setTextColor(0xff999999);
			yzResendButton.setTextSize(12);
			yzResendButton.setBackgroundResource(TenpayResUtil.getDrawableId(this, "unipay_tenpay_inputbtnbg_dis"));
			yzResendButton.setEnabled(false);
		} else {
			yzResendButton.setEnabled(true);
			yzResendButton.setText(TenpayResUtil.getStringId(this, "unipay_tenpay_resend"));
			yzResendButton.setTextSize(15);
			yzResendButton.setBackgroundResource(TenpayResUtil.getDrawableId(this, "unipay_tenpay_inputbtn"));
			yzResendButton.setTextColor(0xff000000);
		}
	}

	/**
	 * 更新界面状态
	 */
	void updateViewState() {
		// Hides every panel, then shows the one for viewState, focuses its first field and sets
		// the trace prefix; "show" is logged last under that prefix.
		if (payCftLayout != null)
			payCftLayout.setVisibility(View.GONE);
		if (kuaiLayout != null)
			kuaiLayout.setVisibility(View.GONE);
		if (yzLayout != null)
			yzLayout.setVisibility(View.GONE);
		if (setpwdLayout != null)
			setpwdLayout.setVisibility(View.GONE);
		if (binLayout != null)
			binLayout.setVisibility(View.GONE);
		switch (viewState) {
		case STATE_PAY:
			currentTrace = payType == 0 ? "tenpay.yue." : "tenpay.yuebig.";
			payCftLayout.setVisibility(View.VISIBLE);
			payPassEdit.requestFocus();
			break;
		case STATE_KUAIJIE:
			currentTrace = payType == 1 ? "tenpay.kj." : "tenpay.kjbig.";
			skipPassword = false;
			kuaiPassEdit.requestFocus();
			kuaiLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_CREDIT:
			currentTrace = "tenpay.info.";
			binCardNoEdit.requestFocus();
			binLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_SET_PASSWORD:
			currentTrace = "tenpay.pwd.";
			if (setpwdSecureEdit.getVisibility() == View.VISIBLE) {
				setpwdSecureEdit.requestFocus();
			} else {
				setpwdPassEdit.requestFocus();
			}
			setpwdLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_YZ: {
			if (payType == 0) {
				currentTrace = "tenpay.yuemsg.";
			} else if (payType == 1) {
				currentTrace = "tenpay.kjmsg.";
			} else if (payType == 2) {
				currentTrace = "tenpay.yuebigmsg.";
			} else if (payType == 3) {
				currentTrace = "tenpay.kjbigmsg.";
			} else {
				currentTrace = "tenpay.choosemsg.";
			}
			// Phone changes are offered only for KJ cards; DEBIT and CREDIT cards hide the button.
			if ((payType == 1 || payType == 3) && cardList != null) {
				JSONObject bank = (JSONObject) cardList.get(bankIndex);
				String type = bank.optString("type");
				if (yzResetPhoneButton != null) {
					if ("DEBIT".equals(type) || "CREDIT".equals(type)) {
						yzResetPhoneButton.setVisibility(View.GONE);
					} else {
						yzResetPhoneButton.setVisibility(View.VISIBLE);
					}
				}
			}
			// Each entry to the code panel restarts the 60-second countdown; removing pending
			// ticks first keeps a single chain running.
			resendCountdown = 60;
			updateResendButton();
			yzCodeEdit.requestFocus();
			yzLayout.setVisibility(View.VISIBLE);
			handler.removeCallbacks(resendRunnable);
			handler.postDelayed(resendRunnable, 1000);
			break;
		}
		default:
			break;
		}
		// Scrolls the panels after 300 ms, once layout and soft keyboard have settled; scrollDown
		// skips panels without children.
		if (kuaiScroll != null)
			handler.postDelayed(new KuaiScrollRunnable(this), 300L);
		if (payScroll != null)
			handler.postDelayed(new PayScrollRunnable(this), 300L);
		if (setpwdScroll != null)
			handler.postDelayed(new SetPwdScrollRunnable(this), 300L);
		if (yzPhoneView != null && bodyScroll != null)
			handler.postDelayed(new YzScrollRunnable(this), 300L);
		appendTrace("show");
	}

	/**
	 * 显示银行列表
	 */
	private void showBankList() {
		// Opens only with bound cards, or with payType 3, whose drop-down adds a new-card row; the
		// popup is shifted up by the row's height so it covers the row, which stays unclickable
		// until BankPopupDismissListener restores it.
		if (cardList != null && cardList.size() != 0 || payType == 3) {
			bankPopup = new BankSelectPopup(this, cardList, kuaiBankLayout.getWidth(), payType == 3, bankIndex);
			bankPopup.setOnBankSelectedListener(new BankSelectedListener(this));
			bankPopup.showAsDropDown(kuaiBankLayout, 0, 0 - kuaiBankLayout.getHeight());
			bankPopup.setOnDismissListener(new BankPopupDismissListener(this));
			kuaiBankLayout.setClickable(false);
			appendTrace("refresh");
			return;
		}
	}

	/**
	 * 绑定卡信息
	 * 
	 * @param bank
	 */
	protected void bindCardInfo(JSONObject bank) {
		// No bank: the user and card-detail rows are hidden.
		if (bank == null) {
			binUserLayout.setVisibility(View.GONE);
			binCreditLayout.setVisibility(View.GONE);
			return;
		}
		String bankName = bank.optString("name");
		binSelBankName.setText(bankName);
		// Name and ID number are prefilled from payInfo and locked for user_type 2, and for
		// user_type 1 when the bank sets real_name 0.
		binCreIdEdit.setText(payInfo.optString("creditcard_id"));
		binUserNameEdit.setText(payInfo.optString("purchaser_true_name"));
		binUserNameEdit.setTextSize(15);
		if (payInfo.optInt("user_type") == 2 || 
				(payInfo.optInt("user_type") == 1 && bank.optInt("real_name") == 0)) {
			binCreIdEdit.setFocusable(false);
			binCreIdEdit.setEnabled(false);
			binUserNameEdit.setFocusable(false);
			binUserNameEdit.setEnabled(false);
		} else {
			binCreIdEdit.setFocusable(true);
			binCreIdEdit.setEnabled(true);
			binUserNameEdit.setFocusable(true);
			binUserNameEdit.setEnabled(true);
		}
		// The ID field is hidden only for existing users (user_type above 0) whose bank sets
		// needcertid 0.
		if (payInfo.optInt("user_type") > 0 && bank.optInt("needcertid") == 0) {
			binCreIdEdit.setVisibility(View.GONE);
		} else {
			binCreIdEdit.setVisibility(View.VISIBLE);
		}

		// Focus after the card number goes to bin_input_bank_month unless a case below moves it.
		binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_bank_month"));
		binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_bank_month"));

		// Debit fast-pay banks need no expiry or CVV: the user rows show at once and focus after
		// the card number goes to phone, name or ID.
		if ("FASTPAY_DEBIT_UNBIND".equals(bank.optString("type")) || "FASTPAY_DEBIT".equals(bank.optString("type"))) { // debit
			if (payInfo.optInt("user_type") == 2) {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_phone"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_phone"));
			} else if (binUserNameEdit.getVisibility() == View.VISIBLE) {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_user_name"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_user_name"));
			} else {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_cre_id"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_cre_id"));
			}
			if (binUserLayout.getVisibility() != View.VISIBLE)
				appendTrace("name");
			binUserLayout.setVisibility(View.VISIBLE);
			binCreditLayout.setVisibility(View.GONE);
			return;
		}
		// Otherwise needthru and needcvv pick the card rows: expiry alone, expiry with CVV, or CVV
		// alone; with any of them the user rows wait until CreditThruTextWatcher or CvvTextWatcher
		// call showUserFields.
		int cvv = bank.optInt("needcvv");
		if (bank.optInt("needthru") != 0) { // expire
			if (cvv == 0) {
				binUserLayout.setVisibility(View.GONE);
				appendTrace("cvv");
				binCreditLayout.setVisibility(View.VISIBLE);
				binCreditThruEdit.setVisibility(View.VISIBLE);
				binCvvEdit.setVisibility(View.GONE);
			} else {
				binUserLayout.setVisibility(View.GONE);
				appendTrace("cvv");
				binCreditLayout.setVisibility(View.VISIBLE);
				binCreditThruEdit.setVisibility(View.VISIBLE);
				binCvvEdit.setVisibility(View.VISIBLE);
			}
		} else if (cvv != 0) {
			binUserLayout.setVisibility(View.GONE);
			appendTrace("cvv");
			binCvvEdit.setVisibility(View.VISIBLE);
			binCreditThruEdit.setVisibility(View.GONE);
			binCreditLayout.setVisibility(View.VISIBLE);

			binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_bank_cvv"));
			binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_bank_cvv"));
		} else {
			if (payInfo.optInt("user_type") == 2) {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_phone"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_phone"));
			} else if (binUserNameEdit.getVisibility() == View.VISIBLE) {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_user_name"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_user_name"));
			} else {
				binCardNoEdit.setNextFocusDownId(TenpayResUtil.getViewId(this, "bin_input_cre_id"));
				binCardNoEdit.setNextFocusRightId(TenpayResUtil.getViewId(this, "bin_input_cre_id"));
			}
			if (binUserLayout.getVisibility() != View.VISIBLE)
				appendTrace("name");
			binUserLayout.setVisibility(View.VISIBLE);
			binCreditLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交快捷支付验证
	 * @param useInput
	 */
	private void requestKuaijieVerify(boolean useInput) {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			// useInput takes the newly entered card (selectedBank); otherwise the bound card
			// chosen in the drop-down.
			JSONObject bank = useInput ? selectedBank : (JSONObject) cardList.get(bankIndex);
			// bind_flag "0" only on the forgotten-password re-entry.
			param.put("bind_flag", payType == 6 ? "0" : "1");
			String type = bank.optString("type");
			// DEBIT and CREDIT cards go as YDT with bankInfo's billing fields, the others as KJ
			// with its mobile, token and auth fields.
			if ("DEBIT".equals(type) || "CREDIT".equals(type)) {
				param.put("kuaijie_type", "YDT");
				param.put("bank_data", bankInfo.optString("bank_data"));
				param.put("billno", bankInfo.optString("billno"));
				param.put("fee1", bankInfo.optString("fee1"));
				param.put("fee2", bankInfo.optString("fee2"));
				param.put("is_wap", "0");
				param.put("pay_type", bankInfo.optString("pay_type"));
				param.put("purchaser_id", payInfo.optString("purchaser_id"));
				param.put("request_text", bankInfo.optString("request_text"));
				param.put("sign", bankInfo.optString("sign"));
				param.put("sp_id", payInfo.optString("bargainor_id"));
				param.put("total_fee", payInfo.optString("total_fee"));
			} else {
				param.put("kuaijie_type", "KJ");
				param.put("mobile", bankInfo.optString("mobile"));
				param.put("business_type", bankInfo.optString("business_type"));
				param.put("auth_params", bankInfo.optString("auth_params"));
				param.put("token", bankInfo.optString("token"));
				param.put("purchaser_id", payInfo.optString("purchaser_id"));
			}
			// Past payType 3 the password comes from the set-password panel's visible field,
			// otherwise from the quick-pay field.
			param.put("pass", (payType > 3 ? setpwdSecureEdit.getVisibility() == View.VISIBLE
					? setpwdSecureEdit.getText() : setpwdPassEdit.getText() : kuaiPassEdit.getText()).toString());
			param.put("transaction_id", bankInfo.optString("transaction_id"));
			param.put("bank_type", bank.optString("code"));
			param.put("token_id", tokenId);
			param.put("verify_code", yzCodeEdit.getText().toString());
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_KUAIJIE_VERIFY, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 快捷支付发起请求
	 * @param check
	 * @param password
	 */
	final void requestKuaijieSend(boolean check, boolean password) {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			JSONObject bank = (JSONObject) cardList.get(bankIndex);
			String bankType = bank.optString("type");
			param.put("kuaijie_type", "DEBIT".equals(bankType) || "CREDIT".equals(bankType) ? "YDT" : "KJ");
			param.put("token_id", tokenId);
			param.put("bank_type", bank.optString("code"));
			param.put("purchaser_id", payInfo.optString("purchaser_id"));

			// The reset fields go whenever their views exist, empty or not, so one request serves
			// plain payment, a new expiry and a new phone.
			if (resetThruEdit != null)
				param.put("newcthru", resetThruEdit.getData().trim());
			if (resetCvvEdit != null)
				param.put("newcvv", resetCvvEdit.getText().toString().trim());
			if (resetPhoneEdit != null)
				param.put("newmobile", resetPhoneEdit.getText().toString().trim());
			if (password)
				param.put("pass", kuaiPassEdit.getText().toString());
			// verify_flag "1" when check is true, "2" otherwise.
			param.put("verify_flag", check ? "1" : "2");
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_KUAIJIE_SEND, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 余额支付
	 */
	private void requestPayment(String verify) {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			param.put("token_id", tokenId);
			param.put("purchaser_id", payInfo.optString("purchaser_id"));
			param.put("time_stamp", payInfo.optString("time_stamp"));
			param.put("pass", payPassEdit.getText().toString());
			// A null or empty code sends no verify_code, as on the first press.
			if (verify != null && !"".equals(verify)) {
				param.put("verify_code", verify);
			}
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_PAY, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 获取CardBin
	 */
	private void requestCardBin() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		// No progress dialog: the download runs in the background, and PayCallback ignores its
		// failure.
		sender.send(this, REQ_CARDBIN, new JSONObject(), serverTimeDiff, sessionToken, sessionType);
	}

	/**
	 * 绑卡
	 */
	private void requestBankBind() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {

			// On the forgotten-password path the card is the bound one being re-entered, otherwise
			// the new card's bank.
			JSONObject bank = payType == 6 ? (JSONObject) cardList.get(bankIndex) : selectedBank;
			param.put("token_id", tokenId);
			param.put("bank_type", bank.optString("code"));
			param.put("bank_card_id", binCardNoEdit.getData());
			param.put("true_name", binUserNameEdit.getText().toString());
			// The ID number goes for new users (user_type 0) or banks that set needcertid 1.
			if (payInfo.optInt("user_type") == 0 || bank.optInt("needcertid") == 1) {
				param.put("creditcard_id", binCreIdEdit.getText().toString());
			}
			param.put("mobile", binPhoneEdit.getText().toString());
			// Unbound debit cards send no expiry or CVV; other banks send each only when asked
			// for.
			if (!"FASTPAY_DEBIT_UNBIND".equals(bank.optString("type"))) {
				if (bank.optInt("needthru") == 1) {
					param.put("valid_thru", binCreditThruEdit.getData());
				}
				if (bank.optInt("needcvv") == 1) {
					param.put("cvc", binCvvEdit.getText().toString());
				}
			}
			param.put("purchaser_id", payInfo.optString("purchaser_id"));
			param.put("pass", (payType > 3 ? setpwdSecureEdit.getVisibility() == View.VISIBLE
					? setpwdSecureEdit.getText() : setpwdPassEdit.getText() : kuaiPassEdit.getText()).toString());
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_BANKBIND, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 校验短信验证码
	 */
	private void requestVerifyCode() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			JSONObject bank = selectedBank;
			param.put("token_id", tokenId);
			param.put("bank_type", bank.optString("code"));
			param.put("mobile", binPhoneEdit.getText().toString());
			param.put("auth_params", extraInfo.optString("auth_params"));
			param.put("verify_code", yzCodeEdit.getText().toString());
		} catch (JSONException ex) {
		}
		// Request code 9, passed only here.
		sender.send(this, 9, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 提交新卡信息
	 */
	private void requestResetBank() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			JSONObject bank = selectedBank;
			param.put("token_id", tokenId);
			param.put("bank_type", bank.optString("code"));
			param.put("bank_card_id", binCardNoEdit.getData());
			param.put("true_name", binUserNameEdit.getText().toString());
			param.put("creditcard_id", binCreIdEdit.getText().toString());
			param.put("mobile", binPhoneEdit.getText().toString());
			// valid_thru goes for every type but unbound debit, whether needthru asks for it or
			// not; the CVV only when needcvv is 1.
			if (!"FASTPAY_DEBIT_UNBIND".equals(bank.optString("type"))) {
				param.put("valid_thru", binCreditThruEdit.getData());
				if (bank.optInt("needcvv") == 1) {
					param.put("cvc", binCvvEdit.getText().toString());
				}
			}
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_RESETBANK, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 设置密码
	 */
	private void requestSetPassword() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			JSONObject bank = selectedBank;
			String type = bank.optString("type"); 
			param.put("token_id", tokenId);
			param.put("wap_token", extraInfo.optString("wap_token"));
			param.put("bank_type", bank.optString("code"));
			param.put("bank_card_id", binCardNoEdit.getData());
			param.put("true_name", binUserNameEdit.getText().toString());
			param.put("creditcard_id", binCreIdEdit.getText().toString());
			param.put("mobile", binPhoneEdit.getText().toString());
			if (!"FASTPAY_DEBIT_UNBIND".equals(type)) {
				param.put("valid_thru", binCreditThruEdit.getData());
				if (bank.optInt("needcvv") == 1) {
					param.put("cvc", binCvvEdit.getText().toString());
				}
			}
			param.put("purchaser_id", payInfo.optString("purchaser_id"));
			// Whichever password field is visible is sent, with the code typed on the code panel.
			param.put("pass", (setpwdSecureEdit.getVisibility() == View.VISIBLE ? setpwdSecureEdit.getText() : setpwdPassEdit.getText()).toString());
			param.put("verify_code", yzCodeEdit.getText().toString());
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_SETPASS, param, serverTimeDiff, sessionToken, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	final void requestQuery() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			param.put("token_id", tokenId);
			param.put("query_type", "PAY");
		} catch (JSONException ex) {
		}
		String token;
		// Only user types other than 0 and 3 send the session token; those two send null.
		if (payInfo.optInt("user_type") != 0 && payInfo.optInt("user_type") != 3) {
			token = sessionToken;
		} else {
			token = null;
		}
		sender.send(this, REQ_QUERY, param, serverTimeDiff, token, sessionType);
		showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
	}

	/**
	 * 初始化支付
	 */
	private void requestInit() {
		RequestSender sender = RequestManager.getSender(RequestConfig.DEFAULT);
		if (sender != null)
			sender.setCallback(payCallback);
		JSONObject param = new JSONObject();
		try {
			param.put("token_id", tokenId);
			param.put("uin", uin);
			param.put("skey", skey);
			param.put("key_type", keyType);
		} catch (JSONException ex) {
		}
		sender.send(this, REQ_INIT, param, serverTimeDiff, sessionToken, sessionType);
		// payType 4 waits behind the floating tips, with loadingFlag false so refreshView needs
		// two calls; other types wait behind the progress dialog.
		if (payType == 4) {
			showFloatTips();
		} else {
			loadingFlag = true;
			showProgress(TenpayResUtil.getStringId(this, "unipay_tenpay_init_progress"));
		}
	}

	/**
	 * 创建进度条
	 */
	protected ProgressDialog createProgressDialog() {
		// Factory for the waiting dialog; showProgress shows nothing when it returns null.
		return new ProgressDialogView(this);
	}

	public void showProgress(int message) {
		// Nothing is shown over the floating tips, and a dialog already showing is kept, so
		// repeated calls do not stack.
		if (cftDialog != null && cftDialog.isShowing())
			return;
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = createProgressDialog();
			if (progressDialog != null) {
				progressDialog.setMessage(getString(message));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showAlert(int title, int message, View.OnClickListener listener) {
		View v = LayoutInflater.from(this).inflate(TenpayResUtil.getLayoutId(this, "unipay_tenpay_floattips"), null);
		((TextView) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_title"))).setText(title);
		((TextView) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_message"))).setText(message);
		((Button) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_ok"))).setOnClickListener(listener);
		// Each alert replaces the alertDialog reference; onKeyDown and the button listeners close
		// the dialog through it.
		alertDialog = new Dialog(this, TenpayResUtil.getStyleId(this, "unipay_tenpay_dialog"));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(v);
		alertDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		alertDialog.setOnDismissListener(new AlertDialogDismissListener(this));
		alertDialog.show();
	}

	View clickedView; // 发起当前请求的控件，重发验证码时再次点击

	/**
	 * confirm dialog
	 * 
	 * @param title
	 * @param message
	 * @param okText
	 * @param cancelText
	 */
	public void showConfirmDialog(String title, String message, String okText, String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// okText and okListener go on tenpay_alert_ok, cancelText and cancelListener on
		// tenpay_alert_cancle; the callers shown pass the declining wording as okText.
		View v = LayoutInflater.from(this).inflate(TenpayResUtil.getLayoutId(this, "unipay_tenpay_floattips"), null);
		((TextView) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_title"))).setText(title);
		((TextView) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_message"))).setText(message);
		Button okButton = (Button) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_ok"));
		okButton.setText(okText);
		okButton.setOnClickListener(okListener);
		Button cancelButton = (Button) v.findViewById(TenpayResUtil.getViewId(this, "tenpay_alert_cancle"));
		cancelButton.setText(cancelText);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(cancelListener);
		alertDialog = new Dialog(this, TenpayResUtil.getStyleId(this, "unipay_tenpay_dialog"));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(v);
		alertDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Its dismiss listener also puts back the saved trace prefix.
		alertDialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
		alertDialog.show();
	}

	/**
	 * 自定义Toast
	 * 
	 * @param textId
	 */
	private void showToast(int textId) {
		// Custom toast centred vertically; showToastText does the same with server text.
		View view = getLayoutInflater().inflate(TenpayResUtil.getLayoutId(this, "unipay_tenpay_toast_custom"), null);
		TextView text = (TextView) view.findViewById(TenpayResUtil.getViewId(this, "tenpay_toast_txt"));
		text.setText(textId);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 自定义Toast
	 * 
	 * @param message
	 */
	final void showToastText(String message) {
		View view = getLayoutInflater().inflate(TenpayResUtil.getLayoutId(this, "unipay_tenpay_toast_custom"), null);
		TextView text = (TextView) view.findViewById(TenpayResUtil.getViewId(this, "tenpay_toast_txt"));
		text.setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 记录操作轨迹
	 * @param orig
	 */
	private void appendTrace(String orig) {
		// E.g. with prefix "tenpay.kj." and full_check 1 on payType 1, appendTrace("pay") adds
		// "tenpay.kj.pay.5", after a '|' when the log is not empty.
		if (traceBuffer.length() > 0)
			traceBuffer.append('|');
		traceBuffer.append(currentTrace).append(orig)
				.append(".").append(getPayType());
	}

	/**
	 * 支付类型
	 * 
	 * @return
	 */
	public int getPayType() {
		// The two reset panels win over everything; otherwise the override or payType picks the
		// case.
		if (specialPayFlag)
			return 11;
		if (specialPayFlag2) {
			return 12;
		}
		int type = overridePayType != -1 ? overridePayType : payType;
		// Before Init has given payInfo the answer is 0.
		if (payInfo == null) {
			return 0;
		}
		// Balance: 0 when cert_user is above 0, else 1.
		if (type == 0 || type == 2) {
			if (payInfo.optInt("cert_user") > 0) {
				return 0;
			}
			return 1;
		}
		// Quick pay: 5 with full check (the default when absent), else 9 without password or 8
		// with it.
		if (type == 1 || type == 3) {
			if (payInfo.optInt("full_check", 1) == 1) {
				return 5;
			}
			if (skipPassword)
				return 9;
			return 8;
		}
		// Card entry: 7 for user_type 3, 4 for user_type 0, else 3 or 2 by the chosen bank's
		// pwd_verify.
		if (type == 4) {
			if (payInfo.optInt("user_type") == 3) {
				return 7;
			}
			if (payInfo.optInt("user_type") == 0) {
				return 4;
			}
			JSONObject bank = selectedBank;
			if (bank != null && bank.optInt("pwd_verify") == 1) {
				return 3;
			}
			return 2;
		}
		// New card from the drop-down: 3 or 2 by pwd_verify; payType 6 gives 10, and any other
		// type -1.
		if (type == 5) {
			JSONObject bank = selectedBank;
			if (bank == null) {
				return 2;
			}
			if (bank.optInt("pwd_verify") == 1) {
				return 3;
			}
			return 2;
		}
		if (type == 6) {
			return 10;
		}
		return -1;
	}

	/**
	 * 显示财付通加载浮层
	 */
	public void showFloatTips() {
		View ll = LayoutInflater.from(this).inflate(TenpayResUtil.getLayoutId(this, "unipay_tenpay_floattips_cft"), null);
		ImageView imageView = ((ImageView) ll.findViewById(TenpayResUtil.getViewId(this, "float_image")));
		cftDialog = new Dialog(this, TenpayResUtil.getStyleId(this, "unipay_tenpay_dialog"));
		// The show listener starts the image animation; setOnShowListener exists from API 8.
		if (Build.VERSION.SDK_INT > 7) {
			cftDialog.setOnShowListener(new CftDialogShowListener(this, imageView));
		}
		cftDialog.setOnKeyListener(new CftDialogKeyListener(this));
		cftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		cftDialog.setContentView(ll);
		cftDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cftDialog.show();

		// Closes the tips after three seconds through CftDialogTimeoutRunnable, which does nothing
		// if Back already ended the activity.
		imageView.postDelayed(new CftDialogTimeoutRunnable(this), 3000);
	}

	/**
	 * onBankListReceived
	 * 
	 * @param data
	 */
	protected void onBankListReceived(JSONObject data) {
		// Stored first so refreshView and gotoSelectBank can reuse it.
		bankListJson = data;
		// Lists are built only while all of them are still null; later calls, such as the replay
		// in refreshView, only refresh the views below.
		if (unbindList == null && unbindList == null && cardList == null) {
			JSONArray banks = data.optJSONArray("banklist");
			int count = banks.length();
			for (int i = 0; i < count; ++i) {
				JSONObject bank = banks.optJSONObject(i);
				String type = bank.optString("type");
				// Disabled banks are dropped.
				if (bank.optInt("disabled") != 1) {
					if (!"-1".equals(keyType) || bank.optInt("quickmode") == 1) { // key_type 为 -1 时只保留支持 quickmode 的银行
						ArrayList list;
						// Bound-card types go to cardList, FASTPAY_DEBIT_UNBIND to unbindList,
						// everything else to otherBankList.
						if ("FASTPAY_DEBIT".equals(type) || "FASTPAY_CREDIT".equals(type) || "DEBIT".equals(type) || "CREDIT".equals(type)) {
							list = cardList != null ? cardList : (cardList = new ArrayList());
						} else if ("FASTPAY_DEBIT_UNBIND".equals(bank.optString("type"))) {
							list = unbindList != null ? unbindList : (unbindList = new ArrayList());
						} else {
							list = otherBankList != null ? otherBankList : (otherBankList = new ArrayList());
						}
						list.add(bank);
					}
				}
			}
			// Big quick pay without one bound card turns into card entry and rebuilds the screen.
			if (payType == 3) {
				if (cardList == null || cardList.size() == 0) {
					payType = 4;
					viewState = STATE_CREDIT;
				}
				refreshView();
			} else if (payType == 1) {
				if (cardList != null && cardList.size() == 1) {
					kuaiBankLayout.setClickable(false);
					kuaiBankButton.setClickable(false);
					kuaiBankLayout.setFocusable(false);
					kuaiBankLayout.setBackgroundResource(TenpayResUtil.getDrawableId(this, "unipay_tenpay_inputbg_normal"));
					kuaiBankButton.setVisibility(View.GONE);
					kuaiBankLayout.setOnClickListener(null);
					kuaiBankButton.setOnClickListener(null);
				}
			}
		}
		// On small quick pay under 490 pixels wide in portrait the bank drop-down opens after 100
		// ms; otherwise, in portrait, the quick-pay password gets the keyboard after 300 ms.
		if (getWindowManager().getDefaultDisplay().getWidth() < 490 && payType == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				handler.postDelayed(new ShowBankListRunnable(this), 100);
			}
		} else {
			if (kuaiPassEdit != null)
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					handler.postDelayed(new KuaiPassFocusRunnable(this), 300);
		}
		// The current card shows as its name plus " **" and its tail, e.g. "name **1234", and the
		// reset panels repeat that label.
		if (kuaiBankNameView != null && cardList != null && cardList.size() > 0) {
			JSONObject bank = (JSONObject) cardList.get(bankIndex);
			String tail = bank.optString("card_tail");
			if (!"".equals(tail)) {
				String content = bank.optString("name");
				kuaiBankNameView.setText(content + " **" + tail);
			} else {
				kuaiBankNameView.setText(bank.optString("name"));
			}
			if (resetCreditCardText != null) {
				resetCreditCardText.setText(kuaiBankNameView.getText());
			}
			if (resetPhoneCard != null) {
				resetPhoneCard.setText(kuaiBankNameView.getText());
			}
			String bankType = bank.optString("type");
			if (kuaiForgetPassButton != null) {
				// The forgotten-password button hides when full check is on and the flow is small
				// quick pay, a YDT card or a card with pwd_verify 1.
				if (payInfo.optInt("full_check", 1) == 1
						&& (payType == 1 || "DEBIT".equals(bankType) || "CREDIT".equals(bankType) || bank.optInt("pwd_verify") == 1)) {
					kuaiForgetPassButton.setVisibility(View.GONE);
				} else {
					kuaiForgetPassButton.setVisibility(View.VISIBLE);
				}
			}
			if ("DEBIT".equals(bankType) || "CREDIT".equals(bankType)) {
				if (yzResetPhoneButton != null) {
					yzResetPhoneButton.setVisibility(View.GONE);
				} else {
					yzResetPhoneButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected void checkBankCount() {
		if (payType == 3 && cardList != null) {
			cardList.size();
		}
	}

	/**
	 * 完成支付
	 * 
	 * @param data
	 */
	protected void finishWithResult(JSONObject data) {
		// Result code 1 with the merchant's sp_data, the trace, the amount in fen and getPayType.
		Bundle bundle = new Bundle();
		bundle.putString("sp_data", data.optString("sp_data"));
		bundle.putString("trace", traceBuffer.toString());
		bundle.putString("total_fee", payInfo.optString("total_fee"));
		bundle.putInt("pay_type", getPayType());
		bundle.putInt("backfrom", backFrom);
		TenpayRouter.sendResult(this, 1, bundle);
		finish();
	}

	/**
	 * 结束返回
	 */
	void finishBack() {
		// Result code 2: the user left unpaid; the trace and pay type go with it.
		Bundle bundle = new Bundle();
		bundle.putString("trace", traceBuffer.toString());
		bundle.putInt("pay_type", getPayType());
		bundle.putInt("backfrom", backFrom);
		TenpayRouter.sendResult(this, 2, bundle);
		finish();
	}

	/**
	 * 选择银行
	 */
	public void gotoSelectBank() {
		appendTrace("choose");
		// The chooser gets the raw bank list, key type and pay type; its answer returns to
		// onActivityResult.
		Intent intent = new Intent(this, TenpayPluginSelectBankActivity.class);
		intent.putExtra("key_type", keyType);
		intent.putExtra("pay_type", getPayType());
		intent.putExtra("bank_data", bankListJson.toString());

		if (selectedBank != null) {
			intent.putExtra("bank_name", selectedBank.optString("sname"));
			// index 0 marks an unbound debit bank, 1 any other.
			intent.putExtra("index", "FASTPAY_DEBIT_UNBIND".equals(selectedBank.optString("type")) ? 0 : 1);
		}
		startActivityForResult(intent, 0);
	}

	// The listeners and runnables of the screens. Each is made for one activity and acts on its
	// fields and steps.

	/** Scrolls a panel to its end, where its confirm button is, above the soft keyboard. */
	static void scrollDown(ScrollView scroll) {
		if (scroll != null && scroll.getChildCount() > 0)
			scroll.smoothScrollTo(0, scroll.getChildAt(0).getHeight());
	}

	static void showSoftInput(EditText edit) {
		// Opens the soft keyboard only if the field took focus.
		if (edit != null && edit.requestFocus())
			((InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
	}

	/**
	 * Opens the built-in number keyboard under the card form, hiding the system one. The X key is
	 * there only for the ID number, whose last character may be X.
	 */
	void showNumberKeyboard(View field, boolean withX) {
		if (binKeyboard == null)
			return;
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(field.getWindowToken(), 0);
		binKeyXButton.setEnabled(withX);
		if (binKeyboardText != null)
			binKeyboardText.setText(((EditText) field).getText());
		if (binKeyboardLayout != null)
			binKeyboardLayout.setVisibility(View.VISIBLE);
		binKeyboard.setVisibility(View.VISIBLE);
		// The card form scrolls to its end once the keyboard is laid out.
		handler.postDelayed(new BinScrollRunnable(this), 300L);
	}

	void hideNumberKeyboard() {
		if (binKeyboardLayout != null)
			binKeyboardLayout.setVisibility(View.GONE);
		if (binKeyboard != null)
			binKeyboard.setVisibility(View.GONE);
	}

	/** Shows name, ID number and phone once the card's own fields are done; focus goes to the first open one. */
	void showUserFields() {
		if (binUserLayout.getVisibility() != View.VISIBLE)
			appendTrace("name");
		binUserLayout.setVisibility(View.VISIBLE);
		if (binUserNameEdit.getVisibility() == View.VISIBLE && binUserNameEdit.isEnabled()) {
			binUserNameEdit.requestFocus();
		} else if (binCreIdEdit.getVisibility() == View.VISIBLE && binCreIdEdit.isEnabled()) {
			binCreIdEdit.requestFocus();
		} else {
			binPhoneEdit.requestFocus();
		}
	}

	/**
	 * Base of the nested listeners and runnables: each keeps the activity it acts on in a, since
	 * they are static.
	 */
	abstract static class Part {
		final TenpayPluginActivity a;

		Part(TenpayPluginActivity a) {
			this.a = a;
		}
	}

	/** Answers of the payment server. */
	static final class PayCallback extends Part implements RequestSender.Callback {
		PayCallback(TenpayPluginActivity a) {
			super(a);
		}

		public void onFailure(int requestCode, int errorCode, String message) {
			// A failed card BIN download keeps the table already there, silently.
			if (a.isFinishing() || requestCode == REQ_CARDBIN)
				return;
			// Every other failure closes the progress dialog and shows the server's message.
			a.dismissProgress();
			a.showToastText(message);
			// Without the Init answer there is nothing to pay with: the flow ends unpaid.
			if (requestCode == REQ_INIT) {
				if (a.cftDialog != null) {
					a.cftDialog.dismiss();
					a.cftDialog = null;
				}
				a.finishBack();
			}
		}
	}

	/** One second of the resend countdown. */
	static final class ResendRunnable extends Part implements Runnable {
		ResendRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			// Stops once the handler is gone or the count is used up; each tick reposts itself
			// only while seconds remain, so 60 reaches 0 after sixty ticks and the button is
			// enabled again.
			if (a.handler == null || a.resendCountdown <= 0)
				return;
			a.resendCountdown--;
			a.updateResendButton();
			if (a.resendCountdown > 0)
				a.handler.postDelayed(this, 1000);
		}
	}

	static final class KuaiScrollRunnable extends Part implements Runnable {
		KuaiScrollRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			scrollDown(a.kuaiScroll);
		}
	}

	static final class PayScrollRunnable extends Part implements Runnable {
		PayScrollRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			scrollDown(a.payScroll);
		}
	}

	static final class SetPwdScrollRunnable extends Part implements Runnable {
		SetPwdScrollRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			scrollDown(a.setpwdScroll);
		}
	}

	static final class YzScrollRunnable extends Part implements Runnable {
		YzScrollRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			scrollDown(a.bodyScroll);
		}
	}

	static final class BinScrollRunnable extends Part implements Runnable {
		BinScrollRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			scrollDown(a.binInputScroll);
		}
	}

	/** The small balance frame in portrait opens with the keyboard on the password. */
	static final class PortraitLayoutRunnable extends Part implements Runnable {
		PortraitLayoutRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			showSoftInput(a.payPassEdit);
		}
	}

	static final class KuaiPassFocusRunnable extends Part implements Runnable {
		KuaiPassFocusRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			showSoftInput(a.kuaiPassEdit);
		}
	}

	static final class ShowBankListRunnable extends Part implements Runnable {
		ShowBankListRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			// Skipped if the activity is ending or the quick-pay row was never found.
			if (!a.isFinishing() && a.kuaiBankLayout != null)
				a.showBankList();
		}
	}

	/** End of the floating tips' time: they close, and the screen is built once Init has answered. */
	static final class CftDialogTimeoutRunnable extends Part implements Runnable {
		CftDialogTimeoutRunnable(TenpayPluginActivity a) {
			super(a);
		}

		public void run() {
			if (a.isFinishing())
				return;
			if (a.cftDialog != null) {
				a.cftDialog.dismiss();
				a.cftDialog = null;
			}
			a.refreshView();
		}
	}

	/** Starts the floating tips' loading animation. */
	static final class CftDialogShowListener extends Part implements DialogInterface.OnShowListener {
		private final ImageView image;

		CftDialogShowListener(TenpayPluginActivity a, ImageView image) {
			super(a);
			this.image = image;
		}

		public void onShow(DialogInterface dialog) {
			if (image.getDrawable() instanceof AnimationDrawable)
				((AnimationDrawable) image.getDrawable()).start();
			else if (image.getBackground() instanceof AnimationDrawable)
				((AnimationDrawable) image.getBackground()).start();
		}
	}

	/** Back on the floating tips leaves the flow. */
	static final class CftDialogKeyListener extends Part implements DialogInterface.OnKeyListener {
		CftDialogKeyListener(TenpayPluginActivity a) {
			super(a);
		}

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode != KeyEvent.KEYCODE_BACK)
				return false;
			// Acts on key up only but swallows key down too, so the dialog's own Back handling
			// does not run.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				dialog.dismiss();
				a.cftDialog = null;
				a.appendTrace("keyback");
				a.finishBack();
			}
			return true;
		}
	}

	static class AlertDialogDismissListener extends Part implements DialogInterface.OnDismissListener {
		AlertDialogDismissListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onDismiss(DialogInterface dialog) {
			// Clears the field only while it still holds this dialog, so a newer dialog is not
			// lost.
			if (a.alertDialog == dialog)
				a.alertDialog = null;
		}
	}

	/** A confirm dialog closed by neither button (touch outside) puts the previous trace prefix back. */
	static final class ConfirmDialogDismissListener extends AlertDialogDismissListener {
		ConfirmDialogDismissListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			if (a.previousTrace != null) {
				a.currentTrace = a.previousTrace;
				a.previousTrace = null;
			}
		}
	}

	/**
	 * A confirm dialog's button: logged under the dialog's trace prefix, then the previous prefix
	 * is put back and the dialog closes before the button's own step.
	 */
	abstract static class DialogButtonListener extends Part implements View.OnClickListener {
		private final String orig;

		DialogButtonListener(TenpayPluginActivity a, String orig) {
			super(a);
			this.orig = orig;
		}

		public void onClick(View v) {
			// The step is logged under the dialog's prefix before the saved one returns;
			// dismissing afterwards finds previousTrace null, so the dismiss listener does not
			// restore it again.
			a.appendTrace(orig);
			if (a.previousTrace != null) {
				a.currentTrace = a.previousTrace;
				a.previousTrace = null;
			}
			if (a.alertDialog != null)
				a.alertDialog.dismiss();
			onButton();
		}

		/**
		 * Default: nothing beyond logging and closing.
		 */
		void onButton() {
		}

		/** Opens the expiry panel in place of the quick-pay one; getPayType gives 12 while it is up. */
		final void showThruPanel() {
			a.specialPayFlag2 = true;
			a.kuaiLayout.setVisibility(View.GONE);
			a.validThruLayout.setVisibility(View.VISIBLE);
			a.resetThruEdit.requestFocus();
			a.appendTrace("show");
		}
	}

	/**
	 * Button labelled cancel on the change-phone dialog: only logs and closes.
	 */
	static final class ChangePhoneOkListener extends DialogButtonListener {
		ChangePhoneOkListener(TenpayPluginActivity a) {
			super(a, "cancel");
		}
	}

	/** Opens the new-phone panel in place of the code one; getPayType gives 11 while it is up. */
	static final class ChangePhoneCancelListener extends DialogButtonListener {
		ChangePhoneCancelListener(TenpayPluginActivity a) {
			super(a, "sure");
		}

		void onButton() {
			a.specialPayFlag = true;
			a.yzLayout.setVisibility(View.GONE);
			a.resetPhoneLayout.setVisibility(View.VISIBLE);
			a.resetPhoneEdit.requestFocus();
			a.appendTrace("show");
		}
	}

	/**
	 * Declining an expired card leaves the quick-pay panel as it was, and no payment is sent.
	 */
	static final class ExpiredOkListener extends DialogButtonListener {
		ExpiredOkListener(TenpayPluginActivity a) {
			super(a, "cancel");
		}
	}

	/**
	 * Accepting opens the expiry panel; reset_thru_confirm then pays with the new date.
	 */
	static final class ExpiredCancelListener extends DialogButtonListener {
		ExpiredCancelListener(TenpayPluginActivity a) {
			super(a, "sure");
		}

		void onButton() {
			showThruPanel();
		}
	}

	/** "Not now": the payment goes on with the card as it is. */
	static final class MayExpireOkListener extends DialogButtonListener {
		MayExpireOkListener(TenpayPluginActivity a) {
			super(a, "notnow");
		}

		void onButton() {
			// clickedView is set so a code resend repeats this payment.
			a.clickedView = a.kuaiConfirmButton;
			a.requestKuaijieSend(a.payInfo.optInt("full_check", 1) == 1, true);
		}
	}

	static final class MayExpireCancelListener extends DialogButtonListener {
		MayExpireCancelListener(TenpayPluginActivity a) {
			super(a, "sure");
		}

		void onButton() {
			showThruPanel();
		}
	}

	static final class SkipPwdExpiredOkListener extends DialogButtonListener {
		SkipPwdExpiredOkListener(TenpayPluginActivity a) {
			super(a, "cancel");
		}

		/**
		 * Declining also drops the no-password choice made by the forgotten-password button.
		 */
		void onButton() {
			a.skipPassword = false;
		}
	}

	static final class SkipPwdExpiredCancelListener extends DialogButtonListener {
		SkipPwdExpiredCancelListener(TenpayPluginActivity a) {
			super(a, "sure");
		}

		void onButton() {
			showThruPanel();
		}
	}

	/** "Not now" on the no-password path: the payment goes on without password. */
	static final class SkipPwdMayExpireOkListener extends DialogButtonListener {
		SkipPwdMayExpireOkListener(TenpayPluginActivity a) {
			super(a, "notnow");
		}

		void onButton() {
			a.requestKuaijieSend(true, false);
		}
	}

	static final class SkipPwdMayExpireCancelListener extends DialogButtonListener {
		SkipPwdMayExpireCancelListener(TenpayPluginActivity a) {
			super(a, "sure");
		}

		void onButton() {
			showThruPanel();
		}
	}

	static final class CloseClickListener extends Part implements View.OnClickListener {
		CloseClickListener(TenpayPluginActivity a) {
			super(a);
		}

		/**
		 * The close button leaves unpaid, like Back.
		 */
		public void onClick(View v) {
			a.appendTrace("close");
			a.finishBack();
		}
	}

	/** A tap on the amount shows or hides the order details. */
	static final class PayContentClickListener extends Part implements View.OnClickListener {
		PayContentClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.payInfoLayout.setVisibility(a.payInfoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	// A tap on a field opens the soft keyboard: its panel scrolls up once the keyboard is there.

	static final class YzCodeClickListener extends Part implements View.OnClickListener {
		YzCodeClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.handler.postDelayed(new YzScrollRunnable(a), 300L);
		}
	}

	static final class PayPassClickListener extends Part implements View.OnClickListener {
		PayPassClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.handler.postDelayed(new PayScrollRunnable(a), 300L);
		}
	}

	static final class KuaiPassClickListener extends Part implements View.OnClickListener {
		KuaiPassClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.handler.postDelayed(new KuaiScrollRunnable(a), 300L);
		}
	}

	static final class SetPwdPassClickListener extends Part implements View.OnClickListener {
		SetPwdPassClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.handler.postDelayed(new SetPwdScrollRunnable(a), 300L);
		}
	}

	static final class SetPwdSecureClickListener extends Part implements View.OnClickListener {
		SetPwdSecureClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.handler.postDelayed(new SetPwdScrollRunnable(a), 300L);
		}
	}

	static final class ResetCvvFocusListener extends Part implements View.OnFocusChangeListener {
		ResetCvvFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
				a.handler.postDelayed(new KuaiScrollRunnable(a), 300L);
		}
	}

	/** The soft keyboard changed the screen's height: the panel shown scrolls to its end. */
	static final class MainSizeChangedListener extends Part implements TenpayResizeLinearLayout.OnSizeChangedListener {
		MainSizeChangedListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			if (h >= oldh || a.handler == null)
				return;
			a.handler.post(new KuaiScrollRunnable(a));
			a.handler.post(new PayScrollRunnable(a));
			a.handler.post(new SetPwdScrollRunnable(a));
			a.handler.post(new YzScrollRunnable(a));
			a.handler.post(new BinScrollRunnable(a));
		}
	}

	/** Keys of the built-in number keyboard, typed into the focused field. */
	static final class KeyboardClickListener extends Part implements View.OnClickListener {
		KeyboardClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			View focus = a.getCurrentFocus();
			// Keys act only while an EditText has focus; delete drops the last character, and the
			// other keys append their label.
			if (!(focus instanceof EditText))
				return;
			Editable text = ((EditText) focus).getText();
			if (v == a.binKeyDeleteButton) {
				if (text.length() > 0)
					text.delete(text.length() - 1, text.length());
			} else {
				text.append(((Button) v).getText());
			}
		}
	}

	/**
	 * Phone and ID number fields: the built-in keyboard opens on focus or tap and closes when the
	 * field is left or full; its line shows what was typed.
	 */
	static final class PhoneFocusListener extends Part implements View.OnFocusChangeListener {
		PhoneFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
				a.showNumberKeyboard(v, false);
			else
				a.hideNumberKeyboard();
		}
	}

	static final class PhoneClickListener extends Part implements View.OnClickListener {
		PhoneClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.showNumberKeyboard(v, false);
		}
	}

	static final class PhoneTextWatcher extends Part implements TextWatcher {
		PhoneTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (a.binKeyboardText != null)
				a.binKeyboardText.setText(s);
			// Eleven characters, the length bin_confirm requires, close the keyboard.
			if (s.length() >= 11)
				a.hideNumberKeyboard();
		}
	}

	static final class CreIdFocusListener extends Part implements View.OnFocusChangeListener {
		CreIdFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
				a.showNumberKeyboard(v, true);
			else
				a.hideNumberKeyboard();
		}
	}

	static final class CreIdClickListener extends Part implements View.OnClickListener {
		CreIdClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.showNumberKeyboard(v, true);
		}
	}

	static final class CreIdTextWatcher extends Part implements TextWatcher {
		CreIdTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (a.binKeyboardText != null)
				a.binKeyboardText.setText(s);
			// Eighteen characters close the keyboard.
			if (s.length() >= 18)
				a.hideNumberKeyboard();
		}
	}

	/** Hardware keys for the ID number: digits and X. */
	static final class CreIdKeyListener extends NumberKeyListener {
		CreIdKeyListener(TenpayPluginActivity a) {
		}

		protected char[] getAcceptedChars() {
			// Lower-case x is accepted too; bin_confirm upper-cases the number before checking it.
			return "0123456789Xx".toCharArray();
		}

		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
		}
	}

	/** Hardware keys for the card number: digits only. */
	static final class CardNoKeyListener extends NumberKeyListener {
		CardNoKeyListener(TenpayPluginActivity a) {
		}

		protected char[] getAcceptedChars() {
			return "0123456789".toCharArray();
		}

		public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER;
		}
	}

	/**
	 * Recognises the bank from the card number's first digits in the card BIN table (entries
	 * {"bin", "code", "type"}), among the banks that take new cards. An unknown number of six
	 * digits or more asks for the bank to be chosen by hand.
	 */
	static final class CardNoTextWatcher extends Part implements TextWatcher {
		CardNoTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Re-entry of a bound card (payType 6) keeps the card's bank.
			if (a.payType == 6)
				return;
			String cardNo = a.binCardNoEdit.getData();
			// Under six digits no match is tried and both bank rows stay hidden; from six digits
			// on, a miss shows the choose-bank row.
			JSONObject bank = cardNo.length() >= 6 ? findBank(cardNo) : null;
			if (bank != null) {
				a.selectedBank = bank;
				a.binBankName.setText(bank.optString("name"));
				a.binBankSelectLayout.setVisibility(View.GONE);
				a.binBankSureLayout.setVisibility(View.VISIBLE);
				a.bindCardInfo(bank);
			} else {
				a.binBankSureLayout.setVisibility(View.GONE);
				a.binBankSelectLayout.setVisibility(cardNo.length() >= 6 ? View.VISIBLE : View.GONE);
			}
		}

		private JSONObject findBank(String cardNo) {
			for (int i = 0; a.cardBinTable != null && i < a.cardBinTable.length(); i++) {
				JSONObject bin = a.cardBinTable.optJSONObject(i);
				// Table order decides: the first entry whose bin prefixes the number and whose
				// code and type match an offered bank wins. A missing bin becomes "-", which a
				// digit string never starts with.
				if (bin == null || !cardNo.startsWith(bin.optString("bin", "-")))
					continue;
				// Bound cards are not searched, only banks that take a new card.
				ArrayList[] lists = { a.unbindList, a.otherBankList };
				for (ArrayList list : lists) {
					for (int j = 0; list != null && j < list.size(); j++) {
						JSONObject bank = (JSONObject) list.get(j);
						if (bank.optString("code").equals(bin.optString("code")) && bank.optString("type").equals(bin.optString("type")))
							return bank;
					}
				}
			}
			return null;
		}
	}

	static final class BankSelectClickListener extends Part implements View.OnClickListener {
		BankSelectClickListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onClick(View v) {
			a.gotoSelectBank();
		}
	}

	/** Expiry fields: checked when left, marked when wrong. */
	static final class CreditThruFocusListener extends Part implements View.OnFocusChangeListener {
		CreditThruFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				a.hideNumberKeyboard();
			} else if (a.binCreditThruEdit.length() > 0 && a.binCreditThruEdit.validate(System.currentTimeMillis() + a.serverTimeDiff * 1000) != 0) {
				a.binCreditThruEdit.markInvalid();
			}
		}
	}

	static final class ResetThruFocusListener extends Part implements View.OnFocusChangeListener {
		ResetThruFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			// Focusing the new expiry scrolls the quick-pay panel once the keyboard is up; leaving
			// an invalid date marks it.
			if (hasFocus) {
				a.handler.postDelayed(new KuaiScrollRunnable(a), 300L);
			} else if (a.resetThruEdit.length() > 0 && a.resetThruEdit.validate(System.currentTimeMillis() + a.serverTimeDiff * 1000) != 0) {
				a.resetThruEdit.markInvalid();
			}
		}
	}

	/** A complete expiry moves on to the CVV, or with no CVV to the user's fields. */
	static final class CreditThruTextWatcher extends Part implements TextWatcher {
		CreditThruTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Only typing in the focused field moves on, not text the code sets elsewhere.
			if (a.binCreditThruEdit.getData().length() < 4 || !a.binCreditThruEdit.hasFocus())
				return;
			if (a.binCvvEdit.getVisibility() == View.VISIBLE)
				a.binCvvEdit.requestFocus();
			else
				a.showUserFields();
		}
	}

	static final class ResetThruTextWatcher extends Part implements TextWatcher {
		ResetThruTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Four characters of data move on to the CVV when it is shown.
			if (a.resetThruEdit.getData().length() == 4 && a.resetThruEdit.hasFocus() && a.resetCvvEdit.getVisibility() == View.VISIBLE)
				a.resetCvvEdit.requestFocus();
		}
	}

	/** A complete CVV moves on to the user's fields. */
	static final class CvvTextWatcher extends Part implements TextWatcher {
		CvvTextWatcher(TenpayPluginActivity a) {
			super(a);
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			if (s.length() >= 3 && a.binCvvEdit.hasFocus())
				a.showUserFields();
		}
	}

	static final class CvvFocusListener extends Part implements View.OnFocusChangeListener {
		CvvFocusListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onFocusChange(View v, boolean hasFocus) {
			// The CVV uses the system keyboard, so the built-in one closes and the form scrolls.
			if (hasFocus) {
				a.hideNumberKeyboard();
				a.handler.postDelayed(new BinScrollRunnable(a), 300L);
			}
		}
	}

	static final class AgreeCheckedListener extends Part implements CompoundButton.OnCheckedChangeListener {
		AgreeCheckedListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Each toggle is logged.
			a.appendTrace(isChecked ? "agree" : "disagree");
		}
	}

	/**
	 * A bound card chosen in the drop-down becomes the current one. The row past the cards (payType
	 * 3) opens the card entry, counted as payType 5 once a bank is chosen.
	 */
	static final class BankSelectedListener extends Part implements BankSelectPopup.OnBankSelectedListener {
		BankSelectedListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onBankSelected(int index) {
			// The row past the cards only sets overridePayType and the card panel, so payType
			// changes once a bank comes back from the chooser.
			if (a.cardList != null && index < a.cardList.size()) {
				a.bankIndex = index;
				JSONObject bank = (JSONObject) a.cardList.get(index);
				String tail = bank.optString("card_tail");
				a.kuaiBankNameView.setText("".equals(tail) ? bank.optString("name") : bank.optString("name") + " **" + tail);
				a.appendTrace("choose");
			} else {
				a.overridePayType = 5;
				a.viewState = STATE_CREDIT;
				a.updateViewState();
			}
		}
	}

	static final class BankPopupDismissListener extends Part implements PopupWindow.OnDismissListener {
		BankPopupDismissListener(TenpayPluginActivity a) {
			super(a);
		}

		public void onDismiss() {
			// Undoes showBankList's lock on the row; dropping the reference means Back no longer
			// finds a popup.
			a.kuaiBankLayout.setClickable(true);
			a.bankPopup = null;
		}
	}

}
