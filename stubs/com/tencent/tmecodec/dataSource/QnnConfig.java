// Stand-in for the TME codec SDK's QNN backend setting (not available): the QNN libraries the
// neural decoder runs on.
package com.tencent.tmecodec.dataSource;

public class QnnConfig {

    public final String htpLibPath;
    public final String systemLibPath;
    public final String htpStubLibPath;
    public final String libDir;

    public QnnConfig(String htpLibPath, String systemLibPath, String htpStubLibPath, String libDir) {
        this.htpLibPath = htpLibPath;
        this.systemLibPath = systemLibPath;
        this.htpStubLibPath = htpStubLibPath;
        this.libDir = libDir;
    }
}
