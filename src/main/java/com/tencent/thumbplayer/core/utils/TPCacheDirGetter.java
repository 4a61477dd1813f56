/*
 * Returns the absolute cache directory path of the shared application Context.
 */
package com.tencent.thumbplayer.core.utils;

import android.content.Context;

public class TPCacheDirGetter
{
    private static String getCacheDir()
    {
        Context appContext = TPApplicationContext.getContext();
        // When no context is available, callers get an empty string instead of null.
        if(appContext != null)
            return appContext.getCacheDir().getAbsolutePath();
        else
            return "";
    }
}
