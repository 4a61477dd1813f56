/*
 * Parses an ID3v2 tag at the start of a stream and takes title, artist and album from its TIT2,
 * TPE1 and TALB text frames, with TPE2 as a fallback artist. parse reads the 10-byte header, skips
 * any extended header, then walks the frames in order. Each wanted frame body goes to decodeText,
 * which gets the charset and header offset from detectCharset. decodeText then applies GBK checks
 * built on hasZeroPadding, extractAlternateBytes and isGbkBytes. Every method first offers its
 * call to SwordProxy when its bit in SwordSwitches.switches7 is set, and returns that result when
 * isSupported.
 */
package com.tencent.qqmusic.component.id3parser.audioparser.tag;

import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;

public class ID3V2Parser implements ITagParser {

    /**
     * Result of detectCharset: the charset to decode with, and offset, the number of leading
     * non-text bytes (encoding byte and byte-order mark) to drop.
     */
    private static class ID3V2CharsetInfo {
        public String charsetName;
        public int offset;
    }

    // 编码检测
    private ID3V2CharsetInfo detectCharset(byte[] enc_num_buf) {
        byte[] bArr = SwordSwitches.switches7;
        int offset = 1;
        if (bArr != null && ((bArr[1190] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(enc_num_buf, this, 76728);
            if (proxyOneArg.isSupported) {
                return (ID3V2CharsetInfo) proxyOneArg.result;
            }
        }
        // Maps the ID3v2 text-encoding byte: 0 is ISO-8859-1, 1 is UTF-16 with a byte-order mark,
        // 2 is UTF-16BE and 3 is UTF-8, each with offset 1. Only a null or empty buffer returns
        // null.
        if (enc_num_buf == null || enc_num_buf.length == 0) {
            return null;
        }
        String charsetName = "UTF-8";
        if (enc_num_buf[0] == 0) {

            charsetName = "ISO-8859-1";
        } else if (enc_num_buf[0] == 1) {
            // With encoding 1 but fewer than 3 bytes no mark fits, so the charset stays UTF-8 with
            // offset 0.
            if (enc_num_buf.length < 3) {
                LogUtil.logger.warn("ID3V2Parser", "find a utf16 song, but frame size less 3:");
                offset = 0;
            } else {
                // Bytes FF FE mean little-endian and FE FF mean big-endian, and both set offset 3
                // to drop the encoding byte and the mark. Without a mark, little-endian is assumed
                // and only the encoding byte is dropped.
                if (enc_num_buf[1] == -1 && enc_num_buf[2] == -2) {
                    charsetName = "UTF-16LE";
                    offset = 3;
                } else if (enc_num_buf[1] == -2 && enc_num_buf[2] == -1) {
                    charsetName = "UTF-16BE";
                    offset = 3;
                } else {
                    LogUtil.logger.warn("ID3V2Parser", "find a utf16 song without bom:");
                    charsetName = "UTF-16LE";
                }
            }
        } else if (enc_num_buf[0] == 2) {
            charsetName = "UTF-16BE";
        } else if (enc_num_buf[0] != 3) {
            LogUtil.logger.warn("ID3V2Parser", "find a song without charset info:");
            offset = 0;
        }
        ID3V2CharsetInfo info = new ID3V2CharsetInfo();
        info.charsetName = charsetName;
        info.offset = offset;
        return info;
    }

    /**
     * Turns a text frame's body into a trimmed string. It returns null when no bytes follow the
     * encoding header, e.g. {1, 0xFF, 0xFE}, and an empty string when the charset is unsupported.
     */
    private String decodeText(byte[] frame_buf) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1191] >> 1) & 1) > 0) {
            SwordProxyResult firstSourceMethod = SwordProxy.proxyOneArg(frame_buf, this, 76730);
            if (firstSourceMethod.isSupported) {
                return (String) firstSourceMethod.result;
            }
        }

        if (frame_buf == null || frame_buf.length == 0) {
            return null;
        }

        // 1. 编码检测和非content偏移量计算
        ID3V2CharsetInfo charsetInfo = detectCharset(frame_buf);
        if (charsetInfo == null) {
            return null;
        }
        int non_content_len = charsetInfo.offset;
        String charsetName = charsetInfo.charsetName;

        // 2. 数据内容转换
        byte[] content_buf = new byte[(frame_buf.length - non_content_len)];

        if (content_buf.length <= 0) {
            return null;
        }
        System.arraycopy(frame_buf, non_content_len, content_buf, 0, content_buf.length);

        String result = "";

        try {
            boolean likelyBigEndianUtf16 = false;
            boolean likelyLittleEndianUtf16 = false;
            boolean likelyWindowsCodepage = false;

            if (charsetName.equals("UTF-16BE")) {
                likelyBigEndianUtf16 = true;
            } else if (charsetName.equals("UTF-16LE")) {
                likelyLittleEndianUtf16 = true;
            } else if (charsetName.equals("ISO-8859-1")) {
                likelyWindowsCodepage = true;
            }

            // UTF-16 with a zero in every other byte may carry GBK bytes between the zeros. For
            // big-endian the zeros sit at even positions and the odd bytes are kept, and for
            // little-endian the reverse. E.g. little-endian {0xC4, 0x00, 0xE3, 0x00} yields {0xC4,
            // 0xE3}, a valid GBK pair, so it is decoded as GBK.
            if (likelyBigEndianUtf16 || likelyLittleEndianUtf16) {
                if (hasZeroPadding(content_buf, likelyBigEndianUtf16)) {
                    // 如果编码信息为utf16, 但是却是zh-cn编码的内容, 修改编码方式
                    byte[] content_buf_gbk = extractAlternateBytes(content_buf, !likelyBigEndianUtf16);
                    if (isGbkBytes(content_buf_gbk)) {
                        content_buf = content_buf_gbk;
                        charsetName = "GBK";
                    }
                }
            } else if (likelyWindowsCodepage) {
                if (isGbkBytes(content_buf)) {
                    // 如果编码信息为ISO-8859-1, 但是却是gbk编码的内容, 修改编码方式
                    charsetName = "GBK";
                }
            }
            result = new String(content_buf, charsetName);
            LogUtil.logger.debugFormat("ID3V2Parser", "[getContentFromID3V2Frame] encoding=%s, content=%s", charsetName, result);

            result = result.trim();
        } catch (UnsupportedEncodingException e) {
            // Do Nothing
        }

        return result;
    }

    /**
     * Sums bytes most significant first; the frame size bytes {0, 0, 1, 0} give 256.
     */
    private int readBigEndianInt(byte[] bytes) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1191] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(bytes, this, 76736);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        int res = 0;
        for (int i = 0; i < bytes.length; i++) {
            res += (bytes[i] & 255) << (24 - i * 8);
        }
        return res;
    }

    // Checks whether the bytes form valid GBK lead/trail byte pairs
    private boolean isGbkBytes(byte[] buf) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1191] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(buf, this, 76733);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (buf == null || buf.length <= 0) {
            return false;
        }
        // span marks that a lead byte 0x81–0xFE was seen, so the next byte must be in 0x40–0xFE
        // and not 0x7F. Bytes below 0x81 outside a pair pass as single-byte text. E.g. {0xC4,
        // 0x7F} fails, a lone lead byte at the end still passes, and null or empty fails.
        int span = 0;
        for (byte sb : buf) {
            int b = sb & 0xFF;
            if (span != 0) {
                if (b < 64 || b > 254 || b == Byte.MAX_VALUE) {
                    return false;
                }
                span = 0;
            } else if (b >= 129 && b <= 254) {
                span = 1;
            }
        }
        return true;
    }

    // Checks that every second byte is zero, starting at the first byte when the flag is set
    private boolean hasZeroPadding(byte[] buf, boolean is_le) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1191] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{buf, Boolean.valueOf(is_le)}, this, 76734);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The flag flips at every byte, so only alternate positions are tested; a null or empty
        // buffer gives false.
        boolean have_zero_prefix = false;
        if (buf != null && buf.length > 0) {
            boolean found = true;
            for (byte b : buf) {
                if (is_le) {
                    if (b != 0) {
                        found = false;
                        break;
                    }
                    is_le = false;
                } else {
                    is_le = true;
                }
            }
            have_zero_prefix = found;
        }
        return have_zero_prefix;
    }

    /**
     * Copies every second byte, from index 0 when startAtFirst is set and from index 1 otherwise,
     * toggling the flag per byte as hasZeroPadding does.
     */
    private byte[] extractAlternateBytes(byte[] source, boolean startAtFirst) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1191] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{source, Boolean.valueOf(startAtFirst)}, this, 76735);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        if (source != null && source.length > 0) {
            // The output is half the input, plus one for an odd length that starts at the first
            // byte. E.g. length 5 gives 3 bytes (0, 2, 4) or 2 bytes (1, 3), and a single byte
            // without startAtFirst gives length 0 and so null.
            int extracted_len = source.length >> 1;

            if ((source.length - (extracted_len << 1)) > 0 && startAtFirst) {
                extracted_len++;
            }

            if (extracted_len <= 0) {
                return null;
            }

            byte[] extracted = new byte[extracted_len];
            int current_pos = 0;
            for (byte b : source) {
                if (startAtFirst) {
                    extracted[current_pos] = b;
                    current_pos++;
                    startAtFirst = false;
                } else {
                    startAtFirst = true;
                }
            }
            return extracted;
        }
        return null;
    }

    /**
     * Returns null when the stream does not begin with ID3 or the declared tag would run past the
     * stream end. Any Throwable returns the fields found so far.
     */
    @Override
    public MetaData parse(IStream iStream) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null) {
            if (((bArr[1190] >> 1) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(iStream, this, 76722);
                if (swordProxyResult.isSupported) {
                    return (MetaData) swordProxyResult.result;
                }
            }
        }

        MetaData md = new MetaData();
        try {
            iStream.seek(0);

            long length = iStream.getSize();

            byte[] bi = new byte[3];
            iStream.readFully(bi, 0, 3);
            if (!new String(bi).equals("ID3")) {
                LogUtil.logger.error("ID3V2Parser", "[parseID3v2] no ID3 tag");
                return null;
            }
            iStream.skip(2);
            // After the 2 version bytes, bit 0x40 of the flags byte marks an extended header.
            boolean isExtHeader = (iStream.read() & 0x40) != 0;
            byte[] tb = new byte[4];
            iStream.readFully(tb, 0, 4);
            // The size is synchsafe, with 7 bits per byte, so bytes 00 00 02 01 give 2 * 128 + 1 =
            // 257. It excludes the 10-byte header, hence the +10 in the check below.
            int tagSize = ((tb[0] & 127) << 21) +
                ((tb[1] & 127) << 14) +
                ((tb[2] & 127) << 7) +
                (tb[3] & 127);
            if ((tagSize + 10) > length) {
                return null;
            }
            if (isExtHeader) {
                byte[] tb5 = new byte[4];
                iStream.readFully(tb5, 0, 4);
                // Reads the extended header's 4-byte size, then skips that many bytes; a negative
                // value skips nothing.
                int extHeaderSize = ((tb5[0] << 24) + (tb5[1] << 16) + (tb5[2] << 8) + tb5[3]);
                if (extHeaderSize >= 0) {
                    iStream.skip(extHeaderSize);
                }
            }

            int size;
            // offset counts the bytes consumed inside the tag, and each frame adds its 10-byte
            // header plus its body.
            for (int offset = 0; offset < tagSize; offset += size + 10) {
                byte[] v2FrameID = new byte[4];
                iStream.readFully(v2FrameID, 0, 4);
                String frameID = new String(v2FrameID);

                byte[] v2FrameSize = new byte[4];
                iStream.readFully(v2FrameSize, 0, 4);
                int v2Size = readBigEndianInt(v2FrameSize);
                size = v2Size;

                // Skips the 2 frame flag bytes; the size above is read as a plain 32-bit
                // big-endian value.
                iStream.skip(2);

                // A size below 1 ends the walk, which also happens when zero padding follows the
                // last frame.
                if (size < 1) {
                    break;
                }

                // A frame that would reach beyond tagSize ends the walk before any of its body is
                // read.
                if ((size + offset) + 10 > tagSize) {
                    break;
                }

                // Only wanted frames read their body and the rest are skipped, which keeps the
                // stream at the next frame header.
                byte[] frameContent = new byte[size];
                if (frameID.equals("TIT2")) {
                    iStream.readFully(frameContent, 0, size);
                    String title = decodeText(frameContent);
                    if (title != null) {
                        md.setTitle(title.trim());
                    }
                } else if (frameID.equals("TPE1")) {
                    iStream.readFully(frameContent, 0, size);
                    String artist = decodeText(frameContent);
                    if (artist != null) {
                        md.setArtist(artist.trim());
                    }
                } else if (frameID.equals("TALB")) {
                    iStream.readFully(frameContent, 0, size);
                    String album = decodeText(frameContent);
                    if (album != null) {
                        md.setAlbum(album.trim());
                    }
                } else if (frameID.equals("TPE2")) {
                    iStream.readFully(frameContent, 0, size);
                    String componer = decodeText(frameContent);
                    // hasArtist() is true while the artist is still empty (see MetaData), so the
                    // album artist only fills a missing track artist.
                    if (componer != null && md.hasArtist()) {
                        md.setArtist(componer.trim());
                    }
                } else {
                    iStream.skip(size);
                }
                // The walk stops once title, artist and album are all set; the has* methods are
                // true while a field is empty.
                if (!md.hasTitle() && !md.hasArtist() && !md.hasAlbum()) {
                    break;
                }
            }
            return md;
        } catch (Throwable th) {
            LogUtil.logger.logThrowable("ID3V2Parser", th);
            return md;
        }
    }
}
