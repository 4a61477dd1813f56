package com.tencent.ads.view;

/**
 * Told when the landing page of an ad opens and closes. Every method does nothing unless the
 * listener overrides it, so a listener takes only the events it needs.
 */
public interface AdPageListener {

    default void onLandingViewOpen() {
    }

    default void onLandingViewWillPresent() {
    }

    default void onLandingViewPresented() {
    }

    default void onLandingViewWillClose() {
    }

    default void onLandingViewClosed() {
    }

    default void onCloseButtonClicked() {
    }

    /** Asks the listener to start a quality record whose play time is the given player time. */
    default void needStatQuality(int prePlayerTime) {
    }
}
