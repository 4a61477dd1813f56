package appcore;

/**
 * The server environment the pad application talks to. A released build always uses the formal
 * servers.
 */
public class ServerEnv {
    public static final int ENV_FORMAL = 0;
    public static final int ENV_TEST = 1;

    public static int getEnv() {
        return ENV_FORMAL;
    }
}
