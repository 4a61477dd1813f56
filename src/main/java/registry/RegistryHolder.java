package registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The registries of the main process, each kept with the context it was registered in; in
 * container slot {@value #SLOT}.
 */
public class RegistryHolder {
    public static final int SLOT = 18;

    private final Map<Class<?>, Context> registries = new HashMap<>();

    public synchronized void register(Class<?> registry, Context context) {
        registries.put(registry, context);
    }
}
