package com.tencent.qqmusic.splib;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Loads the system SharedPreferences that back a file, e.g. with Context.getSharedPreferences.
 */
public interface SystemSpLoader {
    @NonNull
    SharedPreferences loadSystemSp(@NonNull String name, int mode);
}
