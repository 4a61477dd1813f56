/*
 * Shows a login verification-code image and lets the user type the code to retry sign-in with the
 * UIN and PWD taken from the starting Intent. The activity registers itself as a login listener
 * with the account manager while wiring its views. Account-manager callbacks post messages to
 * mVCodeHandler, and its branches update the views. onLogin runs the network checks, disables the
 * inputs and starts a LoginRequest. Depending on the callback, the handler then reloads the code
 * image, closes the screen, or closes it and opens LoginActivity. handleBackPressed unregisters
 * the listener and finishes the activity only when no login is still running.
 */
package com.tencent.qqmusicpad.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appConfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.StringUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.user.AccountManager;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.business.user.LoginRequest;
import com.tencent.qqmusicpad.AppContainer;

public class VaildCodeActivity extends BaseActivity implements LoginListener {
    /**
     * Message codes for mVCodeHandler, one per branch of handleMessage: hide after a result, show
     * the spinner, return to full login, or reload a wrong code.
     */
    private static final int MSG_HIDE_LOADING = 1;
    private static final int MSG_SHOW_LOADING = 2;
    private static final int MSG_LOGIN_ERROR = 3;
    private static final int MSG_LOGIN_REFRESH_SCODE = 4;
    private Context mContext;
    private ImageView mVCodeImageView;
    private EditText mVCodeEditText;
    private Button mBackButton;
    private Button mLoginButton;
    private String TAG = "VaildCodeActivity";

