/*
 * Extracts title, artist and album from a WMA header object. parse checks the first 16 bytes
 * against HEADER_GUID, reads the object's 64-bit size, and loads the rest of the object for
 * parseTags. parseTags walks the nested objects and uses matchesGuid to pick two of them: the one
 * matching AUDIO_GUID gives title and author at fixed offsets, and the one matching EXTENDED_GUID
 * is scanned for WM/AlbumTitle. All text goes through decodeUtf16Le, which turns UTF-16LE bytes
 * into hex and then uses hexToChars to get characters back.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.Utils;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class WMAParser implements IAudioParser {
    /**
     * Each table holds the 16 unsigned byte values of an object identifier, compared byte by byte
     * against stream data.
     */
    private static final int[] AUDIO_GUID = new int[]{51, 38, 178, 117, 142, 102, 207, 17, 166, 217, 0, 170, 0, 98, 206, 108};
    private static final int[] EXTENDED_GUID = new int[]{64, 164, 208, 210, 7, 227, 210, 17, 151, 240, 0, 160, 201, 94, 168, 80};
    private static final int[] HEADER_GUID = new int[]{48, 38, 178, 117, 142, 102, 207, 17, 166, 217, 0, 170, 0, 98, 206, 108};

    /**
     * Reads in chunks of at most 8192 bytes and raises EOFException on any shortfall; a negative
     * size makes the array allocation throw, which parse catches.
     */
    private static byte[] readFullyBounded(IStream stream, int size) throws IOException {
        byte[] buf = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        while (out.size() < size) {
            int n = stream.read(buf, 0, Math.min(buf.length, size - out.size()));
            if (n <= 0) {
                break;
            }
            out.write(buf, 0, n);
        }
        if (out.size() < size) {
            throw new EOFException();
        }
        return out.toByteArray();
    }

    /**
     * Masks each byte to 0–255 so it can equal the unsigned table values; a length mismatch
     * returns false at once.
     */
    private boolean matchesGuid(byte[] guidb, int[] guid) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1185] >> 6) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{guidb, guid}, this, 76687);
            if (_ret.isSupported) {
                return ((Boolean) _ret.result).booleanValue();
            }
        }
        if (guidb.length != guid.length) {
            return false;
        }
        for (int i = 0; i < guidb.length; i++) {
            if ((guidb[i] & 255) != guid[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds each byte shifted by 8 times its offset, e.g. bytes 10 02 give 0x0210 = 528; for the
     * 2-byte reads used here the result is never negative.
     */
    private int readLittleEndian(byte[] dword, int startPosition, int len) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1185] >> 7) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyMoreArgs(new Object[]{dword, Integer.valueOf(startPosition), Integer.valueOf(len)}, this, 76688);
            if (_ret.isSupported) {
                return ((Integer) _ret.result).intValue();
            }
        }
        int result = 0;
        for (int i = startPosition; i < startPosition + len; i++) {
            result += (dword[i] & 255) << ((i - startPosition) * 8);
        }
        return result;
    }

    /**
     * Walks objects made of a 16-byte identifier, an 8-byte size covering the whole object, and a
     * body. A size below 24 or past the end of data stops the walk, and a later matching object
     * overwrites fields set earlier.
     */
    private MetaData parseTags(byte[] data) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1185] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(data, this, 76683);
            if (_ret.isSupported) {
                return (MetaData) _ret.result;
            }
        }
        LogUtil.logger.debug("WMAParser", "parseID3");
        byte[] title = null;
        byte[] author = null;
        byte[] album = null;
        MetaData metaData = new MetaData();
        int i = 0;
        while (i < data.length) {
            byte[] dataGuid = new byte[16];
            byte[] size = new byte[8];
            System.arraycopy(data, i, dataGuid, 0, dataGuid.length);
            // i moves past identifier and size first, so the size is copied from i - 8 and i then
            // points at the body.
            i += 24;
            System.arraycopy(data, i - 8, size, 0, size.length);
            // object size is a little-endian 64-bit value
            StringBuilder sizeHex = new StringBuilder();
            // Prepending each byte's two hex digits reverses the byte order, e.g. 32 00 00 00 00
            // 00 00 00 becomes 0000000000000032 = 50; a value above Integer.MAX_VALUE makes
            // Integer.valueOf throw, and parse turns that into null.
            for (int idx = 0; idx < size.length; idx++) {
                String hv = Integer.toHexString(size[idx] & 255);
                if (hv.length() == 1) {
                    hv = "0" + hv;
                }
                sizeHex.insert(0, hv);
            }
            int assetSize = Integer.valueOf(sizeHex.toString(), 16).intValue();
            if (assetSize < 24 || assetSize - 24 > data.length - i) {
                break;
            }
            byte[] headerData;
            if (matchesGuid(dataGuid, AUDIO_GUID)) {
                headerData = new byte[(assetSize - 24)];
                System.arraycopy(data, i, headerData, 0, headerData.length);
                // The title length is read from bytes 0–1 and the author length from bytes 2–3,
                // with text starting at offset 10; e.g. titleLen 6 puts the title at bytes 10–15
                // and the author from byte 16.
                int index = 0 + 2;
                int titleLen = readLittleEndian(headerData, 0, 2);
                title = new byte[titleLen];
                System.arraycopy(headerData, index + 8, title, 0, title.length);
                index += title.length;
                int authorLen = readLittleEndian(headerData, 2, 2);
                author = new byte[authorLen];
                System.arraycopy(headerData, index + 8, author, 0, author.length);
            } else if (matchesGuid(dataGuid, EXTENDED_GUID)) {
                headerData = new byte[(assetSize - 24)];
                System.arraycopy(data, i, headerData, 0, headerData.length);
                int totalLen = headerData.length;
                // element count, not used to bound the loop
                readLittleEndian(headerData, 0, 2);
                int index = 0 + 2;
                // Each entry is a 2-byte name length, the UTF-16LE name, a 2-byte type, a 2-byte
                // value length and the value. The loop ends at the first WM/AlbumTitle entry or at
                // the end of the body.
                while (index < totalLen) {
                    int nameLen = readLittleEndian(headerData, index, 2);
                    index += 2;
                    byte[] name = new byte[nameLen];
                    System.arraycopy(headerData, index, name, 0, name.length);
                    index += name.length;
                    // skip the value type, then read the value length
                    int valueLen = readLittleEndian(headerData, index + 2, 2);
                    index += 4;
                    // decodeUtf16Le trims its result, so a trailing NUL in the stored name does
                    // not block the match.
                    String sName = decodeUtf16Le(name);
                    if (!Utils.isEmpty(sName) && sName.equals("WM/AlbumTitle")) {
                        album = new byte[valueLen];
                        System.arraycopy(headerData, index, album, 0, album.length);
                        break;
                    }
                    index += valueLen;
                }
            }
            // Skips the body whether or not the object was read, landing on the next identifier.
            i += assetSize - 24;
        }
        if (title != null) {
            metaData.setTitle(decodeUtf16Le(title));
        }
        if (author != null) {
            metaData.setArtist(decodeUtf16Le(author));
        }
        if (album != null) {
            metaData.setAlbum(decodeUtf16Le(album));
        }
        return metaData;
    }

    @Override
    public Format getFormat() {
        if (SwordSwitches.switches7 == null || ((SwordSwitches.switches7[1184] >> 4) & 1) <= 0) {
            return Format.WMA;
        }
        SwordProxyResult _ret = SwordProxy.proxyOneArg(null, this, 76677);
        if (_ret.isSupported) {
            return (Format) _ret.result;
        }
        return Format.WMA;
    }

    @Override
    public MetaData parse(IStream stream) throws IOException {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1184] >> 5) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(stream, this, 76678);
            if (_ret.isSupported) {
                return (MetaData) _ret.result;
            }
        }
        // Any failure here, such as a short header or a size above Integer.MAX_VALUE, is logged
        // and parse returns null rather than empty metadata.
        try {
            byte[] mGuid = new byte[16];
            stream.readFully(mGuid, 0, mGuid.length);
            for (int i = 0; i < mGuid.length; i++) {
                if ((mGuid[i] & 255) != HEADER_GUID[i]) {
                    return new MetaData();
                }
            }
            byte[] size = new byte[8];
            stream.readFully(size, 0, size.length);
            StringBuilder sizeHex = new StringBuilder();
            for (int idx = 0; idx < size.length; idx++) {
                String hv = Integer.toHexString(size[idx] & 255);
                if (hv.length() == 1) {
                    hv = "0" + hv;
                }
                sizeHex.insert(0, hv);
            }
            int assetSize = Integer.valueOf(sizeHex.toString(), 16).intValue();
            // The 16-byte identifier, the 8-byte size and these 6 bytes make up the 30 subtracted
            // from the object size.
            stream.skip(6);
            byte[] headerData = readFullyBounded(stream, assetSize - 30);
            return parseTags(headerData);
        } catch (Throwable t) {
            LogUtil.logger.logThrowable("WMAParser", t);
        }
        return null;
    }

    /**
     * Writes each byte pair as four hex digits, high byte first, e.g. bytes 41 00 give 0041 and
     * then A; an odd trailing byte is ignored. If hexToChars gives something Utils.isEmpty
     * accepts, the hex text itself is returned. Otherwise the characters are trimmed, which also
     * drops trailing NULs.
     */
    public String decodeUtf16Le(byte[] data) {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[1186] & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(data, this, 76689);
            if (_ret.isSupported) {
                return (String) _ret.result;
            }
        }
        String temp;
        String str;
        String result = "";
        for (int i = 1; i < data.length; i += 2) {
            String h = Integer.toHexString(data[i] & 255);
            String l = Integer.toHexString(data[i - 1] & 255);
            if (h.length() == 1) {
                h = "0" + h;
            }
            if (l.length() == 1) {
                l = "0" + l;
            }
            temp = result + h;
            result = temp + l;
        }
        if (Utils.isEmpty(hexToChars(result))) {
            str = result;
        } else {
            temp = hexToChars(result);
            if (temp == null) {
                temp = "";
            } else {
                temp = temp.trim();
            }
            str = temp;
        }
        return str;
    }

    /**
     * Gathers digits four at a time and turns each full group into one char code. A leftover group
     * shorter than four digits is dropped, and input under four digits gives null.
     */
    public String hexToChars(String hex) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[1186] >> 2) & 1) > 0) {
            SwordProxyResult _ret = SwordProxy.proxyOneArg(hex, this, 76691);
            if (_ret.isSupported) {
                return (String) _ret.result;
            }
        }
        String result = null;
        String temp = null;
        for (int i = 0; i < hex.length(); i++) {
            if (temp == null) {
                temp = String.valueOf(hex.charAt(i));
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(temp);
                stringBuilder.append(hex.charAt(i));
                temp = stringBuilder.toString();
            }
            if (i % 4 == 3) {
                if (temp != null) {
                    if (result == null) {
                        result = String.valueOf((char) Integer.valueOf(temp, 16).intValue());
                    } else {
                        result = result + String.valueOf((char) Integer.valueOf(temp, 16).intValue());
                    }
                }
                temp = null;
            }
        }
        return result;
    }
}
