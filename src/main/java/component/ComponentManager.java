package component;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import services.ServiceLocator;

/**
 * Reaches the framework's managers (e.g. the login UserManager) from code that holds no context,
 * through the application's framework context (as ServiceLocator does).
 */
public final class ComponentManager {

    private static final ComponentManager INSTANCE = new ComponentManager();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public <T extends IManager> T getManager(Class<T> clazz) {
        return ServiceLocator.getContainer().getManager(clazz);
    }
}
