/*
 * Describes a channel by a non-null path and a non-null name.
 */
package com.tencent.tme.security.finerprint;

import androidx.annotation.NonNull;

public interface TMESecChannel {

    @NonNull
    String path();

    @NonNull
    String getName();
}
