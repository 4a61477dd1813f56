/*
 * Asks whether to go ahead with a download over mobile data, with ok, wait and cancel buttons. A
 * click stores the choice in the static result, reports it to the callback and dismisses. dismiss
 * drops the callback, so no later click reaches it. result is static, so it holds the last choice
 * made in any instance.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class MobileDownloadConfirmDialog extends ModelDialog
{
    /**
     * Values stored in result to tell the three buttons apart.
     */
    public static int RESULT_CANCEL = 0;
    public static int RESULT_WAIT = 1;
    public static int RESULT_OK = 2;
    private View.OnClickListener clickListener;
    private IMobileDownloadConfirmCallback callback = null;

    private TextView cancelButton;
    private TextView okButton;
    private TextView waitButton;
    public static int result = RESULT_CANCEL;

    public MobileDownloadConfirmDialog(Context paramContext, IMobileDownloadConfirmCallback paramICallback)
    {
        super(paramContext, R.style.QQMusicDialogStyle);
        // The listener must exist before initViews, which attaches it to the three buttons.
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {
                int id = paramView.getId();
                if (id == R.id.txtCancel)
                {
                    result = RESULT_CANCEL;
                    if (callback != null)
                        callback.onMobileDownloadCancel();
                    dismiss();
                }
                else if (id == R.id.txtOk)
                {
                    result = RESULT_OK;
                    if (callback != null)
                        callback.onMobileDownloadConfirm();
                    dismiss();
                }
                else if (id == R.id.txtWait)
                {
                    // Wait reports through onMobileDownloadConfirm, like ok, so a callback tells
                    // them apart only by reading result.
                    result = RESULT_WAIT;
                    if (callback != null)
                        callback.onMobileDownloadConfirm();
                    dismiss();
                }
            }
        };
        // Feature 1 removes the title; it must be requested before any setContentView call.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_purchase);
        // initViews sets the confirm layout, replacing the one set just above, and looks up the
        // buttons in it.
        initViews();
        this.callback = paramICallback;
    }

    private void initViews()
    {
        setContentView(R.layout.mobile_download_confirm_dialog);
        this.okButton = ((TextView)findViewById(R.id.txtOk));
        this.waitButton = ((TextView)findViewById(R.id.txtWait));
        this.cancelButton = ((TextView)findViewById(R.id.txtCancel));
        this.okButton.setOnClickListener(this.clickListener);
        this.waitButton.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    public void clearCallback()
    {
        this.callback = null;
    }

    @Override
    public void dismiss()
    {
        // The dialog is dismissed first, then the callback is dropped.
        super.dismiss();
        clearCallback();
    }

    public static abstract interface IMobileDownloadConfirmCallback
    {
        public abstract void onMobileDownloadCancel();

        public abstract void onMobileDownloadConfirm();
    }
}
