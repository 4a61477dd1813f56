/*
 * Reads the fixed 128-byte ID3v1 block at the end of a stream and returns its title, artist and
 * album. It returns null when the block is missing or reading fails. One charset name is detected
 * for the whole block and used to decode all three fields.
 */
package com.tencent.qqmusic.component.id3parser.audioparser.tag;

import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.encode.EncodingDetector;
import com.tencent.qqmusic.component.id3parser.encode.EncodingGuess;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ID3V1Parser implements ITagParser {

    @Override
    public MetaData parse(IStream iStream) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1189] >> 4) & 1) > 0) {
            SwordProxyResult firstSourceMethod = SwordProxy.proxyOneArg(iStream, this, 76717);
            if (firstSourceMethod.isSupported) {
                return (MetaData) firstSourceMethod.result;
            }
        }
        try {
            iStream.seek(0);
            MetaData md = new MetaData();
            byte[] v1 = new byte[128];
            // Takes the last 128 bytes; a short read is only logged, and the unread positions of
            // v1 stay zero.
            iStream.skip(iStream.getSize() - 128);
            int count = iStream.read(v1, 0, 128);
            if (count != 128) {
                LogUtil.logger.infoFormat("ID3V1Parser", "[parser] read=%d,want=%d", Integer.valueOf(count), 128);
            }
            byte[] tag = new byte[3];
            System.arraycopy(v1, 0, tag, 0, 3);
            // The block must begin with TAG, otherwise null is returned.
            if (!new String(tag).equals("TAG")) {
                LogUtil.logger.info("ID3V1Parser", "[parser] doesn't have v1 tag");
                return null;
            }
            // Fields are fixed 30-byte slots at offsets 3, 33 and 63, and the trim after decoding
            // removes their padding.
            byte[] title = new byte[30];
            System.arraycopy(v1, 3, title, 0, 30);
            byte[] artist = new byte[30];
            System.arraycopy(v1, 33, artist, 0, 30);
            byte[] album = new byte[30];
            System.arraycopy(v1, 63, album, 0, 30);
            String chsetName = EncodingDetector.detectSongEncoding(v1, title, album, artist, iStream.toString());
            md.setTitle(EncodingGuess.guessEncoding(title, chsetName).trim());
            md.setArtist(EncodingGuess.guessEncoding(artist, chsetName).trim());
            md.setAlbum(EncodingGuess.guessEncoding(album, chsetName).trim());
            return md;
        } catch (Exception e) {
            LogUtil.logger.logThrowable("ID3V1Parser", e);
            return null;
        }
    }
}
