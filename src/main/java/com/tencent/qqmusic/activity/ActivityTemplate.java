/*
 * Base activity that inflates a shared template layout and hands out its header, navigation, frame
 * and main containers so callers can fill them. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, listens for a focus-catalog action and moves focus in the catalog
 * adapter. It does this only when one has been set and the current sub-activity tag equals the
 * channel of MusicService's current player list.
 */
package com.tencent.qqmusic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusic.adapter.MusicChildGridAdapter;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.R;

public class ActivityTemplate extends Activity
{
	private LinearLayout lyFrame1Container;
	private LinearLayout lyFrame2Container;
	private LinearLayout lyWhole;
	private LinearLayout lyNavigation;
	private LinearLayout lyHeader;
	private LinearLayout lyMain;
	
	/**
	 * Stays null until setCatalogAdapter is called; the receiver skips focusing while it is null.
	 */
	private MusicChildGridAdapter aptCatalog = null;
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equals("QQMusicPad.ACTION.MUSIC.FOCUS_CATALOG"))
			{
				// Both conditions must hold, so a catalog shown for a different channel than the
				// playing list is never given focus.
				if(MainActivity.subActivityTag.equals(MusicService.mPlayerList.getChannelName()) && aptCatalog != null)
				{
					aptCatalog.setItemFocus(MusicService.mPlayerList.getCatalogName());
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.form_template);
		
		lyFrame1Container = (LinearLayout)findViewById(R.id.f_template_frame1);
		lyFrame2Container = (LinearLayout)findViewById(R.id.f_template_frame2);
		lyNavigation = (LinearLayout)findViewById(R.id.f_template_navigation);
		lyMain = (LinearLayout)findViewById(R.id.f_template_main);
		lyHeader = (LinearLayout)findViewById(R.id.f_template_header);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("QQMusicPad.ACTION.MUSIC.FOCUS_CATALOG");
		// Must stay paired with the unregisterReceiver call in onDestroy; registering without that
		// pairing leaks the receiver past the activity's life.
		registerReceiver(broadcastReceiver, filter);
	}
	
	public LinearLayout getHeaderContainer()
	{
		return lyHeader;
	}
	
	public LinearLayout getFrame1Container()
	{
		return lyFrame1Container;
	}
	
	public LinearLayout getFrame2Container()
	{
		return lyFrame2Container;
	}
	
	public void setf_template_frame2_Gone() 
	{
		lyFrame2Container.setVisibility(View.GONE);
	} 
	
	public LinearLayout getNavigationContainer()
	{
		return lyNavigation;
	}
	
	/**
	 * Appends after any views already in the main container, so call order decides their order on
	 * screen.
	 */
	public void addToMainContainer(View view)
	{
		lyMain.addView(view);
	}
	
	/**
	 * Does exactly what addToMainContainer does.
	 */
	public void addListViewToMainContainer(View view)
	{
		lyMain.addView(view);
	}
	
	public LinearLayout getlyMainLayout()
	{
		return lyMain;
	}
	
	public void setCatalogAdapter(MusicChildGridAdapter catalogAdapter)
	{
		this.aptCatalog = catalogAdapter;
	}
	
	@Override
	public void onDestroy()
	{
		// Unregistered before super.onDestroy so no broadcast reaches the receiver while the
		// activity is being torn down.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
