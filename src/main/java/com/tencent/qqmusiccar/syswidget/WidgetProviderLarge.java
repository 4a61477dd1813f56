/*
 * Supplies the large desktop widget's settings and RemoteViews to BaseWidget: a lazily created
 * singleton, the large layout id, a title mode of 2, itself as component provider, and views whose
 * progress bar carries playback progress. Every method first tests one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result is returned and the method body is skipped. createRemoteViews calls getLayoutId,
 * so a proxied layout id also reaches the built views.
 */
package com.tencent.qqmusiccar.syswidget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;

public class WidgetProviderLarge extends BaseWidget implements WidgetTemplate
{
	private static WidgetProviderLarge instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance; the proxied path
	 * returns its own object and does not touch the cached field.
	 */
	public synchronized static WidgetProviderLarge getInstance()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 40737);
			if (swordProxyResult.isSupported)
				return (WidgetProviderLarge) swordProxyResult.result;
		}

		if (instance == null)
		{
			instance = new WidgetProviderLarge();
		}
		return instance;
	}

	@Override
	public int getLayoutId()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[891] >> 5 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40734);
			if (swordProxyResult.isSupported)
				return ((Integer) swordProxyResult.result);
		}

		return R.layout.app_widget_desktop_large;
	}

	@Override
	public int getTitleMode()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[891] >> 6 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40735);
			if (swordProxyResult.isSupported)
				return ((Integer) swordProxyResult.result);
		}

		return 2;
	}

	@Override
	public Object getComponentProvider()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[891] >> 7 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40736);
			if (swordProxyResult.isSupported)
				return swordProxyResult.result;
		}

		return this;
	}

	@Override
	public RemoteViews createRemoteViews(Service service, int progress, int duration, String chanllengeCode)
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 2 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{ service, progress, duration, chanllengeCode }, this, 40739);
			if (swordProxyResult.isSupported)
				return ((RemoteViews) swordProxyResult.result);
		}

		// Built fresh on each call from the service's package name; progress becomes the bar's
		// primary value and duration its secondary value, both passed through unchanged.
		RemoteViews updateViews = new RemoteViews(service.getPackageName(), getLayoutId());
		updateViews.setInt(R.id.widget_play_progress, "setProgress", progress);
		updateViews.setInt(R.id.widget_play_progress, "setSecondaryProgress", duration);
		return updateViews;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 1 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{ context, appWidgetManager, appWidgetIds }, this, 40738);
			if (swordProxyResult.isSupported)
				return;
		}

		// no per-widget work is done here
		for (int i = 0; i < appWidgetIds.length; ++i)
		{
		}
		// Passes the whole id array to the inherited refresh in one call, once the proxy check has
		// not taken over.
		refresh(context, appWidgetIds);
	}
}
