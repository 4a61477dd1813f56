package network;

import com.tencent.qqmusic.innovation.network.NetworkEngineManager;

/**
 * The network settings this process runs with (set once at start, released at exit). While set,
 * the WNS id the network engine learns goes to the settings' listener.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private volatile ConfigBuilder.Config config;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void init(ConfigBuilder.Config config) {
        this.config = config;
        NetworkEngineManager.getInstance().setConfig(config.listener);
        if (config.listener != null) {
            NetworkEngineManager.getInstance().setWidCallback(wid -> config.listener.onWnsIdCallback(wid));
        }
    }

    public void release() {
        config = null;
        NetworkEngineManager.getInstance().setConfig(null);
        NetworkEngineManager.getInstance().setWidCallback(wid -> { });
    }
}
