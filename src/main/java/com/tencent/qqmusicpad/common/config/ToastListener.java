package com.tencent.qqmusicpad.common.config;

/** Told a message to show the user as a toast. */
public interface ToastListener {
    void showToast(String message);
}
