package com.lordaren.qqmusiccar.base.app;

import android.content.Context;

/**
 * An inflater that also wraps the context views are created with.
 */
public interface SkinWrapper {
    Context wrapContext(Context context);
}
