/*
 * An update prompt with two buttons, each logging its own click statistic. "Update" first asks the
 * host BaseActivity to check the 2G state, and when that check passes it starts the upgrade from
 * the UpgradeManager URL and closes. "Not update" simply closes the dialog.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.BaseActivity;
import upgrade.UpgradeManager;

public class UpdateDialog extends ModelDialog implements View.OnClickListener {

	public TextView notUpdateButton;
	public TextView updateButton;
	public TextView updateInfoView;
	private Activity activity;

	public UpdateDialog(Activity context, int theme) throws Exception {
		super(context, theme);
		activity = context;
		initViews(context);
	}

	/**
	 * The context must be a BaseActivity, because the cast in this method throws otherwise. All
	 * views are bound here during construction, so the setters work before show.
	 */
	private void initViews(Activity context) throws Exception {
		setContentView(R.layout.update_dialog);
		notUpdateButton = (TextView) this.findViewById(R.id.txtNotUpdate);
		updateButton = (TextView) this.findViewById(R.id.txtUpdate);
		updateInfoView = (TextView)this.findViewById(R.id.txtUpdateInfo);
		notUpdateButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		((BaseActivity)context).isYYBInstalled();
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	public void setUpdateInfo(String text) {
		updateInfoView.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(updateButton)) {
			new ClickStatistics(6010);
			Check2GStateObserver obs = new Check2GStateObserver(){

				@Override
				public void onOkClick() {
					if(activity instanceof BaseActivity){					
						((BaseActivity)activity).upgradeFromUrl(((UpgradeManager) AppContainer.getInstance(33)).getUpgradeUrl());
						UpdateDialog.this.dismiss();
					}
				}

				@Override
				public void onCancelClick() {
				}
				
			};
			// A true result from check2GState runs the upgrade at once. On false this method does
			// nothing further.
			if(activity instanceof BaseActivity)
				if(((BaseActivity)activity).check2GState(obs))
					obs.onOkClick();
			
		} else if (v.equals(notUpdateButton)) {
			new ClickStatistics(6011);
			dismiss();
		}
	}
}
