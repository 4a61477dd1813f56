/*
 * Runs a QQ account login screen that admits only accounts passing the internal-experience checks,
 * sending the typed account, password and verification code to the shared AccountManager. onCreate
 * registers the activity as that manager's LoginListener, and onDestroy removes it. Login
 * callbacks become Message objects on mLoginHandler, whose what codes 1 to 4 toggle the loading
 * overlay, re-enable inputs, report errors or reveal the verification code row. After user info
 * refreshes, the activity either returns RESULT_OK with an AppStarterActivity intent and finishes,
 * or signals mToastHandler to refuse the account.
 */
package com.tencent.qqmusicpad.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;
import com.tencent.qqmusiccommon.appConfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.appConfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.StringUtil;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;
import com.tencent.qqmusiccommon.util.toast.ToastHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.user.AccountManager;
import com.tencent.qqmusicpad.business.user.LoginRequest;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;

import oicq.wlogin_sdk.request.WloginLastLoginInfo;

/**
 * Most LoginListener callbacks post a message to mLoginHandler rather than changing views
 * directly.
 */
public class UELoginActivity extends BaseActivity implements LoginListener {
   private String TAG = "UELoginActivity";
   /**
    * These what codes match the literal cases 1 to 4 in mLoginHandler, which does not refer to the
    * constants, so changing a value here does not change the handler.
    */
   private static final int MSG_LOGIN_ERROR = 3;
   private static final int MSG_LOGIN_REFRESH_SCODE = 4;
   private static final int MSG_SHOW_LOADING = 2;
   private static final int MSG_HIDE_LOADING = 1;
   /**
    * Not a what code: case 3 compares this value with the error code carried in arg1 to decide
    * whether to show the gray-version dialog.
    */
   private static final int MSG_LOGIN_LOGIN_FAILED = 65541;
   /**
    * Seeded from preferences in initView and overwritten by onLogin; typing an account different
    * from it hides the verification row.
    */
   private String mUin = null;
   /**
    * Stays null unless initView finds a forced log-off with no remembered uin, or onLogin sends a
    * request; onLogin empties it when the account equals the remembered uin.
    */
   private String mPwd = null;
   /**
    * Asked for focus at the end of initView, after all listeners are wired.
    */
   private TextView mUnuseEditText;
   private EditText mQQEditText;
   private EditText mPwEditText;
   private Button mBackBtn;
   private Button mLoginBtn;
   private ImageButton mClearUinBtn;
   private ImageButton mClearPwdBtn;
   private RelativeLayout mVeryCodeLy;
   private EditText mScodeEditText;
   private ImageView mViewScode;
   private TextView mRigistText1;
   private TextView mRigistText2;
   private Context mContext;
   /**
    * Created in onCreate with the no-argument constructor, so it posts to the main thread;
    * touchListener uses it to delay its work by 100 ms.
    */
   private Handler mHandler;
   private RelativeLayout mTopBarRl;
   private RelativeLayout mLoginBgRy;
   private ScrollView mScrollView;
   /**
    * Kept in a field so the dialog's own button listeners can dismiss it; each call to
    * showGrayVersionLoginFailedDialog replaces it.
    */
   private QQMusicDialog mGrayVersionFailedDialog;
   /**
    * Shared by the password field, the account field and the first register text; it returns false
    * so the view still handles the touch, and the adjustments run 100 ms later.
    */
   View.OnTouchListener touchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View v, MotionEvent event) {
         UELoginActivity.this.mHandler.postDelayed(new Runnable() {
            String text = null;

            @Override
            public void run() {
               // 130 is View.FOCUS_DOWN, so the input ScrollView jumps to its bottom on every
               // touch.
               UELoginActivity.this.mScrollView.fullScroll(130);
               // A touch on the account field shows its clear button only when it holds text and
               // hides the password clear button, so at most one clear button is visible.
               if (v == UELoginActivity.this.mQQEditText) {
                  UELoginActivity.this.showLoadingView(false);
                  UELoginActivity.this.mQQEditText.requestFocus();
                  this.text = UELoginActivity.this.mQQEditText.getText().toString();
                  if (this.text != null && this.text.length() > 0) {
                     UELoginActivity.this.mClearUinBtn.setVisibility(View.VISIBLE);
                  } else {
                     UELoginActivity.this.mClearUinBtn.setVisibility(View.INVISIBLE);
                  }

                  UELoginActivity.this.mClearPwdBtn.setVisibility(View.INVISIBLE);
               } else if (v == UELoginActivity.this.mPwEditText) {
                  UELoginActivity.this.showLoadingView(false);
                  // The text is trimmed before the length test, so a password of only spaces
                  // leaves its clear button hidden.
                  this.text = UELoginActivity.this.mPwEditText.getText().toString().trim();
                  if (this.text != null && this.text.length() > 0) {
                     UELoginActivity.this.mClearPwdBtn.setVisibility(View.VISIBLE);
                  } else {
                     UELoginActivity.this.mClearPwdBtn.setVisibility(View.INVISIBLE);
                  }

                  UELoginActivity.this.mClearUinBtn.setVisibility(View.INVISIBLE);
                  UELoginActivity.this.mPwEditText.requestFocus();
               } else if (v == UELoginActivity.this.mScodeEditText) {
                  UELoginActivity.this.showLoadingView(false);
               } else if (v == UELoginActivity.this.mRigistText1) {
               }

            }
         }, 100L);
         // Returning false leaves the touch unconsumed, so focus and cursor placement still happen
         // normally.
         return false;
      }
   };
   /**
    * Field initializer with the no-argument Handler constructor, so it handles messages on the
    * thread that builds the activity.
    */
   private Handler mLoginHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         // Any exception from a case is caught and printed, so a failed view update does not
         // escape handleMessage.
         try {
            switch(msg.what) {
            // Case 1 (hide loading): makes inputs clickable, removes the overlay and closes the
            // soft keyboard.
            case 1:
               UELoginActivity.this.setLoginViewElementState(true);
               UELoginActivity.this.showLoadingView(false);
               UELoginActivity.this.handleBackPressed();
               UELoginActivity.this.closeInputMethodManager();
               break;
            // Case 2 (show loading): makes inputs unclickable, which also masks the password
            // field, and shows the overlay.
            case 2:
               UELoginActivity.this.setLoginViewElementState(false);
               UELoginActivity.this.showLoadingView(true);
               break;
            // Case 3 (login error): unlocks inputs, reports the failure and resets the
            // verification state.
            case 3:
               MLog.i(UELoginActivity.this.TAG, "MSG_LOGIN_ERROR");
               UELoginActivity.this.setLoginViewElementState(true);
               // arg1 holds the error code from onloginFail; only code 1 clears the password
               // field.
               if (msg.arg1 == 1) {
                  UELoginActivity.this.mPwEditText.setText("");
               }

               UELoginActivity.this.showLoadingView(false);
               // obj holds the failure message; a null or empty message falls back to the generic
               // login-failed string.
               String msgStr = (String)msg.obj;
               if (msgStr != null && msgStr.length() > 0) {
                  UELoginActivity.this.showToast(2, msgStr);
               } else {
                  UELoginActivity.this.showToast(2, UELoginActivity.this.getResources().getString(R.string.favor_dialog_message_login_failed));
               }

               // With false, the typed password stays; mUin is written back to the account field
               // and the code row appears if AccountManager needs a code.
               UELoginActivity.this.initLoginInfo(false);
               // For example, onloginFail(65541, msg) on a gray build shows the toast and then the
               // gray dialog; any other code, or a non-gray build, shows only the toast.
               if (msg.arg1 == 65541 && QQMusicConfig.isGrayVersion()) {
                  UELoginActivity.this.showGrayVersionLoginFailedDialog();
               }
               break;
            // Case 4, sent by onRefreshUserinfo for code 110003, unlocks inputs, reveals the code
            // row and hides both clear buttons.
            case 4:
               UELoginActivity.this.setLoginViewElementState(true);
               UELoginActivity.this.hideScode(false);
               UELoginActivity.this.mClearUinBtn.setVisibility(View.INVISIBLE);
               UELoginActivity.this.mClearPwdBtn.setVisibility(View.INVISIBLE);
               UELoginActivity.this.initLoginInfo(false);
               if (UELoginActivity.this.mPwd != null && UELoginActivity.this.mPwd.length() > 0) {
                  UELoginActivity.this.mPwEditText.setText("........");
               } else {
                  UELoginActivity.this.mPwEditText.setText("........");
               }

               UELoginActivity.this.showLoadingView(false);
               MLog.i(UELoginActivity.this.TAG, "MSG_LOGIN_REFRESH_SCODE");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   };
   /**
    * Handles an account refused after a user-info refresh: editing is re-enabled first, then
    * messages are shown.
    */
   private Handler mToastHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         try {
            UELoginActivity.this.setEditState(true);
            UELoginActivity.this.setLoginViewElementState(true);
            // The UE and gray checks are independent, so a build that is both shows two toasts
            // before the gray dialog.
            if (QQMusicUEConfig.isUEVersion()) {
               UELoginActivity.this.showToast(2, "您不是内部体验版本用户，请申请体验资格！");
            }

            if (QQMusicConfig.isGrayVersion()) {
               UELoginActivity.this.showToast(2, "您不是内部体验版本用户，请安装正式版本使用");
               UELoginActivity.this.showGrayVersionLoginFailedDialog();
            }
         } catch (Exception e) {
         }

      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 0 is RESULT_CANCELED; only onRefreshUserinfo replaces it with RESULT_OK, so every other
      // way out reports cancellation.
      this.setResult(0);
      this.setContentView(R.layout.uelogin_qq_activity);
      this.mHandler = new Handler();
      this.mContext = this;
      ((AccountManager)AppContainer.getInstance(36)).addLoginListener((LoginListener)this);
      this.initView(this.mContext);
      // When AccountManager already has a login in progress, the fields are disabled and case 2 is
      // posted so the screen opens in its loading state.
      if (((AccountManager)AppContainer.getInstance(36)).isLoggingIn()) {
         this.setEditState(false);
         this.mLoginHandler.sendEmptyMessage(2);
      } else {
         this.setEditState(true);
      }

   }

   /**
    * Fills the account and password fields, wires every listener and sets the footer text; it must
    * follow setContentView because every view is looked up by id.
    */
   private void initView(Context context) {
      this.mUin = MusicPreferences.getInstance().getLastLoginAcct();
      String lastUin = ((AccountManager)AppContainer.getInstance(36)).getLastUin();
      MusicPreferences.getInstance().getLastLoginPwdLen();
      // mPwd is set to empty only when a forced log-off is flagged and AccountManager has no
      // remembered uin; otherwise it stays null here.
      if (MusicPreferences.getInstance().isForceLogOff() && lastUin == null) {
         this.mPwd = "";
      }

      this.mPwEditText = (EditText)this.findViewById(R.id.edit_text_password);
      this.mQQEditText = (EditText)this.findViewById(R.id.edit_text_uin);
      this.mLoginBtn = (Button)this.findViewById(R.id.controlButton);
      this.mBackBtn = (Button)this.findViewById(R.id.topButton);
      this.mLoginBtn.setVisibility(View.VISIBLE);
      this.mBackBtn.setVisibility(View.VISIBLE);
      // Hides the left part of the top bar, leaving the back and login buttons visible.
      this.findViewById(R.id.leftControlLayout).setVisibility(View.GONE);
      ((TextView)this.findViewById(R.id.titleTextView)).setText(R.string.acct_login);
      this.mLoginBtn.setText(R.string.acct_login);
      this.mBackBtn.setText(R.string.exit_app);
      this.mClearUinBtn = (ImageButton)this.findViewById(R.id.clearUinBtn);
      this.mClearPwdBtn = (ImageButton)this.findViewById(R.id.clearPwdBtn);
      this.mVeryCodeLy = (RelativeLayout)this.findViewById(R.id.vcode_rly);
      this.mTopBarRl = (RelativeLayout)this.findViewById(R.id.topBar);
      this.mLoginBgRy = (RelativeLayout)this.findViewById(R.id.login_bg);
      this.mScrollView = (ScrollView)this.findViewById(R.id.input_ly);
      this.mScodeEditText = (EditText)this.findViewById(R.id.edit_text_vcode);
      this.mViewScode = (ImageView)this.findViewById(R.id.login_vcode_img);
      this.mRigistText1 = (TextView)this.findViewById(R.id.login_register_txt1);
      this.mRigistText2 = (TextView)this.findViewById(R.id.login_register_txt2);
      String imeiStr = DeviceIdUtil.getDeviceId(this);
      String rigisStr = null;
      // Footer text: a UE build shows the device id when it is known, and a gray build overrides
      // that with its own notice; on neither build rigisStr stays null and the text view gets
      // null.
      if (QQMusicUEConfig.isUEVersion()) {
         if (imeiStr != null) {
            rigisStr = "本版本(" + imeiStr + ")仅供内部用户体验使用\n更多超鲜版本体验请加入\nQQ音乐体验群：123456789";
         } else {
            rigisStr = "本版本仅供内部用户体验使用\n更多超鲜版本体验请加入\nQQ音乐体验群：123456789";
         }
      }

      if (QQMusicConfig.isGrayVersion()) {
         rigisStr = "当前版本为内部体验版本，需登录后使用。";
      }

      this.mRigistText1.setText(rigisStr);
      this.mRigistText1.setGravity(Gravity.CENTER);
      this.mRigistText2.setVisibility(View.GONE);
      this.mUnuseEditText = (TextView)this.findViewById(R.id.edit_text_unuse);
      // A remembered uin other than "0" fills the account field and puts mPwd in the password
      // field; otherwise the account comes from preferences, or stays empty, and the password is
      // cleared.
      if (lastUin != null && !lastUin.equals("0")) {
         this.mQQEditText.setText(lastUin);
         this.mPwEditText.setText(this.mPwd);
      } else {
         if (this.mUin == null) {
            this.mQQEditText.setText("");
         } else {
            this.mQQEditText.setText(this.mUin);
         }

         this.mPwEditText.setText("");
      }

      // Only toggles the password clear button by the current text length.
      this.mPwEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            int length = 0;
            if (s != null) {
               length = s.length();
               String text = s.toString();
               if (text != null && UELoginActivity.this.mPwd != null && !UELoginActivity.this.mPwd.equals(text)) {
                  ;
               }
            }

            if (length > 0) {
               UELoginActivity.this.mClearPwdBtn.setVisibility(View.VISIBLE);
            } else {
               UELoginActivity.this.mClearPwdBtn.setVisibility(View.INVISIBLE);
            }

         }

         @Override
         public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      // 2 is EditorInfo.IME_ACTION_GO.
      this.mQQEditText.setImeOptions(2);
      this.mQQEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 5 and 6 are IME_ACTION_NEXT and IME_ACTION_DONE; either moves focus to the password
            // field, and returning false lets the default action run as well.
            if (actionId != 5 && actionId != 6) {
               return false;
            } else {
               UELoginActivity.this.mPwEditText.requestFocus();
               return false;
            }
         }
      });
      this.mQQEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            int strlen = 0;
            if (s != null) {
               strlen = s.length();
               String text = s.toString();
               // Typing an account that differs from mUin hides the code row and clears its text;
               // while mUin is null this never happens.
               if (text != null && UELoginActivity.this.mUin != null && s != null && !UELoginActivity.this.mUin.equals(text)) {
                  UELoginActivity.this.hideScode(true);
               }
            }

            if (strlen > 0) {
               UELoginActivity.this.mClearUinBtn.setVisibility(View.VISIBLE);
            } else {
               UELoginActivity.this.mClearUinBtn.setVisibility(View.INVISIBLE);
            }

         }

         @Override
         public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      // The same touchListener serves all three views and tells them apart by identity inside its
      // delayed runnable.
      this.mPwEditText.setOnTouchListener(this.touchListener);
      this.mQQEditText.setOnTouchListener(this.touchListener);
      this.mRigistText1.setOnTouchListener(this.touchListener);
      this.mBackBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.exit();
         }
      });
      this.mClearUinBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.mQQEditText.setText("");
         }
      });
      this.mClearPwdBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.mPwEditText.setText("");
         }
      });
      // Both the password and code fields show GO, and their listeners below start a login when
      // action 2 arrives.
      this.mPwEditText.setImeOptions(2);
      this.mScodeEditText.setImeOptions(2);
      this.mScodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 2) {
               UELoginActivity.this.onLogin();
            }

            return false;
         }
      });
      this.mPwEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
            if (i == 2) {
               UELoginActivity.this.onLogin();
            }

            return false;
         }
      });
      this.mLoginBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.onLogin();
         }
      });
      this.mUnuseEditText.requestFocus();
      this.mClearPwdBtn.setVisibility(View.INVISIBLE);
      // Repeats the in-progress check made in onCreate; onCreate then also posts case 2, which
      // shows the overlay again and makes the inputs unclickable.
      if (((AccountManager)AppContainer.getInstance(36)).isLoggingIn()) {
         this.showLoadingView(true);
      } else {
         this.showLoadingView(false);
      }

   }

   /**
    * Starts a login only after check2GState passes and the network is connected. A request needs a
    * non-empty account plus a non-empty getPWD result or verification code, so an account with
    * only a typed code is still sent.
    */
   private void onLogin() {
      String lastUin = ((AccountManager)AppContainer.getInstance(36)).getLastUin();
      // When check2GState returns false, nothing further happens and no toast is shown here.
      if (this.check2GState()) {
         this.mClearUinBtn.setVisibility(View.INVISIBLE);
         this.mClearPwdBtn.setVisibility(View.INVISIBLE);
         this.closeInputMethodManager();
         if (NetworkUtil.isConnected()) {
            if (this.getUin() != null && this.getUin().length() > 0 && (this.getPWD() != null && this.getPWD().length() > 0 || this.getSCode() != null && this.getSCode().length() > 0)) {
               this.mUin = this.getUin();
               this.mPwd = this.getPWD();
               // When the account is the uin the account manager remembers, an empty password is
               // sent. Any typed password is not sent in this case.
               if (lastUin != null && lastUin.equals(this.mUin)) {
                  this.mPwd = "";
               }

               // The account must be in the UE list, or a white list or server-side experience
               // must be enabled; otherwise only toasts and the gray dialog appear and no request
               // is made.
               if (!QQMusicUEConfig.accountInUElist(this.mUin) && !QQMusicUEConfig.supportWhiteList() && !QQMusicUEConfig.useServerExp()) {
                  if (QQMusicUEConfig.isUEVersion()) {
                     this.showToast(2, "您不是内部体验用户，请申请体验资格！");
                  }

                  if (QQMusicConfig.isGrayVersion()) {
                     this.showToast(2, "您不是内部体验版本用户，请安装正式版本使用");
                     this.showGrayVersionLoginFailedDialog();
                  }
               } else {
                  // The code goes through StringUtil.formatVerifyCode before it is placed in the
                  // LoginRequest.
                  this.login(new LoginRequest(this.mUin, this.mPwd, StringUtil.formatVerifyCode(this.getSCode())));
               }
            } else if (this.getUin() == null || this.getUin() != null && this.getUin().length() == 0) {
               this.showToast(2, this.getResources().getString(R.string.login_no_qq));
            } else {
               this.showToast(2, this.getResources().getString(R.string.login_no_pwd));
            }
         } else {
            this.showToast(2, this.getResources().getString(R.string.favor_dialog_message_login_failed_connect_error));
         }
      }

   }

   /**
    * Disables editing and posts case 2 before handing the request to AccountManager, so the
    * loading message is queued ahead of any callback later posted to the same handler.
    */
   private void login(LoginRequest pRequest) {
      this.setEditState(false);
      this.mLoginHandler.sendEmptyMessage(2);
      MLog.e(this.TAG, "MSG_SHOW_LOADING send");
      ((AccountManager)AppContainer.getInstance(36)).login(pRequest);
   }

   /**
    * true hides the code row and clears the typed code; false only shows the row and keeps its
    * text.
    */
   private void hideScode(boolean ishide) {
      if (ishide) {
         this.mVeryCodeLy.setVisibility(View.GONE);
         this.mScodeEditText.setText("");
      } else {
         this.mVeryCodeLy.setVisibility(View.VISIBLE);
      }

   }

   private void handleBackPressed() {
   }

   /**
    * Changes only clickability of the inputs and clear buttons; disabling also writes mask text
    * into the password field and hides both clear buttons, while enabling leaves their visibility
    * to the callers.
    */
   private void setLoginViewElementState(boolean enable) {
      if (!enable) {
         this.mPwEditText.setText("........");
         this.mClearUinBtn.setVisibility(View.INVISIBLE);
         this.mClearPwdBtn.setVisibility(View.INVISIBLE);
      }

      this.mLoginBtn.setClickable(enable);
      this.mQQEditText.setClickable(enable);
      this.mPwEditText.setClickable(enable);
      this.mScodeEditText.setClickable(enable);
      this.mClearUinBtn.setClickable(enable);
      this.mClearPwdBtn.setClickable(enable);
   }

   /**
    * The overlay and the login button swap places, and the back button is unclickable only while
    * the overlay shows; any exception, such as a missing overlay view, is swallowed.
    */
   private void showLoadingView(boolean isShow) {
      try {
         RelativeLayout loadingLayout = (RelativeLayout)this.findViewById(R.id.loading_anim_ly);
         if (isShow) {
            this.mBackBtn.setClickable(false);
            loadingLayout.bringToFront();
            loadingLayout.setVisibility(View.VISIBLE);
            this.mLoginBtn.setVisibility(View.GONE);
         } else {
            this.mBackBtn.setClickable(true);
            this.mLoginBtn.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Re-enables editing and resets the code row. removeInfo true would also clear the password and
    * restore the account from the last-login info; both shown callers pass false. A non-null mUin
    * overwrites the account field in either case.
    */
   private void initLoginInfo(boolean removeInfo) {
      this.setEditState(true);
      WloginLastLoginInfo lastLoginInfo = ((AccountManager)AppContainer.getInstance(36)).getWtloginHelper().GetLastLoginInfo();
      if (removeInfo) {
         this.mPwEditText.setText("");
         this.mPwEditText.requestFocus();
      }

      // A local that shadows the field looks the same view up again, clears it, sets IME action 6
      // (DONE) and gives it focus.
      EditText mScodeEditText = (EditText)this.findViewById(R.id.edit_text_vcode);
      mScodeEditText.setText("");
      mScodeEditText.setImeOptions(6);
      mScodeEditText.requestFocus();
      if (removeInfo && lastLoginInfo != null) {
         this.mQQEditText.setText(lastLoginInfo.mAccount);
      }

      if (this.mUin != null) {
         this.mQQEditText.setText(this.mUin);
      }

      // When a code is needed, the row is shown, a toast asks for the right code, the image bytes
      // are decoded and scaled, and a tap on the image asks AccountManager for a fresh code for
      // the typed account.
      if (((AccountManager)AppContainer.getInstance(36)).needVerifyCode()) {
         this.mVeryCodeLy.setVisibility(View.VISIBLE);
         Matrix m = new Matrix();
         if (((AccountManager)AppContainer.getInstance(36)).needVerifyCode()) {
            this.hideScode(false);
            this.showToast(2, "请输入正确的验证码");
            AccountManager manager = (AccountManager)AppContainer.getInstance(36);
            // decodeByteArray returns null for bytes it cannot decode; the image view then keeps
            // its previous bitmap.
            Bitmap bmp = BitmapFactory.decodeByteArray(manager.getVerifyCodeImage(), 0, manager.getVerifyCodeImage().length);
            this.mViewScode = (ImageView)this.findViewById(R.id.login_vcode_img);
            if (bmp != null) {
               // Scales both axes by the screen density, so a 100x40 image at density 2.0 becomes
               // 200x80.
               m.postScale(QQMusicUIConfig.getDensity(), QQMusicUIConfig.getDensity());
               bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
               this.mViewScode.setImageBitmap(bmp);
            }

            // tapping the image requests a new verification code
            this.mViewScode.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  ((AccountManager)AppContainer.getInstance(36)).refreshVerifyCode(UELoginActivity.this.getUin());
               }
            });
         }
      } else {
         this.mVeryCodeLy.setVisibility(View.GONE);
      }

   }

   /**
    * Toggles enabled state of the three text fields, separate from the clickability set by
    * setLoginViewElementState.
    */
   private void setEditState(boolean enable) {
      this.mQQEditText.setEnabled(enable);
      this.mPwEditText.setEnabled(enable);
      this.mScodeEditText.setEnabled(enable);
   }

   /**
    * Trimmed, so an account of only spaces counts as empty in onLogin.
    */
   private String getUin() {
      return this.mQQEditText.getText().toString().trim();
   }

   /**
    * Trimmed and then passed through StringUtil.formatPassword; onLogin checks this result, not
    * the raw text.
    */
   private String getPWD() {
      return StringUtil.formatPassword(this.mPwEditText.getText().toString().trim());
   }

   /**
    * Unlike the account and password getters, the code is not trimmed here.
    */
   private String getSCode() {
      String scode = this.mScodeEditText.getText().toString();
      return scode;
   }

   @Override
   protected void onDestroy() {
      // Removing the listener stops AccountManager from calling this activity after it is
      // destroyed.
      super.onDestroy();
      ((AccountManager)AppContainer.getInstance(36)).removeLoginListener(this);
   }

   @Override
   public void onloginOK() {
   }

   @Override
   public void onloginFail(int nErrorCode, String sMessage) {
      // The error code goes into arg1 and the message into obj, which case 3 reads back.
      Message message = this.mLoginHandler.obtainMessage();
      message.arg1 = nErrorCode;
      message.obj = sMessage;
      message.what = 3;
      MLog.d(this.TAG, String.valueOf(nErrorCode));
      this.mLoginHandler.sendMessage(message);
   }

   @Override
   public void onUpdate(int what, int eventId) {
      // Every update, whatever its what and eventId, posts case 1.
      this.mLoginHandler.sendEmptyMessage(1);
   }

   @Override
   public void onLogout() {
   }

   @Override
   public void onRefreshUserinfo(int code, String errmsg) {
      // Case 4 or case 1 is posted before the access check below, so the handler runs even when
      // the activity finishes straight away.
      Message message = this.mLoginHandler.obtainMessage();
      // 110003 shows the verification code input again
      if (code == 110003) {
         message.what = 4;
      } else {
         message.what = 1;
      }

      this.mLoginHandler.sendMessage(message);
      // Access is granted when getRet returns 0, a white list is enabled, or the current uin is in
      // the UE list; then the result is RESULT_OK (-1) with an AppStarterActivity intent and the
      // activity finishes.
      if (QQMusicUEConfig.getRet() == 0 || QQMusicUEConfig.supportWhiteList() || QQMusicUEConfig.accountInUElist(((AccountManager)AppContainer.getInstance(36)).getCurrentUin())) {
         QQMusicUEConfig.setUserExperience(true);
         this.setResult(-1, new Intent(this, AppStarterActivity.class));
         this.finish();
      } else {
         // The what value 0 is not read; mToastHandler does the same work for any message.
         this.mToastHandler.sendEmptyMessage(0);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // 4 is KEYCODE_BACK; it returns true after calling handleBackPressed, so Back is consumed
      // and does not finish the activity, while other keys go to the base class.
      boolean isAppExit = false;
      switch(keyCode) {
      case 4:
         this.handleBackPressed();
         isAppExit = true;
         break;
      default:
         isAppExit = super.onKeyDown(keyCode, event);
      }

      return isAppExit;
   }

   @Override
   public int getSaveUIID() {
      return 22;
   }

   @Override
   public boolean finishWhenJump() {
      return false;
   }

   /**
    * Builds a new dialog on each call; both buttons dismiss it through mGrayVersionFailedDialog,
    * and OK then opens the download page in a browser.
    */
   private void showGrayVersionLoginFailedDialog() {
      QQMusicDialog.QQMusicDialogBuilder qqMusicDialogBuilder = new QQMusicDialog.QQMusicDialogBuilder(this);
      qqMusicDialogBuilder.setTitleRes(R.string.dialog_gray_title_notice);
      qqMusicDialogBuilder.setMessageRes(R.string.dialog_gray_msg_text);
      qqMusicDialogBuilder.setOkButton(R.string.dialog_gray_ok, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.mGrayVersionFailedDialog.dismiss();
            UELoginActivity.this.gotoDefaultBrowser();
         }
      });
      qqMusicDialogBuilder.setCancelButton(R.string.dialog_gray_cancle, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            UELoginActivity.this.mGrayVersionFailedDialog.dismiss();
         }
      });
      // With auto-dismiss off, the dialog closes only through the listeners' own dismiss calls or
      // cancelling, since setCancelable is true.
      qqMusicDialogBuilder.setAutoDismiss(false);
      this.mGrayVersionFailedDialog = qqMusicDialogBuilder.create();
      this.mGrayVersionFailedDialog.setCancelable(true);
      this.mGrayVersionFailedDialog.setOwnerActivity(this);
      this.mGrayVersionFailedDialog.show();
   }

   private void gotoDefaultBrowser() {
      try {
         // ACTION_VIEW on the download page; ActivityNotFoundException, thrown when nothing can
         // open it, is turned into a no-browser toast.
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://download.example/m/godown.html"));
         this.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         ToastHelper.show(this, 2, getString(R.string.toast_for_no_browser));
      }

   }

   @Override
   public void onPreThemeChanged() {
   }

   @Override
   public void onPostThemeChanged() {
   }
}
