// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): loads the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    boolean loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
