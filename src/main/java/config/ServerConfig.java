package config;

import com.tencent.qqmusic.login.business.LoginConfig;

/**
 * Server address of the module (unified CGI) requests. It follows the host type the login
 * configuration was set to, so test and debug builds reach their own hosts.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** URL the packed module requests are posted to. */
    public String getUrl() {
        return LoginConfig.Companion.getUnifiedUrl();
    }
}
