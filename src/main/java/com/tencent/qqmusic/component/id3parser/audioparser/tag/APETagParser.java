/*
 * Reads an APEv2 tag from the end of an audio stream and keeps its title, album and artist items
 * in a MetaData. parse reads the 32-byte footer at the stream's tail and checks its preamble and
 * version. It then passes the footer's tag size and item count to readApeItems, which steps back
 * to the first item and walks the items in order. Both methods reposition the stream with seek(0)
 * followed by skip, so the stream's prior position does not matter. Each method first offers its
 * call to SwordProxy when its bit in SwordSwitches.switches7 is set, and returns the proxy's
 * result when it reports isSupported.
 */
package com.tencent.qqmusic.component.id3parser.audioparser.tag;

import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;

public class APETagParser implements ITagParser {

    private int readLittleEndianInt(byte[] bytes) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null) {
            if (((bArr[1189] >> 1) & 1) > 0) {
                SwordProxyResult firstSourceMethod = SwordProxy.proxyOneArg(bytes, this, 76714);
                if (firstSourceMethod.isSupported) {
                    Integer result = (Integer) firstSourceMethod.result;
                    return result.intValue();
                }
            }
        }

        // Assembles four bytes, least significant first, and masking each shifted byte stops
        // negative bytes from sign-extending; e.g. {0x10, 0x01, 0x00, 0x00} gives 272.
        return (bytes[0] & 255) | ((bytes[1] << 8) & 65280) | ((bytes[2] << 16) & 16711680) | ((bytes[3] << 24) & -16777216);
    }

    /**
     * Sets only items whose key is title, album or artist in any letter case, and a later matching
     * item overwrites an earlier one. An exception or OutOfMemoryError ends the walk and returns
     * the fields gathered so far.
     */
    private MetaData readApeItems(IStream iStream, int tagSize, int items) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null) {
            if (((bArr[1187] >> 6) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{iStream, Integer.valueOf(tagSize), Integer.valueOf(items)}, this, 76703);
                if (swordProxyResult.isSupported) {
                    return (MetaData) swordProxyResult.result;
                }
            }
        }
        MetaData md = new MetaData();
        try {
            iStream.seek(0);
            // The footer's tag size counts the items plus the 32-byte footer but not an optional
            // header, so stepping back tagSize bytes from the end lands on the first item.
            iStream.skip(iStream.getSize() - tagSize);


            for (int i = 0; i < items; i++) {
                byte[] head = new byte[4];
                iStream.readFully(head, 0, 4);
                int size = readLittleEndianInt(head);
                // A size with its top bit set reads as negative, and the walk stops there.
                if (size < 0) {
                    LogUtil.logger.warn("APETagParser", "[getID3FromApeTag] return for unknown size:" + size);
                    break;
                }
                int want = size;
                // Values are capped at 255 bytes; e.g. size 300 reads 255 bytes and skips the
                // other 45 below, which keeps the stream on the next item boundary.
                if (size > 255) {
                    want = 255;
                }
                // Skips the 4-byte item flags that follow the size field.
                iStream.skip(4);

                //remove char '\0' at end of string
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                int b;
                // The key ends at its zero byte or at end of stream, and the zero is consumed but
                // not kept.
                while ((b = iStream.read()) != -1) {
                    if (b == 0) {
                        break;
                    }
                    bout.write(b);
                }
                // Decoded with the platform default charset, while the value below is decoded as
                // UTF-8.
                String lable = bout.toString();

                if (lable != null && !"".equals(lable) && (lable.toLowerCase().equals("title") ||
                    lable.toLowerCase().equals("album") ||
                    lable.toLowerCase().equals("artist"))) {
                    byte[] body = new byte[want];
                    iStream.readFully(body, 0, want);
                    String data = new String(body, "UTF-8");
                    if (lable.toLowerCase().equals("title")) {
                        md.setTitle(data);
                    } else if (lable.toLowerCase().equals("album")) {
                        md.setAlbum(data);
                    } else if (lable.toLowerCase().equals("artist")) {
                        md.setArtist(data);
                    }
                    long left = size - want;
                    iStream.skip(left);
                } else {
                    iStream.skip(size);
                    LogUtil.logger.debugFormat("APETagParser", "[getID3FromApeTag] skip for item=%s,size=%d", lable, size);
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtil.logger.error("APETagParser", "getID3FromApeTag oom!");
        } catch (Exception e) {
            LogUtil.logger.errorWithThrowable("APETagParser", "getID3FromApeTag", e);
        }
        return md;
    }

    @Override
    public MetaData parse(IStream iStream) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null) {
            if (((bArr[1187] >> 3) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(iStream, this, 76700);
                if (swordProxyResult.isSupported) {
                    return (MetaData) swordProxyResult.result;
                }
            }
        }
        MetaData md = new MetaData();
        try {
            iStream.seek(0);
            // Positions the stream at the footer, which holds an 8-byte preamble, a 4-byte
            // version, the tag size and the item count; the remaining bytes are not read.
            iStream.skip(iStream.getSize() - 32);

            byte[] rh = new byte[8];
            iStream.readFully(rh, 0, 8);
            String preamble = new String(rh, "UTF-8");

            byte[] rv = new byte[4];
            iStream.readFully(rv, 0, 4);
            int versionNumberInt = readLittleEndianInt(rv);

            // A wrong preamble or a version above 2000 is only logged, and the empty MetaData is
            // returned rather than null, as also happens when an exception is caught.
            if (!preamble.equals("APETAGEX") || versionNumberInt > 2000) {
                LogUtil.logger.error("APETagParser", "APE Tag Error: [preamble: " + preamble + ", versionNumber: " + versionNumberInt + "]");
            } else {
                byte[] ts = new byte[4];
                iStream.readFully(ts, 0, 4);
                int tagSize = readLittleEndianInt(ts);
                byte[] is = new byte[4];
                iStream.readFully(is, 0, 4);
                int itemsInt = readLittleEndianInt(is);
                md = readApeItems(iStream, tagSize, itemsInt);
            }
        } catch (Exception e) {
            LogUtil.logger.errorWithThrowable("APETagParser", "getID3FromRealAPE", e);
        }
        return md;
    }
}
