package registry;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The registry of the main process's services; starting it puts the registry holder in its
 * container slot, where the services are then registered.
 */
public class ServiceRegistry {
    public static void init() {
        AppContainer.setInstance(new RegistryHolder(), RegistryHolder.SLOT);
    }
}
