package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context

/**
 * The application's root storage, kept by the AppContext for the context it was made with.
 */
class AppRootStorage(val context: Context)
