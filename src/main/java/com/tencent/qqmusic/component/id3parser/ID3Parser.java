/*
 * Picks a metadata parser by audio format and runs it over a stream, always handing back a
 * MetaData object. The constructor registers one parser per format in a map keyed by each parser's
 * getFormat(). parse opens the source, rewinds it to the start, lets the matching parser read it
 * and then closes the source.
 */
package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.component.id3parser.audioparser.APEParser;
import com.tencent.qqmusic.component.id3parser.audioparser.FLACParser;
import com.tencent.qqmusic.component.id3parser.audioparser.IAudioParser;
import com.tencent.qqmusic.component.id3parser.audioparser.M4AParser;
import com.tencent.qqmusic.component.id3parser.audioparser.MP3Parser;
import com.tencent.qqmusic.component.id3parser.audioparser.OGGParser;
import com.tencent.qqmusic.component.id3parser.audioparser.WAVParser;
import com.tencent.qqmusic.component.id3parser.audioparser.WMAParser;
import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class ID3Parser {

    private final Map<Format, IAudioParser> parsersByFormat;

    /**
     * 注册所有支持格式的解析器
     */
    public ID3Parser() {
        parsersByFormat = new HashMap<>();

        IAudioParser[] parsers = {
                new APEParser(),
                new FLACParser(),
                new M4AParser(),
                new MP3Parser(),
                new OGGParser(),
                new WAVParser(),
                new WMAParser()
        };

        // If two parsers reported the same format, the later one in the array would replace the
        // earlier one in the map.
        for (IAudioParser parser : parsers) {
            parsersByFormat.put(parser.getFormat(), parser);
        }
    }

    /**
     * 解析音频流中的元数据
     *
     * @param format 音频格式
     * @param source 音频流
     * @return 元数据，解析失败时返回空的元数据
     */
    public MetaData parse(Format format, IAudioStream source) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1172] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{format, source}, this, 76582);
            if (result.isSupported) {
                return (MetaData) result.result;
            }
        }
        MetaData metaData = null;
        try {
            source.open();

            IAudioParser parser = parsersByFormat.get(format);
            if (parser != null) {
                // Rewinds after open so the parser always starts at byte 0 of the stream.
                source.seek(0L);
                metaData = parser.parse(source);
            } else {
                LogUtil.logger.warn("ID3Parser", "[getId3] for null audioParser format=" + format);
            }
        } catch (Throwable e) {
            LogUtil.logger.error("ID3Parser", e);
        } finally {
            // Runs on every path, failures included, so callers get the stream back closed.
            Utils.closeQuietly(source);
        }
        return metaData != null ? metaData : new MetaData();
    }
}
