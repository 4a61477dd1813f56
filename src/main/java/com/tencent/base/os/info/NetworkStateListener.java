package com.tencent.base.os.info;

/**
 * Told by {@link NetworkDash} when the network state changes.
 */
public interface NetworkStateListener {

	void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
