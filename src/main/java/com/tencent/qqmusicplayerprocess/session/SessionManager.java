package com.tencent.qqmusicplayerprocess.session;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * Holds the player process's session; registered in slot 13 of ManagerRegistry.
 */
public class SessionManager extends ManagerRegistry {
    private static class SingletonClassInstance {
        private static final SessionManager instance = new SessionManager();
    }

    public final Session session = new Session();

    public static void getInstance() {
        ManagerRegistry.setInstance(SingletonClassInstance.instance, 13);
    }
}
