package com.lordaren.qqmusiccar.base.observe;

import java.util.ArrayList;

/**
 * Keeps the skin observers and notifies them, newest first, when the skin changes.
 */
public class SkinObservable {

    private final ArrayList<SkinObserver> observers = new ArrayList<>();

    public synchronized void addObserver(SkinObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    public void removeObserver(SkinObserver observer) {
        deleteObserver(observer);
    }

    public void register(SkinObserver observer) {
        addObserver(observer);
    }

    public void unregister(SkinObserver observer) {
        deleteObserver(observer);
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public void notifyUpdateSkin() {
        notifyUpdateSkin(null);
    }

    /**
     * The observers are copied first, so an observer may add or remove observers while it is
     * being told.
     */
    public void notifyUpdateSkin(Object arg) {
        SkinObserver[] local;
        synchronized (this) {
            local = observers.toArray(new SkinObserver[0]);
        }
        for (int i = local.length - 1; i >= 0; i--) {
            local[i].updateSkin(this, arg);
        }
    }

    public synchronized int countObservers() {
        return observers.size();
    }
}
