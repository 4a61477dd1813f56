package com.tencent.qqmusic.common.id3;

import com.tencent.qqmusic.component.id3parser.Format;

import java.io.Closeable;
import java.io.IOException;

/**
 * 解析格式接口
 */
public interface IFormat extends Closeable {

    /**
     * 打开
     */
    void open() throws IOException;

    /**
     * 解析并获取
     *
     * @throws IOException 抛出的IO异常
     */
    Format getFormat() throws IOException;

}
