/*
 * Shows an update prompt with a text body, filled through setUpdateInfo, and two buttons. Pressing
 * update asks the hosting BaseActivity to check the 2G network state. Once that OK path runs, it
 * starts an upgrade from the URL held by the UpgradeManager fetched from AppContainer and
 * dismisses the dialog. Pressing the other button just dismisses it.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.BaseActivity;
import upgrade.UpgradeManager;

public class GrayUpdateDialog extends ModelDialog implements View.OnClickListener{
	/**
	 * Kept so the click handler can cast it to BaseActivity; with any other context the update
	 * button does nothing.
	 */
	private Context context;
	public TextView notUpdateText;
	public TextView updateText;
	public TextView updateInfoText;
	
	public GrayUpdateDialog(Context context,int style) {
		super(context,style);
		this.context = context;
		initView(context);
	}
	private void initView(Context context) {
		setContentView(R.layout.update_dialog);
		notUpdateText = (TextView)findViewById(R.id.txtNotUpdate);
		updateText = (TextView)findViewById(R.id.txtUpdate);
		updateInfoText = (TextView)findViewById(R.id.txtUpdateInfo);
		notUpdateText.setOnClickListener(this);
		updateText.setOnClickListener(this);
		hideDivider();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setUpdateInfo(String updateInfo){
		updateInfoText.setText(updateInfo);
	}
	@Override
	public void onClick(View v) {
		if(v.equals(updateText) ) {
	    	new ClickStatistics(6010);
			Check2GStateObserver check2GListener = new Check2GStateObserver() {
				@Override
				public void onOkClick() {
					if (context instanceof BaseActivity) {
						BaseActivity mContext = (BaseActivity) context;
						mContext.upgradeFromUrl(((UpgradeManager)AppContainer.getInstance(33)).getUpgradeUrl());
						GrayUpdateDialog.this.dismiss();
					}
				}

				@Override
				public void onCancelClick() {
				}
			};
			if(context instanceof BaseActivity){
				BaseActivity mContext = (BaseActivity) context;
				// When check2GState returns true the OK path runs at once; otherwise nothing more
				// happens here, and the listener rests with check2GState.
				if(mContext.check2GState(check2GListener)) check2GListener.onOkClick();
			}
	    	
	    }
	    else if(v.equals(notUpdateText)){
	    	this.dismiss();
	    }
	}
	
	private void hideDivider(){
		View divView = findViewById(R.id.div_for_yyb);
		divView.setVisibility(View.GONE);
	}
}
