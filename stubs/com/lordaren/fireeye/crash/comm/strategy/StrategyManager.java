// Stand-in for the crash SDK's strategy store (comm.strategy.StrategyManager): the strategy in force, the default one as no strategy server is asked here.
package com.lordaren.fireeye.crash.comm.strategy;

public class StrategyManager {
    private static StrategyManager instance;
    private final StrategyBean strategy = new StrategyBean();

    public static synchronized StrategyManager getIntance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }
}
