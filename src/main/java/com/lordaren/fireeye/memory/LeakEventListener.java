/*
 * Receives each LeakCanary event and logs its string form through MLog under the LeakEventListener
 * tag.
 */
package com.lordaren.fireeye.memory;

import com.lordaren.fireeye.memory.util.MLog;

import leakcanary.EventListener;

public final class LeakEventListener implements EventListener {

    @Override
    public void onEvent(Event event) {
        MLog.Companion.info("LeakEventListener", "[onEvent] " + event);
    }
}
