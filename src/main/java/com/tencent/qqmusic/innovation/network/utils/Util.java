package com.tencent.qqmusic.innovation.network.utils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Reader;
import com.tencent.qqmusiccommon.util.parser.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Util {
    private static final String[] resultCodePaths = {"root.meta.ret", "root.result", "root.body.meta.ret", "root.ret", "root.cmdItem.ret"};
    private static final String[] resultCodeKeys = {"code", "ret"};


    /**
     * Decompresses a complete zlib/deflate stream in 1 KB steps until the inflater reports the
     * end. It returns null on any failure, including truncated input. data must be non-null,
     * because its length is read before the try.
     */
    public static byte[] inflate(byte[] data) {

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        // The compressed length is used as the starting size. The stream grows as needed when the
        // output is larger.
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);//必须有初始大小
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // No output while the inflater wants more input or a dictionary means the stream
                // ended before its end marker. Throwing here stops the loop, which would otherwise
                // never finish.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                o.write(buf, 0, i);
            }
            return o.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The finally block also runs after the successful return, so the inflater's native
            // resources are always released.
            decompresser.end();
        }

        return null;
    }

    /**
     * 跳过5字节的头部并解压剩余数据。
     */
    public static byte[] inflateSkipHeader(byte[] data) {

        /*
        data由5字节的头部和剩余数据组成，只有剩余数据是deflate压缩过的，
        所以跳过5个字节的头部，对剩余数据进行deflate解压后返回
        */
        int amdHeaderLen = 5;
        // data must hold at least 5 bytes. A shorter array gives a negative size here, which is
        // outside the try, so the exception reaches the caller.
        byte[] buf = new byte[data.length - amdHeaderLen];
        byte[] result;
        try {
            ByteArrayInputStream i = new ByteArrayInputStream(data);
            DataInputStream ins = new DataInputStream(i);
            ins.skip(amdHeaderLen);
            // A byte-array stream supplies everything left at once, so this single read fills buf
            // with all bytes after the header.
            ins.read(buf);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(buf, 0, buf.length);

            result = inflate(bos.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 判断是否为xml数据
     */
    private static boolean isXmlPayload(byte[] data) {
        boolean isXml = false;

        // Only the first three bytes are examined. Leading spaces are skipped, and a '<' among
        // them marks XML. For example, "  <root" is XML, while "   <root" (three spaces) and "{"
        // are not.
        for (int i = 0; i < data.length; i++) {
            if (i < 3) {
                if (data[i] == '<') {
                    isXml = true;
                    break;
                } else if (data[i] == ' ') {
                    continue;
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        return isXml;
    }

    /**
     * 根据返回数据，区分是xml还是json格式，并解析返回码
     *
     * @param data 返回的数据
     */
    public static int parseResultCode(byte[] data) {
        // This value is returned whenever data is null, no listed key is found, or parsing throws.
        int ret = 1000008;
        if (data != null) {
            try {
                Reader result;
                boolean isXmlOrJsonFormat = isXmlPayload(data);
                if (isXmlOrJsonFormat) {
                    result = new XmlReader();
                } else {
                    result = new JsonReader();
                }
                // XML bodies are searched by dotted paths and JSON bodies by bare keys.
                // getFirstValue(i) follows the order the keys were added, so the first key with a
                // value wins. A JSON body with both "code" and "ret" yields "code".
                int len = isXmlOrJsonFormat ? resultCodePaths.length : resultCodeKeys.length;
                String[] patten = isXmlOrJsonFormat ? resultCodePaths : resultCodeKeys;
                result.addKeys(patten);
                result.setData(data);
                for (int i = 0; i < len; i++) {
                    String retString = result.getFirstValue(i);
                    if (retString != null) {
                        // A non-numeric value throws NumberFormatException, which the catch logs,
                        // leaving the default.
                        ret = Integer.parseInt(retString);
                        break;
                    }
                }

            } catch (Exception e) {
                MLog.e("Util", "[parseResultCode]" + e.toString());
            }
        }
        MLog.e("Util", "[parseResultCode] ret " + ret);
        return ret;
    }

}
