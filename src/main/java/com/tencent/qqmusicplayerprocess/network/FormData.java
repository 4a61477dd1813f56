/*
 * Builds a multipart/form-data request body in memory. Callers chain put overloads to queue
 * FormItem entries in insertion order, may set a custom boundary, then call toBytes to serialize
 * every part between boundary lines and contentType to get the matching header value. Items hold
 * either inline text, a byte array or a file path, and toBytes streams file contents through
 * readFile into the same buffer. Each public method first checks a bit in SwordSwitches.switches6;
 * if it is set and SwordProxy reports the call as supported, the proxy's result is returned and
 * the normal body is skipped.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 构造 multipart/form-data 请求体，用法
 * new FormData().put(key, content)
 * .put(key, contentType, fileName, data)
 * .toBytes();
 */
public class FormData {
    private static final String TAG = "FormData";
    private static final char QUOTATION = '"';
    private static final String BOUNDARY_PREFIX = "--";
    private static final String DEFAULT_BOUNDARY = "Qm91bmRhcnlPZkZyb21EYXRh";
    private static final String BR = "\r\n";
    private static final String DISPOSITION = "Content-Disposition: form-data";
    private static final String DIVIDER = "; ";
    private static final String NAME = "name=";
    private static final String FILENAME = "filename=";
    private static final String ITEM_TYPE = "Content-Type: ";

    public static final String TYPE_JPEG = "image/jpeg";
    public static final String TYPE_TEXT = "text/plain";

    /**
     * Shared by contentType and toBytes, so boundary must be set before either is called or the
     * header and body will disagree.
     */
    private String mBoundary = DEFAULT_BOUNDARY;
    /**
     * Parts are emitted in the order they were added; duplicate keys are kept as separate parts.
     */
    private ArrayList<FormItem> mItems = new ArrayList<FormItem>();

    /**
     * Returns the Content-Type header value, e.g. "multipart/form-data; boundary=XYZ" after
     * boundary("XYZ").
     */
    public String contentType() {
        byte[] switches6 = SwordSwitches.switches6;
        // When the switch bit is set and the proxy handles the call, its result replaces the
        // default header string.
        if (switches6 != null && (switches6[190] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57523);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /**
     * 设置分界线，默认为 "Qm91bmRhcnlPZkZyb21EYXRh"
     *
     * @param boundary 分界线
     */
    public FormData boundary(String boundary) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[188] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(boundary, this, 57512);
            if (proxyResult.isSupported) {
                return (FormData) proxyResult.result;
            }
        }
        // A null or empty boundary is ignored and the previous (default) value is kept, so the
        // body can never use an empty delimiter.
        if (!TextUtils.isEmpty(boundary)) {
            mBoundary = boundary;
        }
        return this;
    }

