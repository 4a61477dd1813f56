package serverconfig;

/**
 * The server configuration of the statistics, with the application's listener.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    private volatile ServerConfigListener listener;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public void setListener(ServerConfigListener listener) {
        this.listener = listener;
    }
}
