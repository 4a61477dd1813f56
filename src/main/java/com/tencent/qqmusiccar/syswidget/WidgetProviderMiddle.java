/*
 * Supplies the middle desktop widget's settings and RemoteViews in the same shape as the large
 * provider: a lazily created synchronized singleton, the middle layout id, title mode 1 and itself
 * as component provider. Each method first checks its own bit of SwordSwitches.switches4. If
 * SwordProxy reports the call as supported, the method returns the proxy result instead of running
 * its body. Unlike the large provider, it defines no onUpdate of its own, so updates go through
 * whatever BaseWidget provides.
 */
package com.tencent.qqmusiccar.syswidget;

import android.app.Service;
import android.widget.RemoteViews;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;

public class WidgetProviderMiddle extends BaseWidget implements WidgetTemplate
{
	private static WidgetProviderMiddle instance;

	public synchronized static WidgetProviderMiddle getInstance()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 3 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 40740);
			if (swordProxyResult.isSupported)
				return (WidgetProviderMiddle) swordProxyResult.result;
		}

		// Lazy creation inside the synchronized method keeps a single instance even when several
		// threads ask for it first at the same time.
		if (instance == null)
		{
			instance = new WidgetProviderMiddle();
		}
		return instance;
	}

	@Override
	public int getLayoutId()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 5 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40742);
			if (swordProxyResult.isSupported)
				return ((Integer) swordProxyResult.result);
		}

		return R.layout.app_widget_desktop_middle;
	}

	@Override
	public int getTitleMode()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 4 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40741);
			if (swordProxyResult.isSupported)
				return ((Integer) swordProxyResult.result);
		}

		return 1;
	}

	@Override
	public Object getComponentProvider()
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 6 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 40743);
			if (swordProxyResult.isSupported)
				return swordProxyResult.result;
		}

		return this;
	}
	
	@Override
	public RemoteViews createRemoteViews(Service service, int progress, int duration, String logoUrl)
	{
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[892] >> 7 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{ service, progress, duration, logoUrl }, this, 40744);
			if (swordProxyResult.isSupported)
				return ((RemoteViews) swordProxyResult.result);
		}

		// Calls getLayoutId rather than using the constant, so a proxied layout id is honoured;
		// progress and duration are copied unchanged onto the bar's primary and secondary
		// progress.
		RemoteViews updateViews = new RemoteViews(service.getPackageName(), getLayoutId());
		updateViews.setInt(R.id.widget_play_progress, "setProgress", progress);
		updateViews.setInt(R.id.widget_play_progress, "setSecondaryProgress", duration);
		return updateViews;
	}

}
