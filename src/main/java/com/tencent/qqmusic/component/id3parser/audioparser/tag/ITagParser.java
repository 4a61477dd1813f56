/*
 * Shared contract for tag readers that turn a stream into title, artist and album metadata.
 */
package com.tencent.qqmusic.component.id3parser.audioparser.tag;

import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;

public interface ITagParser {
    MetaData parse(IStream iStream);
}
