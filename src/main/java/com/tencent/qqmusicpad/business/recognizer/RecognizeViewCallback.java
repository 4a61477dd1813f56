package com.tencent.qqmusicpad.business.recognizer;

/**
 * Told by a {@link RecognizeView} each time its animation timer ticks.
 */
public interface RecognizeViewCallback {

    void onTimerTick(int param);
}
