/*
 * One-method callback that receives a long timestamp; what it does is left to the implementer.
 */
package DorvaNor.State;

public interface TekBeforeRenderCallback {
	public void onBeforRender(long timestamp);
}
