// Stand-in for the KOOM memory-monitoring library: the "stripped" heap dumper. The original
// leaves primitive array contents out of the file while dumping from a forked process; this one
// writes a full dump in place (see ForkJvmHeapDumper).
package com.kwai.koom.javaoom.hprof;

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper;

public class ForkStripHeapDumper {
    private static final ForkStripHeapDumper INSTANCE = new ForkStripHeapDumper();

    public static ForkStripHeapDumper getInstance() {
        return INSTANCE;
    }

    public boolean dump(String path) {
        return ForkJvmHeapDumper.getInstance().dump(path);
    }
}
