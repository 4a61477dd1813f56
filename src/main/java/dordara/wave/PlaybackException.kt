/*
 * An unchecked exception with no message or cause, plus an empty companion for attaching
 * extensions.
 */
package dordara.wave

class PlaybackException : RuntimeException() {
    companion object
}
