/*
 * Walks the box tree of an M4A stream for the cover box and writes the picture bytes it holds to a
 * .png file at the given base path. parsePic reads eight-byte headers, a big-endian size decoded
 * by readBigEndianInt followed by a four-byte type. It steps into container boxes, skips other
 * boxes by their size and copies the cover's data payload in chunks. The stream must be open and
 * at offset zero. The method returns the last written path or "" and catches every Throwable.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy.id3;

import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class M4aPicParser implements IAudioInnerPicParser {
    /**
     * Combines the first four bytes, most significant first; masking with 0xFF stops negative
     * bytes from sign-extending. Example: 00 00 01 20 gives 288. Applied to the eight-byte header
     * buffer it reads the box size.
     */
    private int readBigEndianInt(byte[] bytes) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[317] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, this, 58539);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * filePath is a base without an extension; the caller must have opened the stream and
     * positioned it at the start.
     */
    public String parsePic(IStream data, String filePath) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[298] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, filePath}, this, 58388);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String picPath = "";
        try {
            int atomBoxSize;
            byte[] boxHead = new byte[4];
            data.readFully(boxHead, 0, boxHead.length);
            // The size counts the whole first box, including its own eight header bytes.
            atomBoxSize = readBigEndianInt(boxHead);
            data.readFully(boxHead, 0, boxHead.length);

            // first box must be "ftyp"
            if (boxHead[0] == 102 && boxHead[1] == 116 && boxHead[2] == 121 && boxHead[3] == 112) {
                // Skips the rest of the first box: e.g. a 32-byte ftyp leaves 24 bytes after the
                // header just read. A stream whose first box is not ftyp falls through and returns
                // "".
                data.skip(atomBoxSize - 8);

                byte[] buf = new byte[8];
                byte[] sizeBuff = new byte[8];
                // Each pass reads the next box header; the walk ends when read reports end of
                // stream.
                while (data.read(buf) != -1) {
                    // container boxes (moov, trak, mdia, minf, stbl, udta, ilst): step into their children
                    if (buf[4] == 109 && buf[5] == 111 && buf[6] == 111 && buf[7] == 118) {
                    } else if (buf[4] == 116 && buf[5] == 114 && buf[6] == 97 && buf[7] == 107) {
                    } else if (buf[4] == 109 && buf[5] == 100 && buf[6] == 105 && buf[7] == 97) {
                    } else if (buf[4] == 109 && buf[5] == 105 && buf[6] == 110 && buf[7] == 102) {
                    } else if (buf[4] == 115 && buf[5] == 116 && buf[6] == 98 && buf[7] == 108) {
                    } else if (buf[4] == 117 && buf[5] == 100 && buf[6] == 116 && buf[7] == 97) {
                    } else if (buf[4] == 105 && buf[5] == 108 && buf[6] == 115 && buf[7] == 116) {
                    } else if (buf[4] == 109 && buf[5] == 111 && buf[6] == 111 && buf[7] == 118) {
                    } else {
                        boolean isCover = false;
                        if (buf[4] == 109 && buf[5] == 101 && buf[6] == 116 && buf[7] == 97) {
                            // "meta" is a full box: skip its version/flags
                            data.skip(4);
                        } else if (buf[4] == 99 && buf[5] == 111 && buf[6] == 118 && buf[7] == 114) {
                            isCover = true;
                        } else if (buf[4] == 99 && buf[5] == 111 && buf[6] == 118 && buf[7] == 114) {
                            data.skip(readBigEndianInt(buf) - 8);
                            continue;
                        } else {
                            // Any other box is skipped whole using its size minus the eight header
                            // bytes already read, leaving the stream at the next sibling box.
                            data.skip(readBigEndianInt(buf) - 8);
                        }
                        if (isCover) {
                            // Inside the cover box, reads the first child's header; its size
                            // covers that whole data box.
                            data.readFully(sizeBuff, 0, sizeBuff.length);
                            int picSize = readBigEndianInt(sizeBuff);

                            // "data" box holding the picture bytes
                            if (sizeBuff[4] == 100 && sizeBuff[5] == 97 && sizeBuff[6] == 116 && sizeBuff[7] == 97) {

                                // Skips the eight bytes that precede the payload inside the data
                                // box, so the stream now sits on the picture bytes.
                                data.skip(8);
                                // 16 is the eight-byte header plus the eight skipped bytes: e.g.
                                // picSize 1040 yields 1024 image bytes, read as a single chunk
                                // because 1024 is below 8192. Data boxes of 16 bytes or less are
                                // not read.
                                if (picSize > (16)) {

                                    // read in chunks so memory grows only with the bytes actually present
                                    int picLength = picSize - (16);
                                    byte[] chunk = new byte[Math.min(picLength, 8192)];
                                    ByteArrayOutputStream picBuffer = new ByteArrayOutputStream(chunk.length);
                                    int remaining = picLength;
                                    while (remaining > 0) {
                                        int count = Math.min(remaining, chunk.length);
                                        data.readFully(chunk, 0, count);
                                        picBuffer.write(chunk, 0, count);
                                        remaining -= count;
                                    }
                                    byte[] pic = picBuffer.toByteArray();

                                    if (buf[4] != 99 || buf[5] != 111 || buf[6] != 118 || buf[7] != 114) {
                                        continue;
                                    }

                                    // The extension is always .png, whatever format the bytes are
                                    // in.
                                    String picFile = filePath + ".png";
                                    // Reset so that a failed write below leaves "" rather than the
                                    // path of an earlier cover.
                                    picPath = "";

                                    File outputImage = new File(picFile);
                                    // An existing file is replaced, so repeated extractions for
                                    // the same base overwrite one picture.
                                    if (Util4File.isFileExists(picFile)) {
                                        outputImage.delete();
                                    }
                                    outputImage.createNewFile();

                                    MLog.i("M4aPicParser", "filePath : " + picFile + ", size: " + pic.length);

                                    OutputStream output = new BufferedOutputStream(new FileOutputStream(outputImage));
                                    try {
                                        output.write(pic, 0, pic.length);

                                    } catch (Exception e) {
                                        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/M4aPicParser", "parsePic");
                                        MLog.e("M4aPicParser", e);
                                        // After a write error the walk moves on to the next box;
                                        // finally still closes the output stream.
                                        continue;
                                    } finally {
                                        output.close();
                                    }
                                    // The walk continues after a success, so a later cover box
                                    // overwrites the same file and path.
                                    picPath = picFile;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable ends the walk; picPath keeps whatever was set before it, so a cover
            // already saved is still returned.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/proxy/id3/M4aPicParser", "parsePic");

            LogUtil.logger.e("M4aPicParser", e);
        }
        return picPath;
    }
}
