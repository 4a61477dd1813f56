// Stand-in for the song recognizer engine (a native audio-fingerprint library not in this tree):
// with no engine loaded, g() is false, so the screen reports that the library is missing.
package com.tencent.qqmusicpad.business.recognizer;

import android.content.Context;
import android.os.Handler;

public class MusicRecognizer {
    private boolean recognizing;
    private long startedAt;

    public MusicRecognizer(Context context, Handler handler) {
    }

    /** Loads the engine; there is none here. */
    public void a() {
    }

    /** Releases the engine. */
    public void b() {
        recognizing = false;
    }

    /** Starts listening. */
    public void c() {
        if (g()) {
            recognizing = true;
            startedAt = System.currentTimeMillis();
        }
    }

    /** Stops listening. */
    public void d() {
        recognizing = false;
    }

    /** Whether it is listening. */
    public boolean f() {
        return recognizing;
    }

    /** Whether the engine is loaded. */
    public boolean g() {
        return false;
    }

    /** Whether the current listening has run for a second or more. */
    public boolean h() {
        return recognizing && System.currentTimeMillis() - startedAt >= 1000;
    }
}
