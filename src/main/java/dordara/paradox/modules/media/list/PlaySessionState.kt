/*
 * Lists the three states a play session can be in.
 */
package dordara.paradox.modules.media.list

enum class PlaySessionState {
    UNINITIALIZED, PREPARING, PREPARED
}
