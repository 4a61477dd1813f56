package serverconfig;

import java.util.HashMap;

/**
 * What the server configuration asks of the application: the environment's name and the network
 * type to send, and the white-listed paths the server gave.
 */
public interface ServerConfigListener {
    void onWhitePaths(HashMap<String, String> whitePaths);

    String getEnvName();

    int getNetworkType();
}
