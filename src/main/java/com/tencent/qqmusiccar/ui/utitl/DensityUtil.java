/*
 * Converts dp to pixels using the app's custom scale from QQMusicUIConfig, not the context's
 * display metrics; the context is only handed to the proxy.
 */
package com.tencent.qqmusiccar.ui.utitl;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;

public class DensityUtil
{
	public static int dpToPx(final Context context, final float dp) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[533] >> 7 & 1) > 0)
		{
			SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]
			{context, dp}, null, 37872);
			if (swordProxyResult.isSupported)
				return ((Integer) swordProxyResult.result);
		}
		// Adding 0.5 before the int cast rounds to the nearest value for non-negative results: 10
		// dp at scale 1.25 gives 12.5 + 0.5 = 13 px.
		return (int) (dp * QQMusicUIConfig.getCustomScale() + 0.5f);
	}
}
