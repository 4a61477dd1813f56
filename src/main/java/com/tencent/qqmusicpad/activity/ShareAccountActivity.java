/*
 * Lets the user bind or unbind one share account through the ShareManager fetched from
 * AppContainer, and shows whether it is bound. Tapping the account row needs a network connection.
 * When sharing is enabled, the tap asks in a dialog whether to unbind. Otherwise it starts
 * binding, either by attaching this activity and activityHandler to the manager or, when
 * isSupported(false) is false, by opening AdvancedWebViewActivity on the manager's auth URL.
 * Results arrive as messages on activityHandler, which closes the loading overlay, toasts the
 * outcome and redraws the bind status.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.wxapi.ShareManager;

/**
 * 分享账户管理
 */

public class ShareAccountActivity extends BaseActivity{

    private int mParentIndex = 2;

    private TextView mTitleView; 
    private ImageView mSinaLogoImg;
    private TextView mSinaUserName;
    private RelativeLayout mSinaWbAcctLayout;
    
    private RelativeLayout mBackButtonLayout;

    /**
     * Holds this activity so the listeners and the handler can use it as a Context.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_account_activity);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the row reflects any change in the manager's state made
        // while another screen was on top.
        updateBindStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        mTitleView = (TextView) this.findViewById(R.id.titleTextView);
        mTitleView.setText(R.string.set_title_acct_bind_to_wb_title);

        mSinaWbAcctLayout = (RelativeLayout) this.findViewById(R.id.sinaWbAccountId); 

        mSinaLogoImg = (ImageView) this.findViewById(R.id.sinaAcctLogo);
        mSinaUserName = (TextView) this.findViewById(R.id.userName);

        mBackButtonLayout = (RelativeLayout) findViewById(R.id.leftControlLayout);
        // The back layout is null-checked, so a layout without it still loads; the back key still
        // finishes the screen through onKeyDown.
        if (null != mBackButtonLayout) {
            mBackButtonLayout.setOnClickListener(mOnclickListener);
        }

        // Runs before the account row gets its listener; all the views it writes were found above.
        updateBindStatus();

        mSinaWbAcctLayout.setOnClickListener(mOnclickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is also handed to ShareManager after the base
        // class handles it.
        super.onActivityResult(requestCode, resultCode, data);

        ((ShareManager) AppContainer.getInstance(49)).onActivityResult(requestCode, resultCode, data);
    }

    private void updateBindStatus() {

        // When sharing is disabled the row shows the unbound text in the subtitle colour. When
        // enabled, the logo shows as selected and the access token is never shown as the user name.
        if (!((ShareManager) AppContainer.getInstance(49)).isEnabled()) {
            mSinaUserName.setText(R.string.set_title_unbind_to_wb);
            mSinaUserName.setTextColor(getResources().getColor(R.color.common_list_item_subtitle_color));
            mSinaLogoImg.setBackgroundResource(R.drawable.share_acct_wb_logo_unselected);
        } else {
            mSinaLogoImg.setBackgroundResource(R.drawable.share_acct_wb_logo_selected);
            mSinaUserName.setText("");
            mSinaUserName.setTextColor(getResources().getColor(R.color.common_title_color));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the screen directly, so super never sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if ((v == mSinaWbAcctLayout)) {

                // Without a connection, the tap only shows the network error toast; neither the
                // dialog nor any binding starts.
                if (!NetworkUtil.isConnected()) {
                    showToast(2, R.string.net_error);
                    return;
                } 
                
                // 如果已绑定，询问是否解除绑定
                if (((ShareManager) AppContainer.getInstance(49)).isEnabled()) {
                        // OK runs mOkListener; cancel runs mCancelListener, which is empty.
                        showMessageDialog(R.string.set_title_if_unbind_title_wb,
                                                R.string.set_title_if_unbind_to_wb,
                                                   R.string.set_title_do_unbind_wb,
                                                   R.string.favor_message_cancel,
                                                   mOkListener,
                                                   mCancelListener, false);
                } else {
                        // 点击了绑定
                        new ClickStatistics(6074); 

                        // Every bind tap is counted once, then once more for whichever path runs:
                        // attaching to the manager with activityHandler to receive its messages,
                        // or opening the auth URL in AdvancedWebViewActivity.
                        if (((ShareManager) AppContainer.getInstance(49)).isSupported(false)) {
                            new ClickStatistics(6075); 
                            ((ShareManager) AppContainer.getInstance(49)).attachActivity(ShareAccountActivity.this, activityHandler);
                        } else {
                            new ClickStatistics(6076); 
                            String bindWbBr2Url = ((ShareManager) AppContainer.getInstance(49)).getWeiboAuthUrl();
                            Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",bindWbBr2Url);
                            intent.putExtras(bundle);

                            mContext.startActivity(intent); 
                        }
                }


            } else if (v == mBackButtonLayout) {
                finish();
            }
        }
    };

    private View.OnClickListener mOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In this file the overlay opened here is closed only in activityHandler, so it stays
            // up until a message reaches that handler.
            showFloatLayerLoading(ShareAccountActivity.this, 
                                            mContext.getResources().getString(R.string.music_list_edit_loading_adding), 
                                            true, false, false);
            ((ShareManager) AppContainer.getInstance(49)).clearHandler(activityHandler);
        }
    };

    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        } 
    };

    @Override
    public boolean finishWhenJump() {
        return true;
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    public void onPreThemeChanged() {
    }

    // 定义Handler，该Handler会与主线程绑定，接收和处理消息
    protected Handler activityHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The overlay is closed first for every message, even codes with no case.
            closeFloatLayerLoading();
            // Code 2004 shows the bind-success string and 2001 the unbind-success string.
            switch (msg.what) {
                case 2004:
                    ToastUtil.show(mContext, 0, R.string.set_title_sina_acct_bind_to_wb_succ);
                    break;
                case 2003: {
                    // Shows msg.obj's text directly, so a sender of 2003 must attach a non-null
                    // obj.
                    ToastUtil.show(mContext, 2, msg.obj.toString());
                    break;
                }
                case 2001:
                    ToastUtil.show(mContext, 0, R.string.set_title_sina_acct_unbind_to_wb_succ);
                    break;
                case 2005:{
                    // 跳转到html5授权页面
                    String bindWbBr2Url = ((ShareManager) AppContainer.getInstance(49)).getWeiboAuthUrl();
                    Intent intent = new Intent(mContext, AdvancedWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url",bindWbBr2Url);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent); 
                    break;
                }
            }
            // The bind status is redrawn after every message, whatever its code.
            updateBindStatus();
        }
    }; 
}
