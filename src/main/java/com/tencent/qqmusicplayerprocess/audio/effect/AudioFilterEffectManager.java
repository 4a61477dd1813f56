package com.tencent.qqmusicplayerprocess.audio.effect;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the clients of the audio filter effects while the player service runs: start and stop
 * follow the service, and each change is told to every registered callback. Registered in slot
 * 2 of ManagerRegistry.
 */
public class AudioFilterEffectManager extends ManagerRegistry {
    private final CopyOnWriteArrayList<AudioFilterEffectCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean active = false;

    public static AudioFilterEffectManager getInstance() {
        AudioFilterEffectManager instance = (AudioFilterEffectManager) ManagerRegistry.getInstance(2);
        if (instance == null) {
            instance = new AudioFilterEffectManager();
            ManagerRegistry.setInstance(instance, 2);
        }
        return instance;
    }

    public void start() {
        setActive(true);
    }

    public void stop() {
        setActive(false);
    }

    private void setActive(boolean active) {
        this.active = active;
        for (AudioFilterEffectCallback callback : callbacks) {
            callback.onEffectChanged(active);
        }
    }

    public void register(AudioFilterEffectCallback callback) {
        if (callback != null && callbacks.addIfAbsent(callback)) {
            callback.onEffectChanged(active);
        }
    }

    public void unregister(AudioFilterEffectCallback callback) {
        callbacks.remove(callback);
    }
}
