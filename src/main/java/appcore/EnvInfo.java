package appcore;

/**
 * Name of the server environment in use ({@link ServerEnv#getEnv()}), as the statistics report it.
 */
public class EnvInfo {
    public static final EnvInfo INSTANCE = new EnvInfo();

    private EnvInfo() {
    }

    public String getName() {
        return ServerEnv.getEnv() == ServerEnv.ENV_TEST ? "test" : "formal";
    }
}
