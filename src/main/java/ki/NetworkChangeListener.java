package ki;

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;

/**
 * Told when the device connects to a mobile network or WiFi, or loses its connection.
 */
public interface NetworkChangeListener extends NetworkChangeInterface {
}
