package com.tencent.qqmusiccar.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

/**
 * System services the app keeps at hand. Each field names its service with
 * {@link ServiceMapping}; {@link ServiceMappingUtil#mappingService} fills them at start.
 */
public class SystemService {

    @ServiceMapping(serviceName = Context.WINDOW_SERVICE)
    public static WindowManager sWindowsManager;

    @ServiceMapping(serviceName = Context.LAYOUT_INFLATER_SERVICE)
    public static LayoutInflater sInflaterManager;
}
