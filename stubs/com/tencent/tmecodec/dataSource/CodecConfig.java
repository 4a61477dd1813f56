// Stand-in for the TME codec SDK's decoder setting (not available): the encoded input, the model
// setting and one flag of the decoder.
package com.tencent.tmecodec.dataSource;

import com.tencent.karaoke.recordsdk.refactor.stream.base.IStreamReader;

public class CodecConfig {

    public final IStreamReader reader;
    public final Config config;
    public final boolean flag;

    public CodecConfig(IStreamReader reader, Config config, boolean flag) {
        this.reader = reader;
        this.config = config;
        this.flag = flag;
    }
}
