/*
 * Contract for a lock-screen component: register, unregister and build its views.
 */
package com.tencent.qqmusicpad.business.lockscreen;

public interface LockControl {
    /** 注册 */
    void registerComponent();
    /** 注销 */
    void unregisterComponent();
    /**
     * 初始化UI
     */
    void initViews();
}
