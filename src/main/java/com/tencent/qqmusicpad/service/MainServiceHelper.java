/*
 * Starts MainService and binds it for any number of Contexts, keeping one connection per Context
 * and publishing the service's IMainService in the shared sService. bindToService must come before
 * unbindFromService for the same Context. Each connection updates sService before or after
 * forwarding to the caller's ServiceConnection.
 */
package com.tencent.qqmusicpad.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashMap;

/**
 * 实现mainservice的帮助类，最终转化为绑定service
 * 
 *
 */
public class MainServiceHelper {
	
	public final static String TAG = "MainServiceHelper";
	
	/**
	 * Set by whichever connection connected last, and set back to null on a disconnect or when the
	 * last Context unbinds, so callers must check for null.
	 */
	public static IMainService sService = null;
    private static HashMap<Context, ServiceConnectionWrapper> sConnectionMap = new HashMap<Context, ServiceConnectionWrapper>();

    public static boolean bindToService(Context context, ServiceConnection callback) 
    {
    	MLog.d(TAG, "bindToService");
    	
    	try
    	{
    		// Starting the service first keeps it running apart from any binding, and the flag 0
    		// in bindService below does not create the service on its own.
    		context.startService(new Intent(context, MainService.class));

    		ServiceConnectionWrapper sc = new ServiceConnectionWrapper(callback);
    		// A second bind for the same Context replaces its wrapper; the new binding is made
    		// before the old one is released, so that Context keeps a binding the whole time.
    		ServiceConnectionWrapper old = sConnectionMap.put(context, sc);
    		boolean bound = context.bindService((new Intent()).setClass(context, MainService.class), sc, 0);
    		if (old != null) {
    			try {
    				context.unbindService(old);
    			} catch (Exception e) {
    				MLog.e(TAG, e);
    			}
    		}
    		return bound;
    	}
    	catch(Exception e)
    	{
    		MLog.e(TAG, e);
    	}
    	
		return false;
    }
    
    /**
     * An unknown Context is only logged. When the last connection is removed, the service is
     * stopped. Exceptions here are logged.
     */
    public static void unbindFromService(Context context) {
    	try
    	{
	        ServiceConnectionWrapper sc = sConnectionMap.remove(context);
	        if (sc == null) {
	            MLog.e(TAG, "Trying to unbind for unknown Context");
	            return ;
	        }
	        try {
	            context.unbindService(sc);
	        } catch (Exception e) {
	            MLog.e(TAG, e);
	        }
	        if (sConnectionMap.isEmpty()) {
	            // An explicit unbind does not trigger onServiceDisconnected, so sService has to be
	            // cleared here before the service is stopped.
	            sService = null;
	            context.stopService(new Intent(context, MainService.class));
	        } 
    	}
    	catch(Exception e)
    	{
    		MLog.e(TAG, e);
    	}
    }
    
    private static class ServiceConnectionWrapper implements ServiceConnection
    {
    	ServiceConnection mConnection;
    	
    	ServiceConnectionWrapper(ServiceConnection connection)
    	{
    		mConnection = connection;
    	}
    	
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			MLog.d(TAG, "onServiceConnected");
            // Wraps the binder in a local object or a proxy depending on the process.
            sService = IMainService.Stub.asInterface(service);
			
            if(mConnection != null)
            	mConnection.onServiceConnected(name, service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if(mConnection != null)
				mConnection.onServiceDisconnected(name);

            sService = null;
		}
    	
    }
}
