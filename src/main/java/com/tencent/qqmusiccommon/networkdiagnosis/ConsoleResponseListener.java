package com.tencent.qqmusiccommon.networkdiagnosis;

/**
 * Receives the output of a command run by Console.executeWithListener, one line at a time as it
 * is read.
 */
public interface ConsoleResponseListener {
    void onDataReceive(String line);
}