    public byte[] toBytes() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[189] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 57518);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // Returned as-is if serialization throws, so callers get an empty array rather than null
        // on failure.
        byte[] bytes = new byte[0];
        ByteArrayOutputStream baos = null;
        try {
            StringBuilder builder = new StringBuilder();
            baos = new ByteArrayOutputStream();
            for (FormItem item : mItems) {
                // The builder is reused per item; clearing it keeps earlier part headers from
                // being written again.
                builder.setLength(0);
                builder.append(BOUNDARY_PREFIX).append(mBoundary).append(BR);
                builder.append(DISPOSITION).append(DIVIDER).append(NAME).append(QUOTATION).append(item.key).append(QUOTATION);
                // Parts with a file name end the disposition line after the filename attribute;
                // plain fields end right after the name.
                if (item.fileName != null) {
                    builder.append(DIVIDER).append(FILENAME).append(QUOTATION).append(item.fileName).append(QUOTATION).append(BR);
                } else {
                    builder.append(BR);
                }
                // text/plain is the implied default, so a Content-Type line is written only for
                // other types, e.g. "Content-Type: image/jpeg" for a TYPE_JPEG upload.
                if (!TextUtils.isEmpty(item.contentType) && !item.contentType.equals(TYPE_TEXT)) {
                    builder.append(ITEM_TYPE).append(item.contentType).append(BR);
                }
                // The blank line separating part headers from the part body.
                builder.append(BR);
                if (!TextUtils.isEmpty(item.content)) {
                    builder.append(item.content);
                }

                // For put("a", "x") the headers so far are "--B\r\nContent-Disposition: form-data;
                // name=\"a\"\r\n\r\nx" with boundary B.
                baos.write(builder.toString().getBytes());
                // Raw bytes follow the text headers directly, with no encoding; an empty array
                // adds nothing.
                if (item.data != null && item.data.length > 0) {
                    baos.write(item.data);
                }
                if (!TextUtils.isEmpty(item.filePath)) {
                    readFile(item.filePath, baos);
                }
                // Terminates the part body so the next boundary line starts on its own line.
                baos.write(BR.getBytes());
            }
            // The closing delimiter has a trailing "--", e.g. "--B--\r\n", marking the end of all
            // parts; it is written even when no items were added.
            baos.write((BOUNDARY_PREFIX + mBoundary + BOUNDARY_PREFIX + BR).getBytes());
            bytes = baos.toByteArray();
        } catch (Exception e) {
            CycloneLog.logger.error(TAG, "[toBytes] %s", e);
        } finally {
            com.tencent.qqmusic.module.common.file.FileUtil.closeQuietly(baos);
        }
        return bytes;
    }

    /**
     * Appends the file's bytes to the shared buffer in 2048-byte chunks; on an exception it logs
     * and returns, leaving any bytes already copied in place.
     */
    private void readFile(String filePath, ByteArrayOutputStream baos) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[190] >> 4 & 1) > 0) {
            SwordProxyResult sproxyResult = SwordProxy.proxyMoreArgs(new Object[]{filePath, baos}, this, 57525);
            if (sproxyResult.isSupported) {
                return;
            }
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            byte[] bytes = new byte[2048];
            int len = -1;
            while ((len = bis.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
        } catch (Exception e) {
            CycloneLog.logger.error(TAG, "[readFile] %s", e);
        } finally {
            FileUtil.closeQuietly(bis);
        }
    }

    /**
     * Adds a text field; its value is written into the header text as a string.
     */
    public FormData put(String key, String content) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[189] & 1) > 0) {
            SwordProxyResult sproxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, content}, this, 57513);
            if (sproxyResult.isSupported) {
                return (FormData) sproxyResult.result;
            }
        }
        mItems.add(new FormItem(key, content));
        return this;
    }

    /**
     * Adds a file part from in-memory bytes, with the given type and file name.
     */
    public FormData put(String key, String contentType, String fileName, byte[] value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[189] >> 2 & 1) > 0) {
            SwordProxyResult sproxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, contentType, fileName, value}, this, 57515);
            if (sproxyResult.isSupported) {
                return (FormData) sproxyResult.result;
            }
        }
        mItems.add(new FormItem(key, contentType, fileName, value));
        return this;
    }

    /**
     * Adds a file part whose contents are read from disk only when toBytes runs, so the file must
     * still exist then.
     */
    public FormData put(String key, String contentType, String fileName, String filePath) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[189] >> 4 & 1) > 0) {
            SwordProxyResult sproxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, contentType, fileName, filePath}, this, 57517);
            if (sproxyResult.isSupported) {
                return (FormData) sproxyResult.result;
            }
        }
        mItems.add(new FormItem(key, contentType, fileName, filePath));
        return this;
    }

    /**
     * Adds a field whose raw bytes are sent without a file name or Content-Type line.
     */
    public FormData put(String key, byte[] data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[189] >> 1 & 1) > 0) {
            SwordProxyResult sproxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, data}, this, 57514);
            if (sproxyResult.isSupported) {
                return (FormData) sproxyResult.result;
            }
        }
        mItems.add(new FormItem(key, data));
        return this;
    }

    /**
     * Each instance has a payload in exactly one of content, data or filePath, set by whichever
     * constructor is used.
     */
    private class FormItem {
        final String key;
        final String contentType;
        String fileName;
        String content;
        byte[] data;
        String filePath;

        FormItem(String key, String content) {
            this.key = key;
            this.content = content;
            contentType = TYPE_TEXT;
        }

        FormItem(String key, byte[] data) {
            this.key = key;
            this.data = data;
            this.contentType = TYPE_TEXT;
        }

        /**
         * contentType may be null here; toBytes then writes no Content-Type line for the part.
         */
        FormItem(String key, String contentType, String fileName, String filePath) {
            this.key = key;
            this.contentType = contentType;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        FormItem(String key, String contentType, String fileName, byte[] data) {
            this.key = key;
            this.contentType = contentType;
            this.fileName = fileName;
            this.data = data;
        }
    }
}
