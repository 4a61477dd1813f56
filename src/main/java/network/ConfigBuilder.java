/*
 * Collects one process's network settings through chained setters, each of which returns the same
 * builder. build() then copies the current values into a Config whose fields are final. Fields
 * never set keep their Java defaults of false, null or 0. One builder can build several Configs,
 * and later setter calls leave any Config already built unchanged.
 */
package network;

import android.app.Application;

import com.tencent.qqmusic.innovation.network.listener.NetworkCallback;

/**
 * Builds the network settings of one process (see {@link GlobalConfig}).
 */
public class ConfigBuilder {
    private boolean mainProcess;
    private boolean pushEnabled;
    private boolean forceIp;
    private Application application;
    private int env;
    private int version;
    private NetworkCallback listener;

    /**
     * Each call gives a fresh builder with every field at its default, and no instance is shared.
     */
    public static ConfigBuilder newBuilder() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setMainProcess(boolean mainProcess) {
        this.mainProcess = mainProcess;
        return this;
    }

    public ConfigBuilder setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        return this;
    }

    public ConfigBuilder setForceIp(boolean forceIp) {
        this.forceIp = forceIp;
        return this;
    }

    public ConfigBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    /** The server environment, one of appcore.ServerEnv's values. */
    public ConfigBuilder setEnv(int env) {
        this.env = env;
        return this;
    }

    public ConfigBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public ConfigBuilder setListener(NetworkCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The fields go in constructor order. Swapping two of the same type here, such as the three
     * booleans or env and version, would compile and silently mix them up.
     */
    public Config build() {
        return new Config(mainProcess, pushEnabled, forceIp, application, env, version, listener);
    }

    /** The network settings of one process, as built. */
    public static class Config {
        public final boolean mainProcess;
        public final boolean pushEnabled;
        public final boolean forceIp;
        public final Application application;
        public final int env;
        public final int version;
        public final NetworkCallback listener;

        /**
         * The constructor is package-private, so code outside the network package gets a Config
         * only through build().
         */
        Config(boolean mainProcess, boolean pushEnabled, boolean forceIp, Application application,
               int env, int version, NetworkCallback listener) {
            this.mainProcess = mainProcess;
            this.pushEnabled = pushEnabled;
            this.forceIp = forceIp;
            this.application = application;
            this.env = env;
            this.version = version;
            this.listener = listener;
        }
    }
}
