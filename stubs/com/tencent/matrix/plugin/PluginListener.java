// Stand-in for the Matrix performance-monitoring SDK: told when a plugin was set up (a) and
// started (b).
package com.tencent.matrix.plugin;

public interface PluginListener {
    void a(Plugin plugin);

    void b(Plugin plugin);
}
