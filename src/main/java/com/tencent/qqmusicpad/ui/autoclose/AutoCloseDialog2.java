package com.tencent.qqmusicpad.ui.autoclose;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;

/**
 * The timed close's own-time dialog: the user picks hours and minutes, and confirming sets the
 * timed close (AutoCloseManagerMainProcess, slot 64) to that time as the custom tier (4), which
 * dismisses the dialog.
 */
public class AutoCloseDialog2 extends Dialog {

    /** The tier key of a custom time in AutoCloseManagerMainProcess.autoCloseMinutes. */
    private static final int CUSTOM_TIER = 4;

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public AutoCloseDialog2(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(context);
        title.setText(R.string.set_button_title_auto_close);
        root.addView(title);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.okay);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long minutes = hourPicker.getValue() * 60L + minutePicker.getValue();
                AutoCloseManagerMainProcess manager = (AutoCloseManagerMainProcess) AppContainer.getInstance(64);
                // A zero time sets nothing; the dialog stays for another pick.
                if (minutes > 0 && manager != null) {
                    manager.setAutoCloseTime(getContext(), minutes * 60 * 1000, CUSTOM_TIER);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
    }
}
