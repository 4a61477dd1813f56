/*
 * Starts MainService when the system broadcasts boot completion; other actions are only logged.
 */
package com.tencent.qqmusicpad;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.service.MainService;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "BootBroadcastReceiver";

	/**
	 * serviceState goes from UNBIND to BINDING during a start, then to BOUND if startService named
	 * a component, or back to UNBIND if it returned null or threw.
	 */
	private static final int SERVICE_STATE_UNBIND = 0;
	private static final int SERVICE_STATE_BINDING = 1;
	private static final int SERVICE_STATE_BOUND = 2;
	private int serviceState = SERVICE_STATE_UNBIND;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		MLog.d(TAG, "BootBroadcastReceiver onReceive and action is:" + action);
		
		if (action != null)
		{
			if (Intent.ACTION_BOOT_COMPLETED.equals(action))
			{
				startMainService(context);
			}
		}
	}
	
    /**
     * Returns true only when already BOUND; a start attempt returns false whether or not it
     * worked, and onReceive ignores the result.
     */
    private synchronized boolean startMainService(Context context)
    {
    	if (serviceState == SERVICE_STATE_BOUND)
    	{
    		return true;
    	}
    	if (serviceState == SERVICE_STATE_UNBIND) 
    	{
    		serviceState = SERVICE_STATE_BINDING;
    		ComponentName cn = null;
    		try {
    			// startService returns null when no matching service is found, which counts as
    			// failure here.
    			cn = context.startService(new Intent(context, MainService.class));
			} catch (Exception initerror) {
				MLog.e(TAG, "bindToService start Service Exception", initerror);
				cn = null;
			}
			
			if(cn == null)
			{
				serviceState = SERVICE_STATE_UNBIND;
			}
			else
			{
	    		serviceState = SERVICE_STATE_BOUND;
			}
    		return false;
    	}
		return false;
    }

}
