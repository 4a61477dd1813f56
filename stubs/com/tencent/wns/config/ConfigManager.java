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

    /** The config value under key read as a number, or defValue when absent or not a number. */
    public long getLong(String key, long defValue) {
        HashMap<String, byte[]> current = config;
        byte[] value = current == null ? null : current.get(key);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(new String(value, java.nio.charset.StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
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
