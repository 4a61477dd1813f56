/*
 * Listener receiving a TekState, a TekEffectInfo and an int error value.
 */
package DorvaNor.State;

public interface TekStateListener {
	public void onStateChange(TekState state, TekEffectInfo info, int error);
}
