/*
 * Builds a login screen by inflating a layout into a standalone tree, wiring its fields and adding
 * it as this view's only child. During construction it registers itself with the UserManager as a
 * login listener and fills the account and password fields from the current uin or from saved
 * config, capping the saved password's length. Tabs, buttons, text fields and editor actions each
 * get a listener object built around this view, and switchPanel toggles between the login and
 * register panels. A slide-down animation reports back to this view: animationFinished tracks it,
 * and its end hides loginContainer and the soft keyboard.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.business.user.UserManager;
import com.tencent.qqmusiccommon.appconfig.AppConfig;

public class LoginView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener, LoginListener {

    /**
     * Hidden when the slide animation ends, so the owner must assign it before that animation
     * finishes.
     */
    public View loginContainer;
    RelativeLayout loginPanel;
    RelativeLayout registerPanel;
    private RelativeLayout currentPanel;
    private RelativeLayout loginTabIndicator;
    private RelativeLayout registerTabIndicator;
    private RelativeLayout optionPanel;
    private RelativeLayout loginTab;
    private RelativeLayout registerTab;
    private RelativeLayout accountLayout;
    private RelativeLayout inputPanel;
    View rootView;
    
    EditText passwordEdit;
    EditText accountEdit;
    private TextView hintText;
    
    private TextView infoView;
    private TextView tipView;
    private ScrollView scrollView;
    ImageButton clearPasswordButton;
    ImageButton clearAccountButton;
    private Button submitButton;
    private Button cancelButton;
    TranslateAnimation slideAnimation;
    /**
     * False while slideAnimation runs and true once it ends.
     */
    public boolean animationFinished;
    
    private Handler uiHandler;
	
	private Button loginButton;
	boolean autoLoginEnabled = false;
	boolean loginInProgress = false;
	
	/**
	 * initView casts this context to BaseActivity, so the view must be created from such an
	 * activity.
	 */
	Context context;

    public LoginView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
    	
    	// A Handler made without a Looper binds to the constructing thread's looper, so its posts
    	// run on that thread.
    	uiHandler = new Handler();
    	
    	// Registration happens before any view is built, so this view receives login events from
    	// construction onward.
    	UserManager userMgr = (UserManager) AppContainer.getInstance(36);
        userMgr.addLoginListener(this);

        // Inflated with no parent, so the tree stays detached until addView at the end of this
        // method.
        rootView = LayoutInflater.from(context).inflate(R.layout.account_login_view_layout, null);

        rootView.setOnTouchListener(new LoginTouchListener(this));

        savedAccount = AppConfig.getInstance().getLastAccount();
    	String uin = userMgr.getUin();
		int passwordMaxLength = AppConfig.getInstance().getPasswordMaxLength();
		if (AppConfig.getInstance().isAutoLogin() && uin == null) {
			//自动登录，并且游客模式，需要清掉密码
			savedPassword = "";
		} else {
			// The saved password is capped. With a configured maximum of 12, a 15-character value
			// keeps its first 12 characters. With a maximum of 0 or less, the cap becomes 8. A
			// null value passes through unchanged.
			savedPassword = AppConfig.getInstance().getSavedPassword();
			if (savedPassword != null) {
				if (passwordMaxLength > 0 && savedPassword.length() > passwordMaxLength) {
					savedPassword = savedPassword.substring(0, passwordMaxLength);
				} else if (passwordMaxLength <= 0 && savedPassword.length() > 8) {
					savedPassword = savedPassword.substring(0, 8);
				}
			}
		}
		
    	passwordEdit = (EditText) rootView.findViewById(R.id.login_password_edit);
    	accountEdit = (EditText) rootView.findViewById(R.id.login_account_edit);
    	submitButton = (Button) rootView.findViewById(R.id.confirmBtn);
    	cancelButton = (Button) rootView.findViewById(R.id.cancelBtn);
    	submitButton.setVisibility(View.VISIBLE);
    	cancelButton.setVisibility(View.VISIBLE);
        // Keeps X fixed and moves the view down by its own full height, since toY is 1 relative to
        // self, over 1000 ms.
        slideAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, // fromX
            Animation.RELATIVE_TO_SELF, 0, // toX,
            Animation.RELATIVE_TO_SELF, 0,  // fromY,
            Animation.RELATIVE_TO_SELF, 1); // toY
        slideAnimation.setDuration(1000);
        slideAnimation.setAnimationListener(this);
        
        rootView.findViewById(R.id.head_view_backbtnimg).setVisibility(View.GONE);
        
        ((TextView) rootView.findViewById(R.id.headtitle)).setText(R.string.login_text);
        submitButton.setText(R.string.login_text);
        cancelButton.setText(R.string.register_text);
        
        clearAccountButton = (ImageButton) rootView.findViewById(R.id.login_account_clear_btn);
        clearPasswordButton = (ImageButton) rootView.findViewById(R.id.login_password_clear_btn);
        
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.account_layout);
        inputPanel = (RelativeLayout) rootView.findViewById(R.id.input_panel);
        scrollView = (ScrollView) rootView.findViewById(R.id.login_scroll_view);
        tipView = (TextView) rootView.findViewById(R.id.login_tip);
        infoView = (TextView) rootView.findViewById(R.id.login_info);
        hintText = (TextView) rootView.findViewById(R.id.login_text_hint);
        // INVISIBLE keeps the cancel button's layout space while hiding it, so the button stays
        // sized even though it was made visible above.
        cancelButton.setVisibility(View.INVISIBLE);
        
        ((BaseActivity) context).getWindow().setSoftInputMode(
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        loginButton = (Button) rootView.findViewById(R.id.tab_login_btn);
        loginTabIndicator = (RelativeLayout) rootView.findViewById(R.id.login_tab_indicator);
        registerTabIndicator = (RelativeLayout) rootView.findViewById(R.id.register_tab_indicator);
        optionPanel = (RelativeLayout) rootView.findViewById(R.id.option_panel);
        loginPanel = (RelativeLayout) rootView.findViewById(R.id.login_panel);
        registerPanel = (RelativeLayout) rootView.findViewById(R.id.register_panel);
        loginTab = (RelativeLayout) rootView.findViewById(R.id.login_tab);
        registerTab = (RelativeLayout) rootView.findViewById(R.id.register_tab);
        
		loginTab.setOnClickListener(new LoginTabClickListener(this));
		registerTab.setOnClickListener(new RegisterTabClickListener(this));
		optionPanel.setOnClickListener(new OptionPanelClickListener(this));
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
    	
    	accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	
    	// With a uin of null or "0", the account field shows the saved account (or is empty) and
    	// the password is cleared. Otherwise the uin and the capped saved password are filled in.
    	if (uin == null || uin.equals("0")) {
		    if (savedAccount == null) {
		    	accountEdit.setText("");
		    } else {
		    	accountEdit.setText(savedAccount);
		    }
		    passwordEdit.setText("");
		} else {
			accountEdit.setText(uin);
			passwordEdit.setText(savedPassword);
		}
    	
    	// Text watchers are attached only after the fields are filled, so the setText calls above
    	// do not trigger them.
    	passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    	accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    	accountEdit.setOnEditorActionListener(new AccountEditorActionListener(this));
    	accountEdit.addTextChangedListener(new AccountTextWatcher(this));
    	
        cancelButton.setOnClickListener(new CancelButtonClickListener(this));
        clearAccountButton.setOnClickListener(new ClearAccountClickListener(this));
        clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));
        submitButton.setOnClickListener(new SubmitButtonClickListener(this));

        // 初始化焦点
        hintText.requestFocus();

        clearPasswordButton.setVisibility(View.INVISIBLE);
        
        if (userMgr.isLoggedIn()) {
        	
        }
    	
        // Attaching the inflated tree is the last step, after every child view has been
        // configured.
        addView(rootView);
    }
 
    @Override
    public void onAnimationEnd(Animation a) {
        // Set before the container is hidden, so code reading the flag sees the finished state.
        animationFinished = true;
        
        loginContainer.setVisibility(View.INVISIBLE);
        hideKeyboard();
    }

    @Override
    public void onAnimationRepeat(Animation a) { }

    @Override
    public void onAnimationStart(Animation a) {
        animationFinished = false;
    }

    @Override
    public void onRefreshUserinfo(int code, String desc) {
    }
    
    /**
     * Both fields are filled by initView before the edit fields read them. savedPassword is
     * already length-capped at that point, or empty in the guest auto-login case.
     */
    String savedAccount = null;
    String savedPassword = null;
    
    @Override
    public void onClick(View v) {
    }
    
    /**
     * Passing the panel that is already current does nothing. Any panel other than loginPanel
     * shows registerPanel and hides loginPanel.
     */
    final void switchPanel(RelativeLayout newPanel) {
        if (currentPanel != newPanel) {
            currentPanel = newPanel;
            if (currentPanel == loginPanel) {
                loginPanel.setVisibility(View.VISIBLE);
                registerPanel.setVisibility(View.GONE);
            } else {
                loginPanel.setVisibility(View.GONE);
                registerPanel.setVisibility(View.VISIBLE);
            }
        }
    }
    
	@Override
	public void onloginFail(int ret, String desc) {
	}

	@Override
	public void onloginOK() {
		
	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onUpdate(int updateFlag, int errorCode) {
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The account field's window token identifies the whole window, so the keyboard closes
		// whichever field in it had focus.
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this handler exists before initView
	 * runs.
	 */
	Handler handler = new LoginViewHandler(this);

}
