/*
 * Listener receiving a long total frame count plus int frame start and frame count values.
 */
package DorvaNor.State;

public interface TekRenderProgressListener {
     void onProgressListener(long totalFrame, int frameStart, int frameCount);
}
