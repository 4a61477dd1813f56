/*
 * An Android Application that, on start, logs the device id when one is present, starts a
 * one-second tick that calls St.postS every 599 ticks, and installs CrashHandler. Its static
 * methods keep a stack of sub-activities shown inside MainActivity.lyMain. switchSubActivity
 * pushes a tag, starts the activity through MainActivity.activityManager, adds its window's view
 * and hides the one beneath. closeSubActivity undoes those steps in reverse. lstActivityId,
 * CurrentActivity, mainActivity and mTimer are static, so all callers share them. minimizeExit and
 * exit finish the UI and end the process after short delays.
 */
package com.tencent.qqmusicpad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.tencent.component.Waiting;
import com.tencent.utils.L;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QQMusic extends Application {
	public static String CurrentActivity = null;	// 当前运行的ACTIVITY

	public static int Activty_Width = 0;
	public static int Activty_Height = 0;
	/**
	 * Shared timer: onCreate schedules mTimerTask on it and exit cancels it.
	 */
	private static Timer  mTimer = new Timer();
	public static Activity mainActivity = null; 						//主ACTIVITY_MUSIC
	/**
	 * Tags of the open sub-activities in the order they were opened. The last entry is the
	 * topmost, and it matches the last child view of MainActivity.lyMain.
	 */
	private static List<String> lstActivityId = new ArrayList<String>();	// 放置所有的ACTIVITY_MUSIC
	/**
	 * Incremented only by mTimerTask on the timer thread, once per tick.
	 */
	private         int cntFor10Min = 0;

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);	
		
	}
	private final  String TAG = "QQMusic";
	@Override public void onCreate() {
		L.E(TAG,"onCreate");

		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if( (tm !=null) &&
			(!TextUtils.isEmpty(tm.getDeviceId())))
		{
			L.E("有Sim卡,即将关闭", tm.getDeviceId());
		}

		CurrentActivity = "";

		// The first run is 1000 ms after start, then one every 1000 ms. The counter therefore
		// first reaches 599 about 599 seconds after onCreate.
		mTimer.schedule(mTimerTask, 1000,1000);
		
		L.E(TAG,"onCreate1");
		// Uses the application context, which lives as long as the process.
		CrashHandler mCrashHandler=CrashHandler.getInstance();
		mCrashHandler.init(getApplicationContext());
		L.E(UIUtils.getDisplayHeight_px(this)+"",UIUtils.getDisplayWidth_px(this)+"");
		super.onCreate();
	}

	// 每秒计数一次，满599次时上报并重新计数
	private TimerTask mTimerTask = new TimerTask() { 
		public void run() {
			cntFor10Min++;
			// After reporting, the counter resets to 0, so the next report comes another 599 ticks
			// later.
			if(cntFor10Min==599){
				St.postS();
				cntFor10Min=0;
			}
		} 
	};

	@Override public void onLowMemory() {
		super.onLowMemory();
	}
	
    //进入某个子ACTIVITY
    public static void switchSubActivity(final Class clsObject,final String subActivityTag)
    {	
    	// The tag is pushed before the activity starts. closeSubActivity later pops it to find the
    	// activity to destroy.
    	lstActivityId.add(subActivityTag);
		Waiting.close();

		L.E("TOTAL:"+MainActivity.lyMain.getChildCount(),"<<<<<<total:"+ (Runtime.getRuntime().maxMemory()/1024)+" kb used:"+Runtime.getRuntime().totalMemory()/1024+" kb>>>>>>>>>");
		
		Intent intent = new Intent(mainActivity,clsObject);
	 	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	
	 	// The started activity's decor view is embedded in lyMain and fills the whole layout,
	 	// rather than running as a separate screen.
	 	Window subWindow =  MainActivity.activityManager.startActivity(subActivityTag,intent);
	 	MainActivity.lyMain.addView(subWindow.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
	 	// Hides the previous top child, second from the end, so only the new view is visible. With
	 	// a single child nothing is hidden.
	 	if (MainActivity.lyMain.getChildCount() >= 2) {
	 		MainActivity.lyMain.getChildAt(MainActivity.lyMain.getChildCount() - 2).setVisibility(View.INVISIBLE);
		}
    }
    
    //退出子ACTIVITY
    public static void closeSubActivity()
    {
    	Waiting.close();

    	L.E("TOTAL:"+MainActivity.lyMain.getChildCount(),"<<<<<<total:"+ (Runtime.getRuntime().maxMemory()/1024)+" kb used:"+Runtime.getRuntime().totalMemory()/1024+" kb>>>>>>>>>");

		// Teardown mirrors switchSubActivity: destroy the top activity, remove the last view, pop
		// its tag, then show the new top view. If no tag was recorded, nothing is removed.
		if (lstActivityId!=null && lstActivityId.size() > 0) {
	    	//销毁最高层的子ACTIVITY
	    	MainActivity.activityManager.destroyActivity(lstActivityId.get(lstActivityId.size() - 1), true);
	    	//删除最高层子ACTIVITY显示
	    	MainActivity.lyMain.removeViewAt(MainActivity.lyMain.getChildCount() - 1);
			//更改tag索引
			lstActivityId.remove(lstActivityId.size() - 1);

			if(MainActivity.lyMain!=null && MainActivity.lyMain.getChildCount()>0)
				MainActivity.lyMain.getChildAt(MainActivity.lyMain.getChildCount() - 1).setVisibility(View.VISIBLE);
			
			// With no sub-activity left the tag is "", as before the first one was opened.
			MainActivity.subActivityTag = lstActivityId.size() > 0
					? lstActivityId.get(lstActivityId.size() - 1) : "";
		}
    	// Sent on every call, whether or not a sub-activity was closed.
    	MainActivity.lyMain.getContext().sendBroadcast(
    			new Intent(
    					"QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_FIRST_VIEW"));
    }

    //当前Activity最小化，则退出应用程序
	public static void minimizeExit(final Activity activity, final String tag) {
		// Runs on a background thread. After waiting 100 ms, it exits only if CurrentActivity
		// still matches the given tag.
		new Thread() {
			public void run() {
				try {
					sleep(100);
					if (CurrentActivity == tag) {
						L.E("最小化，执行minimizeExit()");
						activity.finish();
						exit();
					}
				} catch (InterruptedException e) {}
			}
		}.start();
	}
	public static void exit() {

		// Does nothing when no main activity is registered. Otherwise it clears CurrentActivity,
		// stops the timer, finishes the main activity, waits 500 ms, clears the reference, waits
		// 1000 ms more and terminates the process.
		if (mainActivity != null) {
			new Thread() {
				public void run()
				{
					try
					{
						CurrentActivity = "";
						mTimer.cancel();
						mainActivity.finish();
						L.E("QQMusic","mainActivity.finish()");
						sleep(500);
						mainActivity = null;
						L.E("QQMusic","mainActivity null");
						sleep(1000);
						System.exit(0);
					
			            L.E("QQMusicHD","safe exit");
					}
					catch (InterruptedException e) {}
				}
			}.start();
		}
	}
}
