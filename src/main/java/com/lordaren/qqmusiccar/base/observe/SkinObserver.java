package com.lordaren.qqmusiccar.base.observe;

/**
 * Told by a {@link SkinObservable} when the skin changes.
 */
public interface SkinObserver {

    /**
     * @param observable the observable that changed
     * @param arg the argument passed to notifyUpdateSkin, or null
     */
    void updateSkin(SkinObservable observable, Object arg);
}
