// Stand-in for the crash SDK's module registry (comm.ModuleManager): whether the SDK runs in debug mode.
package com.lordaren.fireeye.crash.comm;

public class ModuleManager {
    public static boolean isDebug = false;
}
