package module;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * The player process's managers as the application reaches them: the manager in a numbered slot
 * of the ManagerRegistry (5 the vkey manager, 13 the session, ...), or null while none has
 * registered there.
 */
public class ModuleProvider {

    public static Object get(int index) {
        return ManagerRegistry.getInstance(index);
    }
}
