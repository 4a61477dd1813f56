/*
 * Builds a themed dialog from tv_dialog_layout with an optional title, image, message text and a
 * row of buttons whose visibility follows buttonMode. The constructor only stores strings;
 * onCreate runs initViews, so the public view fields stay null until the dialog is first created.
 * show displays it only for a live Activity context and then notifies
 * BroadcastSenderCenterForThird while the app is in the foreground. Button clicks go through the
 * inner clickListener to the ClickListenerInterface or CloseLisnerInterface when set, and the back
 * key reaches onBack before default handling.
 */
package com.tencent.qqmusiccommon.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.ui.view.LoadingView;
import com.tencent.qqmusiccar.utils.LayoutInflaterUtil;

@kotlin.Deprecated(message = "")
public class QQDialog extends Dialog {

    /**
     * Stays null until initViews runs; dismiss hands whatever it holds to
     * LayoutInflaterUtil.prepareView.
     */
    private View rootView = null;
    private ImageView imageView;
    private LoadingView loadingView;
    private View imageContainer;
    private ImageView closeButton;
    private LinearLayout buttonLayout = null;
    private LinearLayout topLayout = null;

    private Context context;
    private String title;
    private String message;
    private String confirmText;
    private boolean showImage;
    private String cancelText;
    /**
     * titleView, bottomTextView and confirmButton are public for callers to adjust, but only after
     * creation.
     */
    public TextView titleView;
    private Bitmap image;
    public TextView bottomTextView = null;
    private TextView toastView = null;
    /**
     * 1: cancel button hidden; 0: both buttons shown; 2: button row hidden;
     * 3: close button shown; 4: confirm button and toast text hidden, bottom text shown.
     */
    private int buttonMode;
    public TextView confirmButton = null;
    private TextView cancelButton = null;

    private QQDialog.ClickListenerInterface buttonListener;
    private CloseLisnerInterface closeListener;

    public QQDialog(Context context, String title, String message, String confirmText, String cancelText, int buttonMode) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonMode = buttonMode;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /**
     * Lets the inner clickListener read the listener fields; either may be null, which it checks
     * before calling.
     */
    static ClickListenerInterface getButtonListener(QQDialog dialog) {
        return dialog.buttonListener;
    }

    static CloseLisnerInterface getCloseListener(QQDialog dialog) {
        return dialog.closeListener;
    }

