/*
 * Receives a draw command string, a long delay and five int mode, layout and offset values.
 */
package DorvaNor.State;

public interface TekRunningCallback {
    public void onDraw(String command, long delayTime, int mode, int layout, int offsetX, int offsetY);
}
