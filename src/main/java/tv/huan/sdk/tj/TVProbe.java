/*
 * Starts the MobileProbe statistics SDK for an activity once device details are known. onCreate
 * stores the activity in a static field. It then fetches device info on a new thread and signals a
 * static Handler with INITSYS. The Handler passes each device field to MobileProbe.onCreate, using
 * "unknown" for any that is null.
 */
package tv.huan.sdk.tj;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cnzz.mobile.android.sdk.MobileProbe;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;

public class TVProbe {
	private static final int INITSYS = 0x70;
	/**
	 * Shared by onCreate and the handler; a later onCreate call replaces both values.
	 */
	private static Activity conActivity;
	private static UserAuth userAuth;
	/**
	 * Created when the class loads, so it is tied to the Looper of the thread that first uses
	 * TVProbe.
	 */
	private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case INITSYS:
            	MobileProbe.onCreate(conActivity,userAuth.getTM() == null?"unknown":userAuth.getTM(),
            			userAuth.getDevModel() == null?"unknown":userAuth.getDevModel(),
            			userAuth.getDeviceNum() == null?"unknown":userAuth.getDeviceNum(),
            			userAuth.getHuanId() == null ? "unknown":userAuth.getHuanId());
                break;

            }
            super.handleMessage(msg);
        }
    };

	
    public static void onCreate(Activity pActivity) {
    	TVProbe.conActivity = pActivity;
        synchronized (TVProbe.class) {
            // Device info is fetched off the main thread, then the probe starts on the handler
            new Thread(new Runnable() {
                public void run() {
                	// Assigned before the message is sent, so the handler reads the fetched
                	// values.
                	TVProbe.userAuth = HuanUserAuth.getdevicesinfo(conActivity,null);
                	handler.sendEmptyMessage(INITSYS);
                }
            }).start();
        }

    }
}
