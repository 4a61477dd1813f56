/*
 * Shows a fixed-layout modal dialog with two actions: one asks the hosting BaseActivity to
 * download an app package from a fixed address, and the other exits the whole application.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;

public class ScreenJudgeDialog extends ModelDialog{
	
	private TextView downloadButton;
	private TextView exitButton;
	private Context context;
	
	public ScreenJudgeDialog(Context context, int flag){
		super(context, flag);
		Log.d("ScreenJudgeDialog","ScreenJudgeDialog START");
		this.context=context;
		initViews();
		Log.d("ScreenJudgeDialog","ScreenJudgeDialog FINISH");
	}
	
	private void initViews(){
		// The layout is set in the constructor, so findViewById below finds the buttons before the
		// dialog is shown.
		setContentView(R.layout.judge_screen_dialog);
		downloadButton=(TextView) findViewById(R.id.tvDownload);
		downloadButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The cast requires the constructor's context to be a BaseActivity; any other
				// context throws ClassCastException on click.
				Log.d("ScreenJudgeDialog","onClick START");
				((BaseActivity)context).downloadPhoneApk("http://downloads.example/app?packageName=com.tencent.qqmusic&channelId=10002916");
				Log.d("ScreenJudgeDialog","onClick FINISH");
				
			}
			
		});
		exitButton=(TextView) findViewById(R.id.exit_app);
		exitButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MusicApplication.ExitApplication();
			}
			
		});
	}

	

}
