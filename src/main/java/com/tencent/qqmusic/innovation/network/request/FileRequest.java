package com.tencent.qqmusic.innovation.network.request;

/**
 * A request that sends a file's bytes as its body (upload); TaskManager runs it as a FileTask and
 * OkHttpExecutor.executeWithFile posts or puts fileBody as it is.
 */
public class FileRequest extends BaseCgiRequest {

    /** Request type of file requests (CommonRequest.getRequestType()). */
    public static final int TYPE_FILE = 10;

    /** The file content to send; null sends an empty body. */
    protected byte[] fileBody;

    public FileRequest() {
        super();
        mRequestType = TYPE_FILE;
    }

    public byte[] getFileBody() {
        return fileBody != null ? fileBody : new byte[0];
    }

    public void setFileBody(byte[] fileBody) {
        this.fileBody = fileBody;
    }
}
