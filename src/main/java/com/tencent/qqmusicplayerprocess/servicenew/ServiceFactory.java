package com.tencent.qqmusicplayerprocess.servicenew;

/**
 * The player process's managers by slot number, as the pad screens ask for them: those of the
 * {@link ManagerRegistry}.
 */
public class ServiceFactory {

    /** The manager in the slot, or null while none has registered there. */
    public static ManagerRegistry getInstance(int index) {
        return ManagerRegistry.getInstance(index);
    }
}
