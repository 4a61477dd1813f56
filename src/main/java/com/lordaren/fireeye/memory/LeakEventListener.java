package com.lordaren.fireeye.memory;

import leakcanary.EventListener;

/**
 * Listener type for LeakCanary events, plugged in through the leakcanary EventListener interface.
 */
public final class LeakEventListener implements EventListener {
}
