/*
 * Reacts to media-scanner and storage broadcasts. A scan start shows a waiting dialog once. A
 * finished scan of a known mount point, or an eject, rebuilds the local library index on a new
 * thread and then notifies the handler the activity passed in. bScaning is shared between the
 * receiver and those threads and only gates the dialog. install and uninstall bracket the
 * receiver's lifetime, and uninstall tolerates a receiver that is not registered.
 */
package com.tencent.qqmusic.activity.local;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.utils.L;

public class LocalActivityScaner
{
	private Context mContext;
	/**
	 * Set when the waiting dialog is shown and cleared by a worker thread after the rebuild.
	 */
	private boolean bScaning;
	private Handler onScanFinishedHandler;

	public LocalActivityScaner(Activity activity, Handler onScanFinishedHandler)
	{
		mContext = activity;
		this.onScanFinishedHandler = onScanFinishedHandler;
		bScaning = false;
	}
	
	// The broadcast receiver is not registered here.
	public void install()
	{
	}

	public void uninstall()
	{
		try
		{
			// Throws IllegalArgumentException for a receiver that is not registered, which is
			// caught below.
			mContext.unregisterReceiver(broadcastReceiver);
		}
		catch (IllegalArgumentException e)
		{
			// receiver was never registered
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		
				String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED))
			{
				action = intent.getDataString();
				L.E(LocalActivity.TAG, "scan started! " +
						intent.getDataString() + " " + Environment.getExternalStorageState());
				// Repeated start broadcasts during one scan show the dialog only once.
				if (!bScaning)
				{
					L.E(LocalActivity.TAG, "正在扫描");
					// The third argument evaluates to 120000.
					Waiting.show(mContext, "正在扫描", 20000 * 6, false);
					bScaning = true;
				}
			}
			else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
			{
				action = intent.getDataString();
				L.E(LocalActivity.TAG, "scan completed! " +
						intent.getDataString() + " " + Environment.getExternalStorageState());
				// Only a finished scan of one of these three mount URIs starts a rebuild; any
				// other data string is only logged.
				if ("file:///mnt/sdcard".equals(action) || "file:///mnt/usbdisk".equals(action) || "file:///mnt".equals(action))
				{
					
					new Thread()
					{
						@Override
						public void run()
						{
							// The media query runs here, off the main thread where onReceive runs
							// by default; the handler message then moves the refresh back to the
							// activity.
							LocalMusicUtils.updateLocalMusic(mContext);
							bScaning = false;
							if (onScanFinishedHandler != null)
							{
								onScanFinishedHandler.sendEmptyMessage(0);
							}
						}
					}.start();
				}
			}
			else if (action.equals(Intent.ACTION_MEDIA_EJECT))
			{
				action = Intent.ACTION_MEDIA_EJECT;
				L.E(LocalActivity.TAG, Environment.getExternalStorageState());
				
				new Thread()
				{

					@Override
					public void run()
					{
						try
						{
							// Waits about one second before the rebuild; an interrupt only cuts
							// the wait short, and the rebuild still runs.
							Thread.sleep(1000);
							
						}
						catch (InterruptedException ie)
						{
							// ignore interrupted exception
						}
						LocalMusicUtils.updateLocalMusic(mContext);
						bScaning = false;
						if (onScanFinishedHandler != null)
						{
							onScanFinishedHandler.sendEmptyMessage(0);
						}
						
					}
					
				}.start();	
				
				
				// The toast appears right away, before the background rebuild finishes.
				QQToast.show(context,"SD卡被移除");
				
			}
			else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
			{
				action = Intent.ACTION_MEDIA_BAD_REMOVAL;
				L.E(LocalActivity.TAG, Environment.getExternalStorageState());
				
			}
			else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
			{
				action = Intent.ACTION_MEDIA_UNMOUNTED;
				L.E(LocalActivity.TAG, Environment.getExternalStorageState());
				
			}
			else if (action.equals(Intent.ACTION_MEDIA_REMOVED))
			{
				action = Intent.ACTION_MEDIA_REMOVED;
				L.E(LocalActivity.TAG, Environment.getExternalStorageState());
				
			}
			else if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
			{
				action = Intent.ACTION_MEDIA_MOUNTED;
				L.E(LocalActivity.TAG, Environment.getExternalStorageState());
				
			}
		
			
			// By now action holds the data string for scanner broadcasts or the action name for
			// the storage ones.
			L.E(LocalActivity.TAG, action);
		}
	};

}
