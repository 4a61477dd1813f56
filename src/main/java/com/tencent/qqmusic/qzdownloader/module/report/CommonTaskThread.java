/*
 * An Android HandlerThread with a fixed name, constructible only by subclasses or package code.
 */
package com.tencent.qqmusic.qzdownloader.module.report;

import android.os.HandlerThread;

public class CommonTaskThread extends HandlerThread
{
    protected CommonTaskThread() {
        super("CommonTaskThread");
    }
}
