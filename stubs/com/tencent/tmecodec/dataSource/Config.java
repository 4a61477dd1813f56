// Stand-in for the TME codec SDK's model setting (not available): the MNN model and, when
// present, the QNN backend.
package com.tencent.tmecodec.dataSource;

public class Config {

    public final String mnnSourcePath;
    /** Null: no QNN backend. */
    public final QnnConfig qnnConfig;

    public Config(String mnnSourcePath, QnnConfig qnnConfig) {
        this.mnnSourcePath = mnnSourcePath;
        this.qnnConfig = qnnConfig;
    }
}
