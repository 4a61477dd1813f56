/*
 * Lets the user write a short message and share a song, or web content such as a chart, playlist,
 * album or MV, to up to three targets whose on/off flags live in AppConfig. onCreate reads the
 * share payload from the intent extras, and initView builds the heading and gives every button the
 * one click listener. The share button passes the extras bundle and the typed text to the
 * ShareManager, together with an XML or JSON result callback, and then closes the screen at once.
 * The callbacks hold the activity only weakly, parse the server reply under mLock, and post toasts
 * through mHanlder. Choosing the Sina target starts authorization when it is needed, and onResume
 * selects it again once authorization succeeds.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.constant.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.ShareStatics;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Reader;
import com.tencent.qqmusiccommon.util.parser.XmlReader;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicpad.wxapi.WeiboAuthHelper;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeiboActivity extends BaseActivity {
    /**
     * Indices into the XML reader's results, from ret at 0 to sinarsp at 5; they must follow the
     * order of the six parse paths set in XmlResultCallback, or every lookup reads the wrong
     * field.
     */
    private static int SHARE_BACK_RET = 0;
    private static int SHARE_BACK_RET_MSG = SHARE_BACK_RET + 1;
    private static int SHARE_BACK_RET_QZRET = SHARE_BACK_RET_MSG + 1;
    private static int SHARE_BACK_RET_WBRET = SHARE_BACK_RET_QZRET + 1;
    private static int SHARE_BACK_RET_SNRET = SHARE_BACK_RET_WBRET + 1;
    private static int SHARE_BACK_RET_SINARSP = SHARE_BACK_RET_SNRET + 1;

    /**
     * Message codes for mHanlder: the callbacks post a success toast with the first and a warning
     * toast with the second.
     */
    private static final int MSG_WEIBO_SHARE_SUCC = 1;
    private static final int MSG_WEIBO_SHARE_WARING = MSG_WEIBO_SHARE_SUCC + 1;

    /**
     * onCreate replaces this with the "parentApp" extra whenever extras exist, and Bundle.getInt
     * gives 0 when that key is absent, so 2 remains only when the intent has no extras.
     */
    private int mParentIndex = 2;

    private SongInfo mShareSongInfo = null;
    /**
     * Starts as an empty Bundle and then becomes the intent's extras; the share button writes the
     * typed text into it, so the payload keys read in onCreate travel to the ShareManager along
     * with the message.
     */
    private Bundle toQzoneBundle;
    /**
     * Target flags: loaded from AppConfig in onCreate, flipped by the three target buttons, and
     * written back to AppConfig on every click.
     */
    private boolean SHARE_WEIBO = true;
    private boolean SHARE_QZONE = true;
    private boolean SHARE_SINA_WB = false;

    private RelativeLayout mControlRlyLayout;

    private Button mBackBtn;
    private Button mShareButton;
    private Button mSendWeiboButton;
    private Button mSendQzoneButton;
    private Button mSendSinaWbBtn;

    private TextView mWeiboSongInfoTextView;

    private EditText mWeiboInput;
    private TextView mInputCount;
    private TextView mTitleTextView;

    private Context mContext;

    private WeakReference<WeiboActivity> mWeakReference;

    private final String TAG = "WeiboActivity";
    /**
     * Soft limit on message length: the user can type past it, but the counter turns red and the
     * share button refuses to send.
     */
    private final int MAX_WEIBO_MUSIC_LENGTH = 100;

    private InputFilter []filters = new InputFilter[1];
    /**
     * Both callback classes lock on this, so two replies for the same activity are handled one at
     * a time.
     */
    private final Object mLock = new Object();

    /*************************
     * 分享排行榜、歌单、专辑、mv添加变量
     *************************/
    private boolean IsShareWeb = false;// 是否分享歌单等网页内容
    private String ShareWeb_Title = null;
    private String ShareWeb_Text = null;
    private String ShareWeb_Share_Url = null;
    private String ShareWeb_ShareWeb_Pic_Url = null;
    private int shareListType = -1;// 用于判断分享的是排行还是mv,专辑歌单

    /**
     * 统计分享模块
     */
    private int mStaticShareType = -1;
    private int mStaticShareSource = -1;

    /**
     * Set once the Sina button is tapped, so that onResume checks authorization again when the
     * user comes back from the authorization screen.
     */
    private boolean mIsChoseWB = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity);
        toQzoneBundle = new Bundle();
        mWeakReference = new WeakReference<WeiboActivity>(this);
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    mParentIndex = bundle.getInt("parentApp");
                    // When KEY_IS_SHARE_WEB is missing it reads as 0, so any extras without it
                    // take the song branch.
                    int isShareWeb = getIntent().getExtras().getInt(BroadcastActions.KEY_IS_SHARE_WEB);
                    if (isShareWeb == 1) {
                        toQzoneBundle = bundle;
                        IsShareWeb = true;
                        ShareWeb_Title = getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_TITLE);
                        ShareWeb_Text = getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_TEXT);
                        ShareWeb_Share_Url = getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_URL);
                        ShareWeb_ShareWeb_Pic_Url = getIntent().getExtras().getString(BroadcastActions.KEY_SHARE_PIC_URL);
                        shareListType = getIntent().getExtras().getInt(BroadcastActions.KEY_SHARE_LIST_TYPE);
                    } else {
                        toQzoneBundle = bundle;
                        mShareSongInfo = (SongInfo) bundle.getParcelable("songInfo");
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
        // Sina starts deselected when it was saved as on but the account is no longer authorized,
        // so the first share never targets an unauthorized account.
        SHARE_QZONE = AppConfig.get().isShareQzone();
        SHARE_SINA_WB = AppConfig.get().isShareSinaWeibo();
        SHARE_WEIBO = AppConfig.get().isShareWeibo();
        if (SHARE_SINA_WB && !((ShareManager) AppContainer.getInstance(49)).isSinaWeiboAuthorized()) {
            SHARE_SINA_WB = false;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the web view or SSO flow started by the Sina button, an account that is now
        // authorized turns the Sina target on; if it is still unauthorized, the flags stay as they
        // are.
        if (mIsChoseWB && ((ShareManager) AppContainer.getInstance(49)).isSinaWeiboAuthorized()) {
            SHARE_SINA_WB = true;
            if (SHARE_SINA_WB) {
                mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_selected);
            } else {
                mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_unselected);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is forwarded, unfiltered, to the ShareManager.
        super.onActivityResult(requestCode, resultCode, intent);
        ((ShareManager) AppContainer.getInstance(49)).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Must run after onCreate has loaded the flags, because each target button's image is chosen
     * from its flag here; it also fills the title and info line from the payload and attaches the
     * listeners.
     */
    private void initView() {
        mWeiboSongInfoTextView = (TextView) findViewById(R.id.weibo_songinfo);
        mBackBtn = (Button) findViewById(R.id.topButton);
        mShareButton = (Button) findViewById(R.id.controlButton);
        mShareButton.setText("分享");
        mShareButton.setVisibility(View.VISIBLE);
        mSendWeiboButton = (Button) findViewById(R.id.share_to_weibo);
        mSendQzoneButton = (Button) findViewById(R.id.share_to_qzone);
        mSendSinaWbBtn = (Button) findViewById(R.id.share_to_sina_weibo);
        mWeiboInput = (EditText) findViewById(R.id.weibo_input);
        mInputCount = (TextView) findViewById(R.id.input_count);
        mInputCount.setText("" + MAX_WEIBO_MUSIC_LENGTH);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        findViewById(R.id.leftControlLayout).setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setText(R.string.back_close_txt);
        if (SHARE_SINA_WB) {
            mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_selected);
        } else {
            mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_unselected);
        }
        if (SHARE_WEIBO) {
            mSendWeiboButton.setBackgroundResource(R.drawable.weibo_share_selected);
        } else {
            mSendWeiboButton.setBackgroundResource(R.drawable.weibo_share);
        }
        if (SHARE_QZONE) {
            mSendQzoneButton.setBackgroundResource(R.drawable.qzone_share_selected);
        } else {
            mSendQzoneButton.setBackgroundResource(R.drawable.qzone_share);
        }

        //如果分享的是排行榜 , 歌单， 专辑
        if (IsShareWeb) {
            mTitleTextView.setText("分享歌单");
            // Maps shareListType to a heading and a statistics type: 1 gives 5, 2 and 5 give 3, 3
            // gives 2, 6 gives 4, and 4 or 9 give 6; any other value leaves the info line unset
            // and the type at -1.
            switch (shareListType) {
                case 1:
                    mStaticShareType = 5;
                    mWeiboSongInfoTextView.setText("分享榜单 " + ShareWeb_Title + " :");
                    break;
                case 2:
                    mStaticShareType = 3;
                    mWeiboSongInfoTextView.setText("分享歌单 " + ShareWeb_Text + " :");
                    break;
                case 3:
                    mStaticShareType = 2;
                    mWeiboSongInfoTextView.setText("分享专辑 " + ShareWeb_Title + " :");
                    break;
                case 5:
                    mStaticShareType = 3;
                    mWeiboSongInfoTextView.setText("分享歌单 " + ShareWeb_Title + " :");
                    break;
                case 6:
                    mStaticShareType = 4;
                    mWeiboSongInfoTextView.setText("分享MV " + ShareWeb_Title + "-" + ShareWeb_Text
                            + " :");
                    break;
                case 4:
                case 9:
                    mTitleTextView.setText("分享");
                    mStaticShareType = 6;
                    mWeiboSongInfoTextView.setText("分享 " + "“" + ShareWeb_Title + "-" + ShareWeb_Text
                            + "”" + " :");
                    break;
                default:
                    break;
            }
        } else {//如果分享的是歌曲
            // With no SongInfo in the extras, the title and info line keep their layout text and
            // the statistics type stays -1.
            if (mShareSongInfo != null) {
                mTitleTextView.setText("分享歌曲");
                mStaticShareType = 1;
                mWeiboSongInfoTextView.setText("分享歌曲 " + "“" + mShareSongInfo.getName() + "-"
                        + mShareSongInfo.getSinger() + "”" + " :");
            }
        }
        mShareButton.setOnClickListener(mClickListener);
        mBackBtn.setOnClickListener(mClickListener);
        mSendWeiboButton.setOnClickListener(mClickListener);
        mSendQzoneButton.setOnClickListener(mClickListener);
        mSendSinaWbBtn.setOnClickListener(mClickListener);
        mWeiboInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Example: 107 characters give lastNum -7, so the counter shows -7 in red and the
                // limit toast appears on each further edit; 60 characters show 40 in the normal
                // color.
                int lastNum = MAX_WEIBO_MUSIC_LENGTH - s.length();
                int length = s.length();

                if (lastNum >= 0) {
                    mInputCount.setText("" + lastNum);
                    mInputCount.setTextColor(getResources().getColor(R.color.weibo_count_color));
                } else {
                    mInputCount.setText("-" + (-lastNum));
                    mInputCount.setTextColor(getResources().getColor(R.color.weibo_red_color));
                    ToastUtil.show((WeiboActivity) mContext, 2,
                            R.string.weibo_message_title_words_exceed_limit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    /**
     * Created on the thread that constructs the activity, so replies from the callbacks reach the
     * UI through it; the same handler is given to ssoAuthorize for its messages.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Code 2003 shows the text it carries; code 2005 opens the Sina authorization page
                // in a web view, the same path the Sina button takes when SSO is not possible.
                case 2003:
                    if (msg.obj != null) {
                        ToastUtil.show(mContext, 2, msg.obj.toString());
                    }
                    break;
                case 2005:
                    // 打开网页进行新浪微博授权
                    String authCode = ((ShareManager) AppContainer
                            .getInstance(49)).getSinaAuthUrl();
                    Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", authCode);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                case MSG_WEIBO_SHARE_SUCC:
                    if (msg.obj != null) {
                        ToastUtil.show((WeiboActivity) mContext, 0, msg.obj.toString());
                    }
                    break;
                case MSG_WEIBO_SHARE_WARING:
                    if (msg.obj != null) {
                        ToastUtil.show((WeiboActivity) mContext, 2, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * One listener for every button: share sends and closes, the three target buttons flip their
     * flags, and back closes. After any of these, the shared tail keeps at least one target on,
     * repaints the buttons and saves the flags.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mShareButton) {
                // The toast asks the user to choose at least one share method.
                if (!SHARE_QZONE && !SHARE_SINA_WB && !SHARE_WEIBO) {
                    ToastUtil.show(mContext, 2, "请选择至少一种分享方式");
                    return;
                }
                // The same limit the counter shows; the check counts the characters in the input
                // box.
                if (mWeiboInput.length() > MAX_WEIBO_MUSIC_LENGTH) {
                    showToast(R.drawable.toast_three_tangle_img, getResources().getString(R.string.weibo_input_exceed));
                    return;
                }
                if (!NetworkUtil.isConnected()) {
                    showToast(R.drawable.toast_three_tangle_img, getResources().getString(R.string.weibo_send_fail_no_net));
                    return;
                }
                // Web content is sent only when the title, text and URL all came in the extras;
                // otherwise nothing is sent, but the screen still closes below.
                if (IsShareWeb) {
                    if (toQzoneBundle == null) {
                        return;
                    }
                    toQzoneBundle.putString(BroadcastActions.KEY_SHARE_CONTENT, mWeiboInput.getText().toString());
                    if (ShareWeb_Title != null && ShareWeb_Text != null && ShareWeb_Share_Url != null) {
                        ((ShareManager) AppContainer
                                .getInstance(49)).shareWeb(SHARE_WEIBO, SHARE_QZONE,
                                SHARE_SINA_WB, new XmlResultCallback(WeiboActivity.this), toQzoneBundle);

                    }
                } else {
                    if (mShareSongInfo != null) {

                        if (toQzoneBundle == null) {
                            return;
                        }
                        toQzoneBundle.putString(BroadcastActions.KEY_SHARE_CONTENT, mWeiboInput.getText().toString());
                        toQzoneBundle.putString(BroadcastActions.KEY_SHARE_DEFAULT_TEXT, ShareManager.sDefaultText);
                        // A song that is neither a QQ song nor a net song goes out only through
                        // the XML request. Any other song goes out through the JSON request for
                        // all selected targets, plus an XML request when Sina is selected, so two
                        // callbacks can answer one share.
                        if (!mShareSongInfo.isQQSong() && !mShareSongInfo.isNetSong()) {
                            ((ShareManager) AppContainer
                                    .getInstance(49)).shareSongByXml(mShareSongInfo, SHARE_WEIBO,
                                    SHARE_QZONE, SHARE_SINA_WB, new XmlResultCallback(WeiboActivity.this), toQzoneBundle);
                        } else {
                            if (SHARE_SINA_WB) {// 分享到新浪微博
                                ((ShareManager) AppContainer
                                        .getInstance(49)).shareSongByXml(mShareSongInfo, SHARE_WEIBO,
                                        SHARE_QZONE, SHARE_SINA_WB, new XmlResultCallback(WeiboActivity.this), toQzoneBundle);
                            }// 分享到微博或者qq空间
                            ((ShareManager) AppContainer
                                    .getInstance(49)).shareSongByJson(mShareSongInfo, SHARE_WEIBO,
                                    SHARE_QZONE, SHARE_SINA_WB, new JsonResultCallback(WeiboActivity.this), toQzoneBundle);
                        }
                    }
                }
                // Closes without waiting for the reply; the callbacks reach the activity through
                // weak references and drop the reply if the activity has already been collected.
                handleBackPressed();
            } else if (v == mSendWeiboButton) {
                if (SHARE_WEIBO) {
                    SHARE_WEIBO = false;
                } else {
                    SHARE_WEIBO = true;
                }
            } else if (v == mSendQzoneButton) {
                if (SHARE_QZONE) {
                    SHARE_QZONE = false;
                } else {
                    SHARE_QZONE = true;
                }
            } else if (v == mSendSinaWbBtn) {
                if (SHARE_SINA_WB) {
                    SHARE_SINA_WB = false;
                } else {
                    SHARE_SINA_WB = true;
                }
            } else if (v == mBackBtn) {
                handleBackPressed();
            }
            // Keeps at least one target on. For example, with only SHARE_WEIBO on, tapping its
            // button turns every flag off, so Qzone is switched back on. This runs after every
            // click, including share and back.
            if (!SHARE_SINA_WB && !SHARE_WEIBO && !SHARE_QZONE) {
                SHARE_QZONE = true;
            }

            if (SHARE_WEIBO) {
                mSendWeiboButton.setBackgroundResource(R.drawable.weibo_share_selected);
            } else {
                mSendWeiboButton.setBackgroundResource(R.drawable.weibo_share);
            }
            if (SHARE_QZONE) {
                mSendQzoneButton.setBackgroundResource(R.drawable.qzone_share_selected);
            } else {
                mSendQzoneButton.setBackgroundResource(R.drawable.qzone_share);
            }
            // Tapping Sina while unauthorized never leaves it selected: the flag is cleared and
            // authorization starts, through the web view when SSO is not possible and otherwise
            // through SSO with mHanlder; onResume restores the selection once authorization
            // succeeds.
            if (v == mSendSinaWbBtn) {
                mIsChoseWB = true;
                /*************
                 * 微博授权
                 *************/
                if (!((ShareManager) AppContainer
                        .getInstance(49)).isSinaWeiboAuthorized()) {
                    SHARE_SINA_WB = false;
                    if (!((ShareManager) AppContainer
                            .getInstance(49)).canSsoAuthorize(false)) {
                        new ClickStatistics(6076);//微博授权webview
                        String authCode = ((ShareManager) AppContainer
                                .getInstance(49)).getSinaAuthUrl();
                        Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", authCode);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        new ClickStatistics(6075);//微博客户端授权
                        ((ShareManager) AppContainer.getInstance(49))
                                .ssoAuthorize((WeiboActivity) mContext, mHanlder);
                    }
                }
            }
            if (SHARE_SINA_WB) {
                mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_selected);
            } else {
                mSendSinaWbBtn.setBackgroundResource(R.drawable.sina_weibo_share_unselected);
            }
            // Saves the choice on every click, so the next share screen opens with the same
            // targets.
            AppConfig.get().setShareQzone(SHARE_QZONE);
            AppConfig.get().setShareSinaWeibo(SHARE_SINA_WB);
            AppConfig.get().setShareWeibo(SHARE_WEIBO);

        }

    };

    /**
     * Used by the back button, the Back key and the share button: finish, then BaseActivity's
     * finishedActivity.
     */
    private void handleBackPressed() {
        finish();
        finishedActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so that it goes through handleBackPressed instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        return 9;
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    // QZONE新json
    private class JsonResultCallback extends ICallbackListener.CallbackListenerStub {
        /**
         * Weak so that a late reply does not keep the closed activity alive; when the referent is
         * gone, the reply is ignored.
         */
        private WeakReference<WeiboActivity> activityRef;

        private JsonResultCallback(WeiboActivity activity) {
            activityRef = new WeakReference<WeiboActivity>(activity);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }

        /**
         * Reads code, code_qzone and code_weibo from the JSON body, decoding each with Base64Util
         * to an int with -1 as the fallback, updates the request statistics, and then posts
         * exactly one toast, or none if a handler message cannot be obtained.
         */
        @Override
        public void onResult(int returnCode, int state, int tranId, ResponseMsg responseMessage)
                throws RemoteException {
            if (activityRef == null) {
                return;
            }
            WeiboActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Holding mLock stops this reply and an XML reply for the same share from being
            // handled at the same time.
            synchronized (activity.mLock) {
                if (responseMessage == null) {
                    return;
                }
                try {
                    byte[] data = responseMessage.getData();
                    if (data == null) {
                        data = new byte[10];
                    }
                    String originalData = new String(data);
                    Reader reader = new JsonReader();
                    reader.setParsePaths(new String[]{"code", "code_qzone", "code_weibo"});
                    reader.parse(data);
                    // codeIndex steps through the results in parse-path order, so code, the Qzone
                    // result and the weibo result are read at 0, 1 and 2.
                    int codeIndex = 0;
                    int code = Base64Util.decodeInteger(reader.getResult(codeIndex++), -1);

                    VelocityStatistics velocityStatics = responseMessage.getStatistics();
                    // Code 100 is not recorded; any other code is recorded and marked as an error
                    // unless it is 0.
                    if (velocityStatics != null && code != 100) {
                        boolean failed = code != 0;
                        velocityStatics.setErrorCode(code);
                        velocityStatics.setError(Boolean.valueOf(failed));

                    }

                    int qzoneResult = Base64Util.decodeInteger(reader.getResult(codeIndex++), -1);
                    int miniBlogResult = Base64Util.decodeInteger(reader.getResult(codeIndex++), -1);

                    // A nonzero server code or a nonzero returnCode takes this path. Example: code
                    // 1 with Qzone selected and qzoneResult 0 sets the success text, but it is
                    // posted as a warning; a weibo result of -500 replaces the text and calls
                    // onSinaAuthExpired; with no text set, the generic failure string is used.
                    if (code != 0 || returnCode != 0) {// 分享失败, 根据新浪微博，腾迅微博，空间成功或失败
                        Message msg = mHanlder.obtainMessage(MSG_WEIBO_SHARE_WARING);
                        if (msg == null) {
                            return;
                        }
                        if (SHARE_QZONE) {
                            if (qzoneResult != 0) {
                                msg.obj = getResources().getString(R.string.weibo_send_fail);
                            } else {
                                msg.obj = getResources().getString(R.string.weibo_send_success);
                            }
                        }
                        if (SHARE_WEIBO) {
                            if (miniBlogResult != 0) {
                                if (-500 == miniBlogResult) { //新浪授权失败
                                    msg.obj = "新浪微博授权失败";
                                    WeiboAuthHelper.onSinaAuthExpired(mContext);
                                } else if (0 == miniBlogResult) {
                                    msg.obj = getResources().getString(R.string.weibo_send_success);
                                }
                            }
                        }
                        if (msg.obj == null) {
                            msg.obj = getResources().getString(R.string.weibo_send_fail);
                        }
                        msg.sendToTarget();
                        handleBackPressed();
                        return;
                    }// 成功, 根据新浪微博，腾迅微博，空间成功或失败
                    // On success only the success string is posted, because the share button
                    // already closed the screen.
                    Message msg = activity.mHanlder.obtainMessage(MSG_WEIBO_SHARE_SUCC);
                    if (msg != null) {
                        msg.obj = getResources().getString(R.string.weibo_send_success);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    activity.mHanlder.obtainMessage(MSG_WEIBO_SHARE_WARING,
                            getResources().getString(R.string.weibo_send_fail)).sendToTarget();
                }
            }
        }
    }

    // /分享旧的xml
    private class XmlResultCallback extends ICallbackListener.CallbackListenerStub {
        /**
         * Weak for the same reason as in JsonResultCallback.
         */
        private WeakReference<WeiboActivity> activityRef;

        private XmlResultCallback(WeiboActivity activity) {
            activityRef = new WeakReference<WeiboActivity>(activity);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }

        /**
         * Parses the six XML fields, handles an expired Sina token, and records statistics. It
         * then posts the server message as a warning when ret is not 0, or, when ret is 0, posts a
         * result toast and closes the screen.
         */
        @Override
        public void onResult(int returnCode, int state, int tranId, ResponseMsg responseMessage)
                throws RemoteException {
            if (activityRef == null) {
                return;
            }
            WeiboActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            synchronized (activity.mLock) {
                if (responseMessage == null) {
                    return;
                }
                try {
                    byte[] data = responseMessage.getData();
                    if (data == null) {
                        data = new byte[10];
                    }

                    String originalData = new String(data);
                    Reader reader = new XmlReader();
                    reader.setParsePaths(new String[]{"root.body.ret", "root.body.retmsg", "root.body.qzret",
                            "root.body.wbret", "root.body.snret", "root.body.sinarsp"});

                    reader.parse(data);

                    // retmsg and sinarsp arrive Base64-encoded and are decoded here; the
                    // per-target results stay as strings and are compared with "0".
                    String codeFromNet = reader.getResult(SHARE_BACK_RET);
                    String returnMsg = Base64Util.decodeBase64(reader.getResult(SHARE_BACK_RET_MSG));
                    String qzoneResult = reader.getResult(SHARE_BACK_RET_QZRET);
                    String miniBlogResult = reader.getResult(SHARE_BACK_RET_WBRET);
                    String sinaResult = reader.getResult(SHARE_BACK_RET_SNRET);
                    String sinaMsg = Base64Util.decodeBase64(reader.getResult(SHARE_BACK_RET_SINARSP));
                    int sinaRet = -1;
                    // sinaRet stays -1 unless the decoded Sina response contains "error_code". A
                    // JSON parse error there falls into the catch below, which logs it and shows a
                    // failure toast, and the activity stays open.
                    if (sinaMsg != null && sinaMsg.length() > 0) {
                        if (sinaMsg.contains("error_code")) {
                            JSONObject json = new JSONObject(sinaMsg);
                            sinaRet = json.getInt("error_code");
                        }
                    }
                    //sina access_token过期,重新授权
                    if (sinaRet == 21501 || sinaRet == 21327
                            || (sinaRet > 21313 && sinaRet < 21318)) {
                        WeiboAuthHelper.onSinaAuthExpired(mContext);
                    }
                    // Stays -1 when ret is absent, which sends the reply down the warning path
                    // below.
                    int code = -1;
                    if (codeFromNet != null) {
                        // A non-numeric ret throws here, and the catch below reports a generic
                        // failure instead of the result.
                        code = Integer.parseInt(codeFromNet);
                    }
                    VelocityStatistics velocityStatics = responseMessage.getStatistics();
                    // Same statistics rule as the JSON callback: 100 is skipped, and any other
                    // code is marked as an error unless it is 0.
                    if (velocityStatics != null && code != 100) {
                        boolean failed = code != 0;
                        velocityStatics.setErrorCode(code);
                        velocityStatics.setError(Boolean.valueOf(failed));
                    }
                    // A nonzero ret, including -1 for a missing one, shows the decoded server
                    // message as a warning, and handleBackPressed is not called on this path.
                    if (code != 0) {
                        Message msg = activity.mHanlder.obtainMessage(MSG_WEIBO_SHARE_WARING);
                        msg.obj = returnMsg;
                        msg.sendToTarget();
                    } else {
                        Message msg = mHanlder.obtainMessage(MSG_WEIBO_SHARE_SUCC);
                        // Sina's own outcome is examined only when its result is "0": the expiry
                        // codes give the authorization-failure text, a response without "error"
                        // records a share statistic, error 20016 gives the too-frequent text, and
                        // any other error gives the Sina share-failure text.
                        if (sinaResult.equals("0")) {
                            if (sinaRet == 21501 || sinaRet == 21327
                                    || (sinaRet > 21313 && sinaRet < 21318)) {
                                msg.obj = "新浪微博授权失败";
                            } else {
                                if (!sinaMsg.contains("error")) {
                                    new ShareStatics(0L, 5, mStaticShareType);
                                } else {
                                    if (sinaRet == 20016) {
                                        msg.obj = "分享次数过于频繁";
                                    } else {
                                        msg.obj = "新浪微博分享失败";
                                    }
                                }
                            }
                        }
                        // When any selected target reports something other than "0", the toast
                        // becomes a generic failure. Otherwise the server message is shown, unless
                        // Sina reported a message of its own.
                        if ((SHARE_QZONE && !qzoneResult.equals("0"))
                                || (SHARE_WEIBO && !miniBlogResult.equals("0"))
                                || (SHARE_SINA_WB && !sinaResult.equals("0"))) {
                            msg.obj = "分享失败";
                        } else if (msg.obj == null) {
                            msg.obj = returnMsg;
                        }
                        msg.sendToTarget();
                        // Closes the screen after the result toast has been queued.
                        handleBackPressed();
                    }
                } catch (Exception e) {
                    // Parse errors, a non-numeric ret and a missing per-target result all end here
                    // as the generic failure toast.
                    MLog.e(TAG, e);
                    activity.mHanlder.obtainMessage(MSG_WEIBO_SHARE_WARING,
                            getResources().getString(R.string.weibo_send_fail)).sendToTarget();
                }
            }
        }
    }
}
