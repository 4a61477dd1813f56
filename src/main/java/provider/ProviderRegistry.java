package provider;

/**
 * Where the application hands its providers to the modules that need them.
 */
public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private volatile SessionProvider sessionProvider;

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void setSessionProvider(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }
}
