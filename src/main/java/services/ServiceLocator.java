package services;

import com.tencent.blackkey.common.frameworks.runtime.AppContext;
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime;
import com.tencent.qqmusic.innovation.common.util.UtilContext;

import account.LoginStateManager;
import cgi.CgiFetcher;

/**
 * Reaches the framework's managers (the user manager and the like) from code that has no
 * context at hand, through the application's framework context.
 */
public class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    private static final CgiFetcher CGI_FETCHER = new CgiFetcher();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The application's framework context, which gives each manager by its class. */
    public static AppContext getContainer() {
        return FrameworkRuntime.get(UtilContext.getApp());
    }

    public <T> T get(Class<T> clazz) {
        return getContainer().get(clazz);
    }

    /** The fetcher the pad's list protocols send their requests through. */
    public static CgiFetcher cgiFetcher() {
        return CGI_FETCHER;
    }

    /** Whether the login is set up for the pad screens, and its set-up. */
    public LoginStateManager getLoginManager() {
        return LoginStateManager.getInstance();
    }
}
