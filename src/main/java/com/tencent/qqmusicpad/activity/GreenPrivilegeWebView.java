/*
 * Web page activity that, when its intent carries a positive dialog type, shows an expiry notice
 * dialog one second after creation. A chrome client reports page load progress and page title back
 * to the activity.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqmusicpad.R;

public class GreenPrivilegeWebView extends WebViewBaseActivity {
    /**
     * Types 1 and 2 share the "used" message and types 3 and 4 share the "unused" message; only
     * their grouping matters to the handler below.
     */
    public static final int DIALOG_HQ_EXPIRED_WITH_TIPS_SHOWN = 1;
    public static final int DIALOG_OFFLINE_EXPIRED_WITH_TIPS_SHOWN = 2;
    public static final int DIALOG_HQ_EXPIRED_WITHOUT_TIPS_SHOWN = 3;
    public static final int DIALOG_OFFLINE_EXPIRED_WITHOUT_TIPS_SHOWN = 4;

    public static final String DIALOG_TYPE_KEY = "dialog_type";

    private static final int MSG_SHOW_DIALOG = 1;

    /**
     * Stays -1 when the intent has no extras, so no dialog is scheduled.
     */
    public int mDialogType = -1;

    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG: {
                    int messageID = -1;
                    // Picks the message resource from mDialogType, e.g. type 2 falls through with
                    // type 1 to the "used" text.
                    switch (mDialogType) {
                        case DIALOG_HQ_EXPIRED_WITH_TIPS_SHOWN:
                        case DIALOG_OFFLINE_EXPIRED_WITH_TIPS_SHOWN: {
                            messageID = R.string.dialog_message_vip_experience_expired_used;
                        }
                            break;
                        case DIALOG_HQ_EXPIRED_WITHOUT_TIPS_SHOWN:
                        case DIALOG_OFFLINE_EXPIRED_WITHOUT_TIPS_SHOWN: {
                            messageID = R.string.dialog_message_vip_experience_expired_unused;
                        }
                            break;
                    }
                    showIKnowDialog(messageID);
                }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.setWebChromeClient(new ProgressTitleChromeClient());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent type fails the positive
            // check below.
            mDialogType = extras.getInt(DIALOG_TYPE_KEY);
            if (mDialogType > 0) {
                // show the expiry dialog once the page has had a moment to appear
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, 1000);
            }
        }
    }

    class ProgressTitleChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress as 0 to 100 while Activity progress runs 0 to 10000, so 45
            // becomes 4500.
            setProgress(newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setWebViewTitle(title);
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    public int getSaveUIID() {
        return 39;
    }

    /**
     * Left empty, so this activity adds no settings of its own to the web view.
     */
    @Override
    protected void setWebViewAttribute(WebView webView) {
    }
}
