package com.tencent.tme.platform.container.impl;

import android.app.Application;

/**
 * Stand-in for the platform container's hot-fix application base (the maker's own SDK, served by
 * no registry): it loads no patch and is a plain Application.
 */
public class ContainerTinkerApplication extends Application {
}
