package com.lordaren.nftsdk.service

/**
 * Sharing that the host app provides to the bridge's share actions (image and web page).
 */
interface ShareService {

    /**
     * Receives the outcome of one share request; the share actions hold it with the plugin and
     * the callback name the page gave, so the result reaches that callback.
     */
    interface ShareCallback
}