    private boolean isActivityAlive() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[35] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 33887);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (this.context == null) {
            return false;
        } else {
            // Only an Activity that is not finishing counts, so for an Application or other
            // Context show does nothing.
            return this.context instanceof Activity && !((Activity) this.context).isFinishing();
        }
    }

    public void initViews() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[34] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 33879);
            if (result.isSupported) {
                return;
            }
        }

        // Inflated without a parent and then set as the content view.
        this.rootView = LayoutInflaterUtil.getInflater(this.context).inflate(R.layout.tv_dialog_layout, null);
        this.setContentView(this.rootView);
        RelativeLayout titleLayout = rootView.findViewById(R.id.title_area);
        titleView = rootView.findViewById(androidx.media.R.id.title);
        bottomTextView = rootView.findViewById(R.id.dialog_bottom_text);
        toastView = rootView.findViewById(R.id.text_toast);
        confirmButton = rootView.findViewById(R.id.confirm);
        cancelButton = rootView.findViewById(R.id.cancel);
        buttonLayout = rootView.findViewById(R.id.dialog_btn_layout);
        topLayout = rootView.findViewById(R.id.linear_top_dialog);
        // A null or empty title hides the whole title area, not just the text.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        imageView = rootView.findViewById(R.id.image_dialog);
        loadingView = rootView.findViewById(R.id.loading_image);
        imageContainer = rootView.findViewById(R.id.container_image_dialog);
        // The container is hidden only when there is no bitmap and showImage is false; with
        // showImage true and no bitmap it shows with a null image.
        if (image == null && !showImage) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(image);
        }

        closeButton = rootView.findViewById(R.id.tv_button_close);
        // Hidden by default; only buttonMode 3 shows it.
        closeButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            // Text containing "color=" is parsed as HTML, so "<font color='red'>x</font>" shows a
            // red x; the bottom text always gets the raw string. A null or empty message leaves
            // both views untouched.
            toastView.setText(message.contains("color=") ? Html.fromHtml(message) : message);
            bottomTextView.setText(message);
        }

        // Hidden by default; only buttonMode 4 shows it.
        bottomTextView.setVisibility(View.GONE);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        // Three separate listener instances are created; they act alike because each dispatches on
        // the clicked view's id.
        confirmButton.setOnClickListener(new QQDialog.clickListener());
        cancelButton.setOnClickListener(new QQDialog.clickListener());
        closeButton.setOnClickListener(new QQDialog.clickListener());

        // A value outside 0 to 4 leaves the defaults set above: confirm and cancel visible, close
        // and bottom text hidden.
        if (buttonMode == 1) {
            cancelButton.setVisibility(View.GONE);
        } else if (buttonMode == 0) {
            // both buttons stay visible
        } else if (buttonMode == 2) {
            buttonLayout.setVisibility(View.GONE);
        } else if (buttonMode == 3) {
            closeButton.setVisibility(View.VISIBLE);
        } else if (buttonMode == 4) {
            confirmButton.setVisibility(View.GONE);
            bottomTextView.setVisibility(View.VISIBLE);
            toastView.setVisibility(View.GONE);
            // Mode 4 also drops the top layout to 80% opacity.
            topLayout.setAlpha(0.8f);
        }
    }

    @Override
    public void dismiss() {
        // The inverted test runs the body unless the proxy handled the call; prepareView gets the
        // root view before the window goes away.
        if (SwordSwitches.switches4 == null || (SwordSwitches.switches4[36] & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 33889).isSupported) {
            LayoutInflaterUtil.prepareView(context, rootView);
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[34] >> 5 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(bundle, this, 33878);
            if (res.isSupported) {
                return;
            }
        }
        // super.onCreate must come first; initViews then builds the views, so text set on the
        // fields before the first show is not yet possible.
        super.onCreate(bundle);
        this.initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[35] >> 5 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyMoreArgs(new Object[]{keyCode, event}, this, 33886);
            if (res.isSupported) {
                return (boolean) res.result;
            }
        }
        // onBack runs first, then the key still goes to Dialog's default handling;
        // PermissionDialogClickListener ends the process in onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (buttonListener != null) {
                buttonListener.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        if (SwordSwitches.switches4 == null || (SwordSwitches.switches4[35] >> 7 & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 33888).isSupported) {
            // With no live Activity nothing is shown and no broadcast is sent, and the call
            // returns silently.
            if (this.isActivityAlive()) {
                super.show();
                if (!LifeCycleManager.isBackground()) {
                    BroadcastSenderCenterForThird.getInstance().notifyDialogShow();
                }
            }
        }
    }

    /**
     * One instance serves every button and dispatches on view id. Each listener is called only
     * when it has been set.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(view, this, 33890);
                if (result.isSupported) {
                    return;
                }
            }

            // cancel calls onCancel, confirm calls onConfirm and tv_button_close calls onClose;
            // any other id does nothing.
            int id = view.getId();
            if (id != R.id.cancel) {
                if (id != R.id.confirm) {
                    if (id == R.id.tv_button_close && getCloseListener(QQDialog.this) != null) {
                        getCloseListener(QQDialog.this).onClose();
                    }
                } else if (getButtonListener(QQDialog.this) != null) {
                    getButtonListener(QQDialog.this).onConfirm();
                }
            } else if (getButtonListener(QQDialog.this) != null) {
                getButtonListener(QQDialog.this).onCancel();
            }
        }
    }

    /**
     * onConfirm and onCancel come from button clicks, onBack from onKeyDown.
     */
    public interface ClickListenerInterface {

        public void onConfirm();

        public void onCancel();

        void onBack();
    }

    public interface CloseLisnerInterface {

        void onClose();
    }
}
