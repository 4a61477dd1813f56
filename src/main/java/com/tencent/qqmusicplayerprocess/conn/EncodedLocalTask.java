package com.tencent.qqmusicplayerprocess.conn;

import android.content.Context;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A local request whose file is text in the given encoding (for example "GBK"): the text goes
 * back to the client as UTF-8. An unknown encoding leaves the bytes as read.
 */
public class EncodedLocalTask extends LocalTask {
    private final String encoding;

    public EncodedLocalTask(Context context, RequestMsg requestMsg, String encoding, OnResultListener listener) {
        super(context, requestMsg, listener);
        this.encoding = encoding;
    }

    @Override
    protected byte[] convert(byte[] data) {
        if (encoding == null || !Charset.isSupported(encoding)) {
            return data;
        }
        return new String(data, Charset.forName(encoding)).getBytes(StandardCharsets.UTF_8);
    }
}
