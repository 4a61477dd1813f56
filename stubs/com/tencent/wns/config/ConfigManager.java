package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Stand-in for the WNS SDK's server config holder: the latest config map sent by the WNS
 * server; observers are told (with a HashMap copy) when it changes.
 */
public final class ConfigManager extends Observable {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile HashMap<String, byte[]> config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The latest config, or null before the first update. */
    public Map<String, byte[]> getConfig() {
        HashMap<String, byte[]> current = config;
        return current == null ? null : new HashMap<>(current);
    }

    public void onConfigUpdate(Map<String, byte[]> update) {
        if (update == null) {
            return;
        }
        HashMap<String, byte[]> copy = new HashMap<>(update);
        config = copy;
        setChanged();
        notifyObservers(new HashMap<>(copy));
    }
}
