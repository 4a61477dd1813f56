package com.tencent.qqmusicpad;

/**
 * The pad's managers by slot number, as the pad's service listeners and third-party entries ask
 * for them: those the {@link AppContainer} holds.
 */
public class ManagerFactory {

    /** The manager in the slot, or null while none is set there. */
    public static Object getInstance(int index) {
        return AppContainer.getInstance(index);
    }

    /** Puts the manager in its slot of the {@link AppContainer}. */
    public static void setInstance(Object instance, int index) {
        AppContainer.setInstance(instance, index);
    }
}