    /**
     * Read from the "UIN" and "PWD" Intent extras, so they are null when the extras are absent;
     * they are put into every LoginRequest unchanged.
     */
    private String mUin;
    private String mPwd;


    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validcode_activity);

        // Holds the activity itself; the error branch of the handler casts it back to BaseActivity
        // to call gotoActivity.
        mContext = this;

        getExtraData();
        initView(mContext);
    }

    private void getExtraData() {
        Intent intent = this.getIntent();
        mUin = intent.getStringExtra("UIN");
        mPwd = intent.getStringExtra("PWD");
    }
    @SuppressLint("NewApi")
    private void initView(final Context context) {
        ((AccountManager) AppContainer.getInstance(36)).addLoginListener(this);

        mVCodeImageView = (ImageView) findViewById(R.id.vcode_image_view);
        mVCodeEditText = (EditText) findViewById(R.id.vcode_edit_text);
        mBackButton = (Button) findViewById(R.id.topButton);
        mLoginButton = (Button) findViewById(R.id.controlButton);
        findViewById(R.id.leftControlLayout).setVisibility(View.GONE);

        mLoginButton.setText(R.string.acct_login);

        mBackButton.setText(R.string.cancel);

        mVCodeEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        mVCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                String sCode = getSCode();
                // An empty code consumes the editor action and does nothing; with text, only the
                // Go action logs in, and returning false lets default editor handling continue.
                if (null == sCode || sCode.length() <= 0) {
                    return true;
                }
                if (arg1 == EditorInfo.IME_ACTION_GO) {
                    onLogin();
                }
                return false;
            }
        });


        mVCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((AccountManager) AppContainer.getInstance(36)).refreshVerifyCode(getUIN());
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onLogin();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                handleBackPressed();
            }
        });
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setText(R.string.cancel);

        // A login can already be pending when this screen opens, so the spinner and the hidden
        // login button must match that state rather than always starting idle.
        if (((AccountManager) AppContainer.getInstance(36)).isLoggingIn()) {
            setLoadingState(true);
        } else {
            setLoadingState(false);
        }
        // Shows whatever code image the account manager currently holds, with no request made
        // here.
        refreshVaildCode();
    }

    private void refreshVaildCode() {
        Matrix matrix = new Matrix();
        AccountManager loginManager = (AccountManager) AppContainer.getInstance(36);
        // A null or zero-length image leaves the image view as it was.
        if (loginManager.getVerifyCodeImage() != null && loginManager.getVerifyCodeImage().length > 0) {
            Bitmap dstbmp = BitmapFactory.decodeByteArray(loginManager.getVerifyCodeImage(), 0, loginManager.getVerifyCodeImage().length);
            // decodeByteArray gives null for bytes it cannot decode, and then nothing is drawn.
            if (dstbmp != null) {
                // Both axes use the screen density, so a 100x40 image at density 1.5 becomes
                // 150x60; the final true enables filtering while scaling.
                matrix.postScale(QQMusicUIConfig.getDensity(), QQMusicUIConfig.getDensity()); // 长和宽放大缩小的比例
                dstbmp = dstbmp.createBitmap(dstbmp, 0, 0, dstbmp.getWidth(), dstbmp.getHeight(), matrix, true);
                mVCodeImageView.setImageBitmap(dstbmp);
            }
        }
    }

    private String getUIN() {
        return mUin;
    }

    private String getPWD() {
        return mPwd;
    }

    private String getSCode() {
        return mVCodeEditText.getText().toString();
    }

    /**
     * The image, the field and the login button are switched together, so while a request is
     * pending the code cannot be refreshed, edited or resubmitted.
     */
    private void setEditState(boolean editable) {
        mVCodeImageView.setEnabled(editable);
        mVCodeEditText.setEnabled(editable);
        mLoginButton.setEnabled(editable);
    }

    private void setLoadingState(boolean loading) {
        // While loading, the back button stops taking clicks so the screen cannot be cancelled
        // mid-request. bringToFront keeps the spinner drawn above its siblings, and the login
        // button is removed while the spinner shows.
        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.loading_anim_ly);
        if (loading) {
            mBackButton.setClickable(false);
            progressLayout.bringToFront();
            progressLayout.setVisibility(View.VISIBLE);
            mLoginButton.setVisibility(View.GONE);
        } else {
            mBackButton.setClickable(true);
            mLoginButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void handleBackPressed() {
        ((AccountManager) AppContainer.getInstance(36)).removeLoginListener(this);
        MusicOperationActivity.ACTION_BEFORE_LOGIN = null;
        if (!((AccountManager) AppContainer.getInstance(36)).isLoggingIn()) {
            finish();
            finishedActivity(3);
        }
    }

    private void login(LoginRequest request) {
        try {
            // The loading state is queued on the handler before the request starts, so the UI
            // changes on the handler's next turn, not inside this call.
            mVCodeHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            MLog.e(TAG, "MSG_SHOW_LOADING send");
            ((AccountManager) AppContainer.getInstance(36)).login(request);
        } catch (Exception e) {
        }
    }

    private void onLogin() {
        // When check2GState returns false, the attempt stops here. The observer's Ok callback
        // re-enters onLogin, so the network and code checks run again, and cancel does nothing.
        if (!check2GState(new Check2GStateObserver() {
            @Override
            public void onOkClick() {
                VaildCodeActivity.this.onLogin();
            }

            @Override
            public void onCancelClick() {
            }
        })) {
            return;
        }

        if (!NetworkUtil.isConnected()) {
            showToast(2, getResources().getString(R.string.favor_dialog_message_login_failed_connect_error));
            return;
        }

        String sCode = getSCode();
        if (null == sCode || sCode.length() <= 0) {
            return;
        }
        // Inputs are locked before the request is sent; a result message from the handler unlocks
        // them again.
        setEditState(false);

        // Only the typed code is passed through StringUtil.formatVerifyCode; the UIN and password
        // go in as they came from the Intent.
        login(new LoginRequest(mUin, mPwd, StringUtil.formatVerifyCode(sCode)));
        closeInputMethodManager();
    }

    @Override
    protected void closeInputMethodManager() {
        // 隐藏软键盘，不显示
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            // The keyboard is hidden only when the input method is active and some view has focus,
            // because hideSoftInputFromWindow needs that view's window token.
            if (imm != null && imm.isActive()) {
                if (view != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            MLog.e("ModelAct", e);
        }
    }

    private void onVaildCodeError() {
        try {
            // Clearing and focusing the field before asking for the keyboard makes it open on an
            // empty field, ready for the new code.
            mVCodeEditText.setText("");
            mVCodeEditText.requestFocus();
            // 弹出软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mVCodeEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            MLog.e("ModelAct", e);
        }
    }

    /**
     * Created during activity construction on the main thread, so it runs there and each branch
     * may touch views.
     */
    private Handler mVCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SHOW_LOADING:
                        setEditState(false);
                        setLoadingState(true);
                        break;
                    case MSG_LOGIN_ERROR:
                        // Closes this screen (only if no login is running), then sends the user to
                        // LoginActivity with the same UIN and a FROM marker naming this screen.
                        handleBackPressed();
                        closeInputMethodManager();
                        Intent intent = new Intent(mContext, LoginActivity.class);

                        intent.putExtra("UIN", mUin);
                        intent.putExtra("FROM", "validcode_activity");
                        ((BaseActivity) mContext).gotoActivity(intent);
                        break;

                    case MSG_HIDE_LOADING:
                        // Reached for every onRefreshUserinfo error code other than the wrong-code
                        // one; controls are restored before the screen is closed.
                        setEditState(true);
                        setLoadingState(false);
                        // 成功登录后返回前一个Activity
                        handleBackPressed();
                        closeInputMethodManager();
                        break;
                    case MSG_LOGIN_REFRESH_SCODE:
                        // After a wrong code, controls come back, the new image is drawn and the
                        // old entry is cleared for retyping.
                        setEditState(true);
                        setLoadingState(false);
                        refreshVaildCode();
                        onVaildCodeError();
                        MLog.i(TAG, "MSG_LOGIN_REFRESH_SCODE");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    /**
     * Success is handled via onRefreshUserinfo, whose non-wrong-code result closes this screen.
     */
    @Override
    public void onloginOK() {
    }

    @Override
    public void onloginFail(int errorCode, String errorMsg) {
        // The error code and message go into arg1 and obj, but the MSG_LOGIN_ERROR branch reads
        // neither.
        Message msg = mVCodeHandler.obtainMessage();
        msg.arg1 = errorCode;
        msg.obj = errorMsg;
        msg.what = MSG_LOGIN_ERROR;
        MLog.d(TAG, String.valueOf(errorCode));
        mVCodeHandler.sendMessage(msg);
    }


    @Override
    public void onUpdate(int what, int result) {
    }

    @Override
    public void onRefreshUserinfo(int errCode, String errMsg) {
        Message msg = mVCodeHandler.obtainMessage();
        // 110003: the verification code was wrong
        if (errCode == 110003) {
            msg.what = MSG_LOGIN_REFRESH_SCODE;
        } else {
            msg.what = MSG_HIDE_LOADING;
        }
        mVCodeHandler.sendMessage(msg);
    }

    @Override
    public void onLogout() {
        // Resets for a fresh attempt by unlocking the inputs and clearing and focusing the code
        // field; unlike the other callbacks, it changes views directly instead of posting to the
        // handler.
        setEditState(true);
        this.mVCodeEditText.setText("");
        this.mVCodeEditText.requestFocus();
    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }
}
