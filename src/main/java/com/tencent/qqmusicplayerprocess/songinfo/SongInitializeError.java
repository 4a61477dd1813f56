/*
 * An Error subclass that takes only a message; it is visible only inside this package.
 */
package com.tencent.qqmusicplayerprocess.songinfo;

class SongInitializeError extends Error {
    SongInitializeError(String message) {
        super(message);
    }
}
